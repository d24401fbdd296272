package lime.taxi.key.lib.util;

import com.squareup.picasso.Picasso;

/**
 * The app's image loading: the Picasso client of ApiClients, which fetches over the app's OkHttp client.
 */
public class ImageLoader {

    /**
     * Nothing is cached here; each call returns what ApiClients.getClient gives.
     */
    public static Picasso getInstance() {
        return ApiClients.getClient();
    }
}
