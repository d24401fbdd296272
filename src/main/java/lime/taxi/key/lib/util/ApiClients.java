/*
 * Builds one shared Picasso image loader on first use, tied to the application instance and
 * downloading through the OkHttp client from SslHttpClients.
 */
package lime.taxi.key.lib.util;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.web.SslHttpClients;

public class ApiClients {
    private static Picasso client;

    public static Picasso getClient() {
        // Built on the first call and returned unchanged on every later call.
        if (client == null) {
            client = new Picasso.Builder(ClientApplication.getInstance())
                .downloader(new OkHttp3Downloader(SslHttpClients.createOkHttpClient()))
                .build();
        }
        return client;
    }
}
