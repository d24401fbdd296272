/*
 * Implements the taxi client API over HTTP by POSTing each call's request object as JSON to a
 * method name under the current server prefix, then reading the typed reply. Two RestTemplates
 * share the same setup and differ only in timeout: 10 seconds for most calls, and 120 seconds for
 * the address base, card payment and order image download. The server prefixes rotate.
 * Connection-level failures (ResourceAccessException) are counted across calls, and every fourth
 * one in a row moves to the next prefix. Only a successful short POST resets that count. Some
 * calls log errors and return null; the others let exceptions propagate.
 */
package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lime.taxi.key.lib.util.DateDeserializer;
import lime.taxi.key.lib.util.DateSerializer;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedback;
import lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddress;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressData;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespHistory;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class RestTaxiApi implements OrderImageApi {
    private ErrorLogger logger = ErrorLogger.getInstance();
    /**
     * 10-second connect and read timeout; used by post().
     */
    private RestTemplate shortTimeoutClient;
    /**
     * 120-second connect and read timeout; used by getLong() and postLong().
     */
    private RestTemplate longTimeoutClient;
    /**
     * Index into urlPrefixes, advanced cyclically by switchUrlPrefix.
     */
    private int urlIndex = 0;
    /**
     * ResourceAccessExceptions in a row since the last reset; reaching 4 switches the prefix.
     */
    private int failCount = 0;
    /**
     * Base URIs ending in taxiclient/2/, kept in the order the constructor received them.
     */
    private final List<URI> urlPrefixes = new ArrayList<URI>();


    public RestTaxiApi(String[] paths) {
        for (String path : paths) {
            if (path != null && !"".equals(path)) {
                urlPrefixes.add(URI.create(path + "taxiclient/2/"));
            }
        }
        // Each client gets its own ObjectMapper and error handler.
        shortTimeoutClient = createClient(10000);
        longTimeoutClient = createClient(120000);
    }

    private URI currentUrlPrefix() {
        return urlPrefixes.get(urlIndex);
    }

    /**
     * Builds a RestTemplate over the Apache HttpClient from SslHttpClients, using the same value
     * for the connect and read timeouts.
     */
    private RestTemplate createClient(int timeout) {
        final HttpComponentsClientHttpRequestFactory requestFactory =
                new HttpComponentsClientHttpRequestFactory(SslHttpClients.createHttpClient());
        requestFactory.setConnectTimeout(timeout);
        requestFactory.setReadTimeout(timeout);
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.setRequestFactory(requestFactory);
        ObjectMapper objectMapper = createObjectMapper();
        // The error handler and the JSON converter share one ObjectMapper, so 420 error bodies and
        // normal replies get the same Date handling.
        restTemplate.setErrorHandler(new ResponseErrorHandler(objectMapper));

        // Replaces RestTemplate's default converters with two: JSON through the custom mapper, and
        // raw bytes for the image calls that ask for byte[].
        List converters = new ArrayList<>();
        MappingJackson2HttpMessageConverter jsonConverter = new MappingJackson2HttpMessageConverter();
        jsonConverter.setObjectMapper(objectMapper);
        converters.add(jsonConverter);
        converters.add(new ByteArrayHttpMessageConverter());
        restTemplate.setMessageConverters(converters);
        return restTemplate;
    }

    /**
     * Public and static so other code can use the same Date format. It registers DateDeserializer
     * and DateSerializer for java.util.Date in one module.
     */
    public static ObjectMapper createObjectMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        SimpleModule module = new SimpleModule("CustomDateModule", new Version(1, 0, 0, null));
        module.addDeserializer(Date.class, new DateDeserializer());
        module.addSerializer(Date.class, new DateSerializer());
        objectMapper.registerModule(module);
        return objectMapper;
    }

    @Override
    public String getOrderImageUrl(String refid) {
        return String.format("%s?refid=%s", buildUrl("getorderimage"), refid);
    }

    private String buildUrl(String apiMethod) {
        // String concatenation of the prefix URI and the method name, so the result follows
        // whichever prefix is current at call time.
        return currentUrlPrefix() + apiMethod;
    }

    /**
     * Runs post(). When the server answered 420, it rethrows the inner PublicException itself if
     * it is an instance of expectedErrorClass, and rethrows the wrapper otherwise. The outer catch
     * passes every throwable through sneakyThrow, so PE escapes this method even though it
     * declares no throws clause.
     */
    private <RES, PE extends PublicException> RES postWithPublicErrorCheck(String urlPostfix, Object params,
                                                                           Class<RES> classOfRes,
                                                                           boolean allowNull,
                                                                           Class<PE> expectedErrorClass) {
        try {
            try {
                return post(urlPostfix, params, classOfRes, allowNull);
            } catch(WrappedPublicException e) {
                Throwable ex = e.getCause();
                if (expectedErrorClass.isInstance(ex)) {
                    throw (PE) ex;
                } else {
                    throw e;
                }
            }
        } catch(Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Short-timeout POST. A ResourceAccessException counts toward prefix rotation; other failures,
     * including those thrown by ResponseErrorHandler, are only logged. A reply resets the fail
     * count before the null check. So a null reply with allowNull false still clears the count but
     * then throws RestClientException.
     */
    private <RES> RES post(String apiMethod, Object params, Class<RES> classOfRes, boolean allowNull) {
        final String url = buildUrl(apiMethod);
        // The request is logged through its toString().
        final String inparam = params == null ? "with no params" : "params=" + params.toString();
        logger.log(true, "REST POST invoke beg url=" + url + " " + inparam);

        RES ret;
        try {
            ret = shortTimeoutClient.postForObject(url,
                    params,
                    classOfRes);
        } catch(ResourceAccessException rex) {
            onRequestFailed();
            throw rex;
        } catch(Throwable t) {
            logger.log(true, "exception=" + t);
            throw t;
        }
        resetFailCount();
        final String outparam = ret == null ? "with no result" : "result=" + ret.toString();
        logger.log(true, "REST POST invoke end url=" + url + " " + outparam);
        if (!allowNull && ret == null)
            throw new RestClientException("Null result not expected");
        return ret;
    }

    private void resetFailCount() {
        failCount = 0;
    }

    /**
     * For example, three connection failures in a row leave failCount at 3. The fourth makes it 4,
     * resets it to 0 and moves to the next prefix. A successful short POST in between starts the
     * count over.
     */
    private void onRequestFailed() {
        logger.init();
        failCount += 1;
        if (failCount >= 4) {
            resetFailCount();
            switchUrlPrefix();
        }
    }

    private void switchUrlPrefix() {
        logger.init();
        // Wraps around: with 3 prefixes, index 2 goes back to 0; with one prefix it stays at 0.
        urlIndex = (urlIndex + 1) % urlPrefixes.size();
        logger.info("current UrlPrefix=" + currentUrlPrefix());
    }

    /**
     * Long-timeout GET used for the order image. params is appended after '?' as given, and a null
     * reply is returned as is.
     */
    private <RES> RES getLong(String path, String params, Class<RES> classOfRes, boolean allowNull) {
        String url = buildUrl(path);
        if (params != null)
            url = url + "?" + params;
        logger.log(true, "REST long GET invoke beg url=" + url);
        // nanoTime divided by 1,000,000 gives milliseconds; for example, 5,000,000,000 ns becomes
        // 5000 ms.
        final long start = System.nanoTime() / 1000000l;
        RES ret;
        try {
            ret = longTimeoutClient.getForObject(url, classOfRes);
        } catch(ResourceAccessException rex) {
            onRequestFailed();
            throw rex;
        }
        final long stop = System.nanoTime() / 1000000l;
        final String outparam = ret == null ? "with no result" : "result=" + ret.toString();
        logger.log(true, "REST long GET invoke end url=" + url + " time=" + (stop - start) + "ms result=" + outparam);
        return ret;
    }

    /**
     * Same flow as post(), but on the 120-second client and with the elapsed time logged. A null
     * reply with allowNull false becomes a RestClientException.
     */
    private <RES> RES postLong(String path, Object params, Class<RES> classOfRes, boolean allowNull) {
        final String url = buildUrl(path);
        final String inparam = params == null ? "with no params" : "params=" + params.toString();
        logger.log(true, "REST long POST invoke beg url=" + url + " " + inparam);
        final long start = System.nanoTime() / 1000000l;
        RES ret;
        try {
            ret = longTimeoutClient.postForObject(url,
                    params,
                    classOfRes);
        } catch(ResourceAccessException rex) {
            onRequestFailed();
            throw rex;
        }
        final long stop = System.nanoTime() / 1000000l;
        final String outparam = ret == null ? "with no result" : "result=" + ret.toString();
        logger.log(true, "REST long POST invoke end url=" + url + " time=" + (stop - start) + "ms result=" + outparam);
        if (!allowNull && ret == null)
            throw new RestClientException("Null result not expected");
        return ret;
    }

    @Override
    public ParamRespDistricts getDistricts() {
        // Sends no request body, and the reply must not be null.
        return post("getdistricts", null, ParamRespDistricts.class, false);
    }

    @Override
    public ParamRespConfig getConfig(ParamReqAuthRec params) {
        return post("getconfig", params, ParamRespConfig.class, false);
    }

    @Override
    public ParamRespSucces requestPin(ParamReqRequestPin params) {
        return post("requestpin", params, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces registerPin(ParamReqAuthRec params) {
        return post("registerpin", params, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespAddressData getAddressBase(Integer version) {
        // The Integer version is posted as the whole JSON body, through the 120-second client.
        return postLong("getadb", version, ParamRespAddressData.class, false);
    }

    @Override
    public ParamRespCheckOrder getCheckOrder(ParamReqCheckOrder reqcheckorder) {
        // Only this call unwraps NeedReloginError from a 420 reply; any other 420 error stays a
        // WrappedPublicException.
        return postWithPublicErrorCheck("checkorderparams", reqcheckorder, ParamRespCheckOrder.class, false, NeedReloginError.class);
    }

    @Override
    public ParamRespSucces createOrder(ParamReqOrderCreate reqorder) {
        return post("createorder", reqorder, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction reqaction) {
        // allowNull is true, so a null reply is passed back instead of rejected.
        return post("getorderinfo", reqaction, ParamRespOrderInfo.class, true);
    }

    @Override
    public ParamRespSucces doConfirm(ParamReqOrderAction reqaction) {
        // Any exception is logged and turned into a null return, including a 420 error and a null
        // reply. Callers must therefore check for null.
        try {
            return post("doconfirm", reqaction, ParamRespSucces.class, false);
        } catch(Exception ex) {
            logger.logWithStackTrace(false, "Error sending order confirmation!", ex);
            return null;
        }
    }

    @Override
    public ParamRespSucces doReject(ParamReqOrderAction reqaction) {
        return post("doreject", reqaction, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doCallVoditel(ParamReqOrderAction reqaction) {
        return post("docallvoditel", reqaction, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doCallDisp(ParamReqOrderAction reqaction) {
        return post("docalldisp", reqaction, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction reqaction) {
        // Logs and returns null on any exception, like doConfirm.
        try {
            return post("doconfirmautoarrived", reqaction, ParamRespSucces.class, false);
        } catch(Exception ex) {
            logger.logWithStackTrace(false, "Error while sending autoarrived confirmation!", ex);
            return null;
        }
    }

    @Override
    public byte[] getOrderImage(String refid) {
        try {
            // GET with refid in the query on the long client. Any exception is logged and null is
            // returned.
            return getLong("getorderimage", "refid=" + refid, byte[].class, true);
        } catch(Exception ex) {
            logger.logWithStackTrace(false, "Error while retriving order image!", ex);
            return null;
        }
    }

    @Override
    public byte[] getAutoImage(ParamReqAutoImage reqautoimage) {
        try {
            // With allowNull false, an empty reply also ends in the null return through the catch.
            return post("getautoimage", reqautoimage, byte[].class, false);
        } catch(Exception ex) {
            logger.logWithStackTrace(false, "Error while retriving car image!", ex);
            return null;
        }
    }

    @Override
    public ParamRespSucces rateAuto(ParamReqRateAuto reqauto) {
        try {
            // Logs and returns null on any exception.
            return post("rateauto", reqauto, ParamRespSucces.class, false);
        } catch(Exception ex) {
            logger.logWithStackTrace(false, "Error sedning rate!", ex);
            return null;
        }
    }

    @Override
    public ParamRespSucces addFeedback(ParamReqFeedback reqfeedback) {
        try {
            // Logs and returns null on any exception.
            return post("addfeedback", reqfeedback, ParamRespSucces.class, false);
        } catch(Exception ex) {
            logger.logWithStackTrace(false, "Error sending feedback!", ex);
            return null;
        }
    }

    @Override
    public ParamRespAddress getNearestAdr(ParamReqNearestAdr reqnearestadr) {
        return null;
    }

    @Override
    public ParamRespAddress getSuggestAdr(ParamReqSuggestAdr reqsuggestadr) {
        return null;
    }

    @Override
    public ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail reqsuggestaddetail) {
        return null;
    }

    @Override
    public ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend friend) {
        // allowNull is true here, as it is for payByCash, getTripHistory, getTrackData and
        // deleteHistoryTrip.
        return post("registerasfriend", friend, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespCardBinds getCardBinds(ParamReqAuthRec params) {
        return post("getcardbinds", params, ParamRespCardBinds.class, false);
    }

    @Override
    public ParamRespRegisterCard registerCard(ParamReqAuthRec params) {
        return post("registercard", params, ParamRespRegisterCard.class, false);
    }

    @Override
    public ParamRespSucces deleteBindCard(ParamReqCardBindDelete params) {
        return post("deletebindcard", params, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespPayCardBind payBindCard(ParamReqCardBindPay params) {
        // Card payment goes through the 120-second client, and a null reply is rejected.
        return postLong("paybindcard", params, ParamRespPayCardBind.class, false);
    }

    @Override
    public ParamRespSucces payByCash(ParamReqCardBindPay params) {
        return post("paybycash", params, ParamRespSucces.class, true);
    }

    @Override
    public ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo reqclientinfo) {
        return post("updateclientinfo", reqclientinfo, ParamRespSucces.class, false);
    }

    @Override
    public ParamRespHistory getTripHistory(ParamReqAuthRec params) {
        return post("gettriphistory", params, ParamRespHistory.class, true);
    }

    @Override
    public ParamRespTrackData getTrackData(ParamReqTrackData params) {
        return post("gettrackdata", params, ParamRespTrackData.class, true);
    }

    @Override
    public ParamRespSucces deleteHistoryTrip(ParamReqOrderAction reqaction) {
        return post("deletehistorytrip", reqaction, ParamRespSucces.class, true);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the throwable is thrown as is. The declared
        // RuntimeException return only lets callers write "throw sneakyThrow(t)".
        throw (T) thrown;
    }
}
