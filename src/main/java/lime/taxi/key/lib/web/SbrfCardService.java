package lime.taxi.key.lib.web;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;

import org.a.c.a.lpt1;
import org.a.c.com8;
import org.a.d.com3;
import org.a.e.a.com7;

public class SbrfCardService {
    private ErrorLogger logger = ErrorLogger.getInstance();
    private com7 client;

    public SbrfCardService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            client = createRestClient(10000);
        }
    }

    public static void initSecurity(Context context) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            com.google.android.gms.d.aux.do_(context.getApplicationContext());
        } catch(com.google.android.gms.common.com1 gpe) {
            gpe.printStackTrace();
        } catch(com.google.android.gms.common.prn e) {
            e.printStackTrace();
        }
    }

    private com7 createRestClient(int timeout) {
        final lpt1 requestFactory =
                new lpt1(SslHttpClients.createTls12HttpClient());
        requestFactory.if_(timeout);
        requestFactory.do__3(timeout);
        final com7 restTemplate = new com7();
        restTemplate.do_(requestFactory);
        return restTemplate;
    }

    public RegisterCardSBRFResp registerCardSbrf(String urlBase,
                                                 String orderId, String card, String month, String year, String cvv) {
        initSecurity(ClientApplication.do_());
        final String params = "MDORDER=" + orderId + "&$PAN=***"
                + "&$CVC=***" + "&YYYY=" + year + "&MM=" + month + "&TEXT=Card Holder&language=ru";
        final String url = urlBase + "/processform.do";
        logger.log(true, "REST SBRF POST invoke beg url=" + url + " with " + params);
        try {
            org.a.c.nul messageConverter = new org.a.c.nul();
            messageConverter.do__7(org.a.c.com7.int_);
            com3<String, String> map = new org.a.d.com2<>();
            map.do_("MDORDER", orderId);
            map.do_("$PAN", card);
            map.do_("$CVC", cvv);
            map.do_("YYYY", year);
            map.do_("MM", month);
            map.do_("TEXT", "Card Holder");
            map.do_("language", "ru");
            org.a.c.con<com3<String, String>> entity =
                    new org.a.c.con<>(map, messageConverter);

            com8 response = client.
                    if__2(url,
                            entity,
                            String.class);
            logger.log(true, "REST SBRF POST invoke s" + response);
            final String resp = (String) response.if_();
            final ObjectMapper mapper = new ObjectMapper();
            RegisterCardSBRFResp result = mapper.
                    readValue(resp, RegisterCardSBRFResp.class);
            if (result.acsUrl != null && !"".equals(result.acsUrl)) {
                result.regCardInfo = new RegisterCard3dsInfo();
                result.regCardInfo.url = result.acsUrl;
                result.regCardInfo.params.put("MD", orderId);
                result.regCardInfo.params.put("PaReq", result.paReq);
                result.regCardInfo.params.put("TermUrl", result.termUrl);
            }
            return result;
        } catch(org.a.e.a.com3 hce) {
            throw hce;
        } catch(Exception ex) {
            logger.log(true, "exception=" + ex);
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
