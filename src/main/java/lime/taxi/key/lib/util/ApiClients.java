package lime.taxi.key.lib.util;

import com.e.a.lpt7;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.web.SslHttpClients;

public class ApiClients {
    private static lpt7 client;

    public static lpt7 getClient() {
        if (client == null) {
            client = new lpt7.aux(ClientApplication.getInstance())
                .do_(new com.b.a.aux(SslHttpClients.createOkHttpClient()))
                .do__2();
        }
        return client;
    }
}
