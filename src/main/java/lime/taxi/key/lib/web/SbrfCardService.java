/*
 * Sends bank card details as a URL-encoded form to a card processing page and maps the JSON answer
 * to a RegisterCardSBRFResp. When the answer has a non-empty ACS URL, it also builds a
 * RegisterCard3dsInfo holding that URL plus the MD, PaReq and TermUrl fields for the 3-D Secure
 * step. Before each request, initSecurity asks for TLSv1.2 and runs the Play services
 * ProviderInstaller.
 */
package lime.taxi.key.lib.web;

import android.content.Context;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;

import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class SbrfCardService {
    private ErrorLogger logger = ErrorLogger.getInstance();
    /**
     * Created only on JELLY_BEAN and later; on older API levels it stays null.
     */
    private RestTemplate client;

    public SbrfCardService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            client = createRestClient(10000);
        }
    }

    /**
     * Both steps are best effort: a missing TLSv1.2 algorithm or a Play services error is printed
     * and ignored. The SSLContext obtained here is discarded.
     */
    public static void initSecurity(Context context) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch(NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // installIfNeeded receives the application context, so any Context can be passed in.
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(context.getApplicationContext());
        } catch(com.google.android.gms.common.GooglePlayServicesRepairableException gpe) {
            gpe.printStackTrace();
        } catch(com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the TLSv1.2-only Apache client with the same connect and read timeout. No converters
     * are set, so RestTemplate's defaults write the form map and read the String reply.
     */
    private RestTemplate createRestClient(int timeout) {
        final HttpComponentsClientHttpRequestFactory requestFactory =
                new HttpComponentsClientHttpRequestFactory(SslHttpClients.createTls12HttpClient());
        requestFactory.setConnectTimeout(timeout);
        requestFactory.setReadTimeout(timeout);
        final RestTemplate restTemplate = new RestTemplate();
        restTemplate.setRequestFactory(requestFactory);
        return restTemplate;
    }

    public RegisterCardSBRFResp registerCardSbrf(String urlBase,
                                                 String orderId, String card, String month, String year, String cvv) {
        initSecurity(ClientApplication.getInstance());
        // This string is used only for the log line, with the card number and CVC masked; the real
        // values go into the form map below.
        final String params = "MDORDER=" + orderId + "&$PAN=***"
                + "&$CVC=***" + "&YYYY=" + year + "&MM=" + month + "&TEXT=Card Holder&language=ru";
        final String url = urlBase + "/processform.do";
        logger.log(true, "REST SBRF POST invoke beg url=" + url + " with " + params);
        try {
            org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
            headers.setContentType(org.springframework.http.MediaType.APPLICATION_FORM_URLENCODED);
            // Field names, including the '$' prefixes, are sent exactly as written.
            MultiValueMap<String, String> map = new org.springframework.util.LinkedMultiValueMap<>();
            map.add("MDORDER", orderId);
            map.add("$PAN", card);
            map.add("$CVC", cvv);
            map.add("YYYY", year);
            map.add("MM", month);
            map.add("TEXT", "Card Holder");
            map.add("language", "ru");
            org.springframework.http.HttpEntity<MultiValueMap<String, String>> entity =
                    new org.springframework.http.HttpEntity<>(map, headers);

            ResponseEntity<String> response = client.
                    postForEntity(url,
                            entity,
                            String.class);
            logger.log(true, "REST SBRF POST invoke s" + response);
            final String resp = response.getBody();
            // A fresh default ObjectMapper, without the custom Date module that RestTaxiApi uses.
            final ObjectMapper mapper = new ObjectMapper();
            RegisterCardSBRFResp result = mapper.
                    readValue(resp, RegisterCardSBRFResp.class);
            // Only a non-empty acsUrl adds the 3-D Secure data, and MD carries the order id passed
            // in.
            if (result.acsUrl != null && !"".equals(result.acsUrl)) {
                result.regCardInfo = new RegisterCard3dsInfo();
                result.regCardInfo.url = result.acsUrl;
                result.regCardInfo.params.put("MD", orderId);
                result.regCardInfo.params.put("PaReq", result.paReq);
                result.regCardInfo.params.put("TermUrl", result.termUrl);
            }
            return result;
        } catch(org.springframework.web.client.ResourceAccessException hce) {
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
