// Stands in for the taxi dispatch server that the app's web/RestTaxiApi talks to (POST JSON to
// <config_app_serverurl>taxiclient/2/<method>), for its log upload (config_app_serverurl_uploadlog) and for the
// about and tariff pages it serves. Plain HTTP on 127.0.0.1 in-process (com.sun.net.httpserver); JSON through the
// app's own DTO classes and RestTaxiApi.createObjectMapper(); state in memory, computed from the requests; data set
// in addresses.csv (AddressData). The drivers' side is not rebuilt: a run or test moves an order with assignCar,
// arriving, arrived, onTheWay, finish, cancel and refuse. Nothing moves by itself.
package localserver;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.util.CryptoUtils;
import lime.taxi.key.lib.web.RestTaxiApi;
import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.BonusInfoRef;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ClientInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqFeedback;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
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
import lime.taxi.taxiclient.webAPIv2.PayByCardInfo;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;
import lime.taxi.taxiclient.webAPIv2.UrlAddInfo;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

public final class TaxiServer {
    private static final String API = "/taxiclient/2/";
    /** Car classes: name, tariff name, minimum cost, cost per km. */
    private static final String[] OPTIONS = {"Эконом", "Комфорт", "Минивэн"};
    private static final String[] TARIFFS = {"Городской", "Городской плюс", "Грузовой"};
    private static final int[][] PRICES = {{99, 15}, {149, 22}, {249, 30}};
    /** Order features with their price. */
    private static final String[] FEATURES = {"Детское кресло", "Багаж", "Животное"};
    private static final int[] FEATURE_PRICES = {100, 50, 150};
    /** The fleet: model;colour;number;driver;phone;year. A car's idx is its place here plus 1. */
    private static final String[] CARS = {"Kia Rio;белый;А123АА77;Иван;+79000000001;2018",
            "Hyundai Solaris;серый;В456ВВ77;Пётр;+79000000002;2019",
            "Skoda Octavia;чёрный;Е789ЕЕ77;Сергей;+79000000003;2020",
            "Volkswagen Caravelle;синий;К012КК77;Олег;+79000000004;2017"};
    /** Tip variants in percent of the cost (payByCardInfo tipMode 1). */
    private static final int[] TIPS = {5, 10, 15};
    private static final int BONUS_PROMO = 100;

    private static TaxiServer running;

    private final ObjectMapper mapper = RestTaxiApi.createObjectMapper();
    private final Random random = new Random();
    private final HttpServer http;
    private final String base;
    private final Map<Integer, DistrictInfo> districts = new LinkedHashMap<>();
    private final Map<Integer, byte[]> addressBases = new HashMap<>();
    private final Map<String, String> pins = new HashMap<>();
    private final Map<String, Client> clients = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<Object>> requests = new HashMap<>();
    private final Map<String, Integer> refused = new HashMap<>();
    private final Map<String, Integer> ratings = new LinkedHashMap<>();
    private final Map<String, byte[]> logs = new LinkedHashMap<>();
    private boolean protocolTooOld;
    private long clock = System.currentTimeMillis();
    private long couponSeq;

    private static final class Client {
        String phone, pin, inviteCode, friendOf, tokenpush;
        double bonusSum;
        final Set<String> usedCodes = new HashSet<>();
        final List<CouponInfo> coupons = new ArrayList<>();
    }

    private static final class Order {
        final ParamRespOrderInfo info = new ParamRespOrderInfo();
        String phone;
        int district;
        Integer autoid;
        boolean confirmed, withbonus, deleted;
        int nextAddress = 1;
        final List<Point> track = new ArrayList<>();
        final List<Long> trackTimes = new ArrayList<>();
    }

    /** Starts the server on the port of R.string.config_app_serverurl, once per JVM (class loader). */
    public static synchronized TaxiServer start(Context ctx) {
        if (running == null) {
            try {
                running = new TaxiServer(ctx.getString(R.string.config_app_serverurl),
                        ctx.getString(R.string.config_app_serverurl_uploadlog));
            } catch (IOException e) {
                throw new IllegalStateException("taxi server did not start", e);
            }
        }
        return running;
    }

    private TaxiServer(String url, String uploadUrl) throws IOException {
        base = url;
        for (String[] r : AddressData.rows("district")) {
            DistrictInfo d = new DistrictInfo();
            String[] bounds = r[AddressData.EXTRA].split(" ");
            d.setIdx(AddressData.num(r, AddressData.IDX));
            d.setName(r[AddressData.NAME]);
            d.setBound_latsw(Double.parseDouble(bounds[0]));
            d.setBound_lonsw(Double.parseDouble(bounds[1]));
            d.setBound_latne(Double.parseDouble(bounds[2]));
            d.setBound_lonne(Double.parseDouble(bounds[3]));
            districts.put(d.getIdx(), d);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        http.createContext(API, this::handleApi);
        http.createContext(URI.create(uploadUrl).getPath(), this::handleUpload);
        http.createContext("/pages/", this::handlePage);
        WebServices.register(http);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        System.out.println("TaxiServer: listening on " + url);
    }

    // ---- control API for runs and tests (the drivers' side) ----

    public String url() {
        return base;
    }

    /** From now on every API call answers HTTP 418 (the server speaks a newer protocol than the app). */
    public synchronized void setProtocolTooOld(boolean tooOld) {
        protocolTooOld = tooOld;
    }

    /** A new street in a city of the data set: its district's address base, and so its hash, changes. */
    public synchronized void addStreet(int city, String name) {
        AddressData.add("street", String.valueOf(AddressData.rows("street").size() + 1), String.valueOf(city), name, "", "", "1");
        addressBases.remove(AddressData.num(AddressData.row("city", city), AddressData.PARENT));
    }

    /** The PIN last sent to this phone, as the text message would bring it. */
    public synchronized String lastPin(String phone) {
        return pins.get(phone);
    }

    public synchronized ParamRespOrderInfo order(String refid) {
        Order o = orders.get(refid);
        return o == null ? null : o.info;
    }

    public synchronized List<ParamRespOrderInfo> orders() {
        List<ParamRespOrderInfo> res = new ArrayList<>();
        for (Order o : orders.values())
            res.add(o.info);
        return res;
    }

    /** The parsed request bodies seen for an API method (the query string for getorderimage), oldest first. */
    public synchronized List<Object> requests(String method) {
        List<Object> list = requests.get(method);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** How many calls of an API method were answered 418 (protocol too old). */
    public synchronized int refused(String method) {
        return refused.getOrDefault(method, 0);
    }

    /** refid -> the rating the client gave. */
    public synchronized Map<String, Integer> ratings() {
        return new LinkedHashMap<>(ratings);
    }

    /** file name -> uploaded log bytes. */
    public synchronized Map<String, byte[]> uploadedLogs() {
        return new LinkedHashMap<>(logs);
    }

    /** A car takes the order: the chosen car, else the nearest free one; 2 (to confirm), or 3 if confirmed. */
    public synchronized ParamRespOrderInfo assignCar(String refid) {
        Order o = get(refid);
        Point pickup = o.info.getFromCoord();
        AutoInfo car = null;
        if (o.autoid != null) {
            car = car(o.autoid, pickup);
        } else {
            List<AutoInfo> free = freeCars(pickup);
            if (free.isEmpty())
                throw new IllegalStateException("no free car");
            car = free.get(0);
        }
        o.info.setAutoinfo(car);
        return change(o, o.confirmed ? ParamRespOrderInfo.STATE_AUTOARRIVING : ParamRespOrderInfo.STATE_FOUNDAUTO);
    }

    /** The car reports it is on its way to the pickup: halfway there. */
    public synchronized ParamRespOrderInfo arriving(String refid) {
        Order o = get(refid);
        Point at = o.info.getAutoinfo().getCoord(), to = o.info.getFromCoord();
        moveCar(o, new Point((at.getLat() + to.getLat()) / 2, (at.getLon() + to.getLon()) / 2));
        return change(o, ParamRespOrderInfo.STATE_AUTOARRIVING);
    }

    public synchronized ParamRespOrderInfo arrived(String refid) {
        Order o = get(refid);
        moveCar(o, o.info.getFromCoord());
        return change(o, ParamRespOrderInfo.STATE_AUTOARRIVED);
    }

    /** The trip goes on: the car sends track points up to the next address of the order. */
    public synchronized ParamRespOrderInfo onTheWay(String refid) {
        Order o = get(refid);
        List<ShortAddressInfo> route = o.info.getAddressList();
        if (o.track.isEmpty())
            addTrack(o, o.info.getFromCoord());
        if (o.nextAddress < route.size()) {
            Point from = o.track.get(o.track.size() - 1), to = route.get(o.nextAddress++).getCoord();
            for (int i = 1; i <= 3; i++)
                addTrack(o, new Point(from.getLat() + (to.getLat() - from.getLat()) * i / 3,
                        from.getLon() + (to.getLon() - from.getLon()) * i / 3));
        }
        moveCar(o, o.track.get(o.track.size() - 1));
        return change(o, ParamRespOrderInfo.STATE_AUTOONTHEGO);
    }

    /** The trip ends with this cost: 6, or 61 (awaiting payment) for an order paid by card. */
    public synchronized ParamRespOrderInfo finish(String refid, double cost) {
        Order o = get(refid);
        Client c = clients.get(o.phone);
        TripInfo t = new TripInfo();
        t.setAddressList(o.info.getAddressList());
        t.setCoords(new ArrayList<>(o.track));
        t.setDistance(length(o.track.isEmpty() ? points(o.info.getAddressList()) : o.track));
        t.setTime(minutes(t.getDistance()));
        t.setEndtime(new Date());
        t.setRefid(refid);
        t.setCostWithoutBonus(cost);
        CouponInfo coupon = coupon(c, o.info.getCouponid());
        if (coupon != null) {
            t.setCouponValue(Math.min(cost, coupon.getNominal()));
            c.coupons.remove(coupon);
        }
        double toPay = cost - t.getCouponValue();
        if (o.withbonus) {
            t.setBonusPaySum(Math.min(c.bonusSum, toPay));
            c.bonusSum -= t.getBonusPaySum();
            toPay -= t.getBonusPaySum();
        } else if (bonusProgramme(o.district)) {
            t.setBonusAccSum(Math.round(cost * 0.05));
            c.bonusSum += t.getBonusAccSum();
        }
        t.setCost(toPay);
        t.setBalanceBonus(c.bonusSum);
        o.info.setTripInfo(t);
        o.info.setEndtime(t.getEndtime());
        return change(o, o.info.isWithcardpayment() && toPay > 0 ? 61 : ParamRespOrderInfo.STATE_ENDSUCC);
    }

    /** The dispatcher cancels the order (7). */
    public synchronized ParamRespOrderInfo cancel(String refid) {
        Order o = get(refid);
        o.info.setCancel_reason("Заказ отменён диспетчером");
        return change(o, 7);
    }

    /** The chosen car refuses the order (71). */
    public synchronized ParamRespOrderInfo refuse(String refid) {
        Order o = get(refid);
        o.info.setCancel_reason("Водитель отказался от заказа");
        return change(o, 71);
    }

    private Order get(String refid) {
        Order o = orders.get(refid);
        if (o == null)
            throw new IllegalArgumentException("no order " + refid);
        return o;
    }

    private ParamRespOrderInfo change(Order o, int state) {
        o.info.setState(state);
        o.info.setTimestamp(++clock);
        return o.info;
    }

    private void moveCar(Order o, Point at) {
        AutoInfo car = o.info.getAutoinfo();
        car.setCoord(at);
        car.setDistance(distance(at, o.info.getFromCoord()));
        car.setWaiting(car.getDistance() == 0 ? 0 : minutes(car.getDistance()));
    }

    private void addTrack(Order o, Point p) {
        o.track.add(p);
        o.trackTimes.add(++clock);
    }

    // ---- HTTP ----

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestURI().getPath().substring(API.length());
            byte[] body = ex.getRequestBody().readAllBytes();
            Object res;
            synchronized (this) {
                if (protocolTooOld) {
                    refused.merge(method, 1, Integer::sum);
                    send(ex, 418, null, null);
                    return;
                }
                res = call(method, body, ex.getRequestURI().getQuery());
            }
            if (res instanceof byte[])
                send(ex, 200, "image/png", (byte[]) res);
            else
                send(ex, 200, "application/json", res == null ? null : mapper.writeValueAsBytes(res));
        } catch (PublicException e) {
            send(ex, 420, "application/json", mapper.writeValueAsBytes(e));
        } catch (Exception e) {
            System.out.println("TaxiServer: " + ex.getRequestURI() + " failed: " + e);
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handleUpload(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getQuery();
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                logs.put(query != null && query.startsWith("filename=") ? query.substring(9) : "log" + logs.size(), body);
            }
            send(ex, 200, null, null);
        } finally {
            ex.close();
        }
    }

    /** pages/about?district=N and pages/tariffs?district=N, the pages that getconfig points to. */
    private void handlePage(HttpExchange ex) throws IOException {
        try {
            String query = String.valueOf(ex.getRequestURI().getQuery());
            DistrictInfo d = districts.get(query.matches("district=\\d+") ? Integer.parseInt(query.substring(9)) : 0);
            StringBuilder html = new StringBuilder("<html><head><meta charset='utf-8'/></head><body><h1>");
            if (d != null && ex.getRequestURI().getPath().equals("/pages/about")) {
                html.append("Такси, район ").append(d.getName()).append("</h1><p>Телефон диспетчера ").append(phone(d.getIdx()));
            } else if (d != null && ex.getRequestURI().getPath().equals("/pages/tariffs")) {
                html.append("Тарифы, район ").append(d.getName()).append("</h1><p>");
                for (int i = 0; i < OPTIONS.length; i++)
                    html.append(OPTIONS[i]).append(": от ").append(PRICES[i][0]).append(" ₽, ").append(PRICES[i][1]).append(" ₽/км<br/>");
                for (int i = 0; i < FEATURES.length; i++)
                    html.append(FEATURES[i]).append(": +").append(FEATURE_PRICES[i]).append(" ₽<br/>");
            } else {
                send(ex, 404, null, null);
                return;
            }
            send(ex, 200, "text/html; charset=utf-8", html.append("</p></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null)
            ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0)
            ex.getResponseBody().write(body);
    }

    private <T> T read(String method, byte[] body, Class<T> type) throws IOException {
        T req = mapper.readValue(body, type);
        record(method, req);
        return req;
    }

    private void record(String method, Object req) {
        requests.computeIfAbsent(method, m -> new ArrayList<>()).add(req);
    }

    private Object call(String method, byte[] body, String query) throws Exception {
        switch (method) {
            case "getdistricts": {
                record(method, "");
                ParamRespDistricts res = new ParamRespDistricts();
                res.setDistrictList(new ArrayList<>(districts.values()));
                return res;
            }
            case "getconfig":
                return config(read(method, body, ParamReqAuthRec.class));
            case "requestpin": {
                ParamReqRequestPin req = read(method, body, ParamReqRequestPin.class);
                String pin = String.format("%04d", random.nextInt(10000));
                pins.put(req.getPhone(), pin);
                System.out.println("TaxiServer: PIN for " + req.getPhone() + " is " + pin);
                return new ParamRespSucces(true, null);
            }
            case "registerpin":
                return registerPin(read(method, body, ParamReqAuthRec.class));
            case "getadb": {
                ParamRespAddressData res = new ParamRespAddressData();
                res.setData(addressBase(read(method, body, Integer.class)));
                return res;
            }
            case "checkorderparams":
                return checkOrder(read(method, body, ParamReqCheckOrder.class));
            case "createorder":
                return createOrder(read(method, body, ParamReqOrderCreate.class));
            case "getorderinfo": {
                Order o = order(read(method, body, ParamReqOrderAction.class));
                return o == null ? null : o.info;
            }
            case "doconfirm":
            case "doreject":
            case "docallvoditel":
            case "docalldisp":
            case "doconfirmautoarrived":
            case "deletehistorytrip":
                return orderAction(method, order(read(method, body, ParamReqOrderAction.class)));
            case "getorderimage": {
                record(method, query);
                Order o = orders.get(query != null && query.startsWith("refid=") ? query.substring(6) : "");
                return png(o != null && o.info.getAutoinfo() != null ? o.info.getAutoinfo().getIdx() : 0);
            }
            case "getautoimage": {
                ParamReqAutoImage req = read(method, body, ParamReqAutoImage.class);
                client(req.getAuthrec());
                return png(req.getAutoid() == null ? 0 : req.getAutoid());
            }
            case "rateauto": {
                ParamReqRateAuto req = read(method, body, ParamReqRateAuto.class);
                if (order(req.getAuthrec(), req.getRefid()) == null)
                    return new ParamRespSucces(false, "Заказ не найден");
                ratings.put(req.getRefid(), req.getRating());
                return new ParamRespSucces(true, "Спасибо за оценку");
            }
            case "addfeedback":
                client(read(method, body, ParamReqFeedback.class).getAuthrec());
                return new ParamRespSucces(true, "Спасибо за отзыв");
            case "registerasfriend":
                return registerAsFriend(read(method, body, ParamReqRegisterAsFriend.class));
            case "getcardbinds": {
                Client c = client(read(method, body, ParamReqAuthRec.class));
                ParamRespCardBinds res = new ParamRespCardBinds();
                for (String[] b : BankServer.bindings(c.phone)) {
                    CardBindInfo card = new CardBindInfo();
                    card.setBindingId(b[0]);
                    card.setMaskedPan(b[1]);
                    card.setExpiryDate(b[2]);
                    res.getCardBindList().add(card);
                }
                return res;
            }
            case "registercard": {
                Client c = client(read(method, body, ParamReqAuthRec.class));
                ParamRespRegisterCard res = new ParamRespRegisterCard();
                String mdOrder = BankServer.newOrder(c.phone);
                res.result = new ParamRespSucces(true, null);
                res.url = BankServer.basePath() + "/payment.html?mdOrder=" + mdOrder;
                res.ext = new HashMap<>();
                res.ext.put("path", BankServer.basePath());
                res.ext.put("morder", mdOrder);
                return res;
            }
            case "deletebindcard": {
                ParamReqCardBindDelete req = read(method, body, ParamReqCardBindDelete.class);
                boolean deleted = BankServer.deleteBinding(client(req.getAuthrec()).phone, req.getBinding());
                return new ParamRespSucces(deleted, deleted ? null : "Карта не найдена");
            }
            case "paybindcard":
                return payByCard(read(method, body, ParamReqCardBindPay.class));
            case "paybycash": {
                ParamReqCardBindPay req = read(method, body, ParamReqCardBindPay.class);
                Order o = order(req.getAuthrec(), req.getRefid());
                if (o == null || o.info.getState() != 61)
                    return new ParamRespSucces(false, "Заказ не ожидает оплаты");
                o.info.setWithcardpayment(false);
                change(o, ParamRespOrderInfo.STATE_ENDSUCC);
                return new ParamRespSucces(true, null);
            }
            case "updateclientinfo": {
                ParamReqUpdateClientInfo req = read(method, body, ParamReqUpdateClientInfo.class);
                client(req.getAuthrec()).tokenpush = req.getTokenpush();
                return new ParamRespSucces(true, null);
            }
            case "gettriphistory": {
                Client c = client(read(method, body, ParamReqAuthRec.class));
                ParamRespHistory res = new ParamRespHistory();
                for (Order o : orders.values())
                    if (o.phone.equals(c.phone) && !o.deleted && o.info.getTripInfo() != null)
                        res.getTripList().add(0, o.info.getTripInfo());
                return res;
            }
            case "gettrackdata": {
                ParamReqTrackData req = read(method, body, ParamReqTrackData.class);
                Order o = order(req.getAuthrec(), req.getRefId());
                ParamRespTrackData res = new ParamRespTrackData();
                res.setLastTimestamp(req.getStarttimestamp());
                for (int i = 0; o != null && i < o.track.size(); i++)
                    if (req.getStarttimestamp() == null || o.trackTimes.get(i) > req.getStarttimestamp()) {
                        res.getCoords().add(o.track.get(i));
                        res.setLastTimestamp(o.trackTimes.get(i));
                    }
                return res;
            }
            default:
                throw new IllegalArgumentException("unknown method " + method);
        }
    }

    // ---- clients ----

    /** The registered client of authrec; an unknown phone or a wrong PIN asks the app to register again. */
    private Client client(ParamReqAuthRec auth) {
        Client c = auth == null ? null : clients.get(auth.getPhone());
        if (c == null || !c.pin.equals(auth.getPincode()))
            throw new NeedReloginError("Требуется повторная регистрация");
        return c;
    }

    private ParamRespSucces registerPin(ParamReqAuthRec req) {
        String pin = pins.get(req.getPhone());
        if (pin == null || !pin.equals(req.getPincode()))
            return new ParamRespSucces(false, "Неверный PIN-код");
        pins.remove(req.getPhone());
        Client c = clients.get(req.getPhone());
        if (c == null) {
            c = new Client();
            c.phone = req.getPhone();
            c.inviteCode = String.format("LT%04d", clients.size() + 1);
            clients.put(c.phone, c);
        }
        c.pin = pin;
        return new ParamRespSucces(true, null);
    }

    /** Promo codes: BONUS100 adds bonuses, COUPON150 a coupon, another client's invite code makes friends. */
    private ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend req) {
        Client c = client(req.getAuthrec());
        String code = req.getPromoCode() == null ? "" : req.getPromoCode().trim().toUpperCase();
        Client inviter = null;
        for (Client other : clients.values())
            if (other != c && other.inviteCode.equals(code))
                inviter = other;
        if (!code.equals("BONUS100") && !code.equals("COUPON150") && inviter == null)
            return new ParamRespSucces(false, "Промокод не найден");
        if (inviter != null ? c.friendOf != null : !c.usedCodes.add(code))
            return new ParamRespSucces(false, "Промокод уже использован");
        if (code.equals("COUPON150")) {
            CouponInfo coupon = new CouponInfo();
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_MONTH, 2);
            coupon.setIdx(++couponSeq);
            coupon.setName("Купон на 150 ₽");
            coupon.setNominal(150);
            coupon.setDateEnd(end.getTime());
            c.coupons.add(coupon);
            return new ParamRespSucces(true, "Добавлен купон на 150 ₽");
        }
        if (inviter != null) {
            c.friendOf = inviter.phone;
            inviter.bonusSum += BONUS_PROMO;
        }
        c.bonusSum += BONUS_PROMO;
        return new ParamRespSucces(true, "Начислено " + BONUS_PROMO + " бонусов");
    }

    private ParamRespConfig config(ParamReqAuthRec req) throws Exception {
        DistrictInfo d = districts.get(req.getConfigid());
        if (d == null)
            throw new IllegalArgumentException("unknown district " + req.getConfigid());
        Client c = clients.get(req.getPhone());
        if (c != null && !c.pin.equals(req.getPincode()))
            c = null;
        boolean programme = bonusProgramme(d.getIdx());
        ParamRespConfig res = new ParamRespConfig();
        res.setDistrictInfo(d);
        res.setAddressBase_md5hash(CryptoUtils.md5Hex(addressBase(d.getIdx())));
        res.setFeedback_email("feedback@taxi.localhost");
        res.setUrl_abouttaxi(base + "pages/about?district=" + d.getIdx());
        res.setUrl_abouttarrifs(base + "pages/tariffs?district=" + d.getIdx());
        res.setTaxiphone(phone(d.getIdx()));
        for (String[] city : AddressData.rows("city"))
            if (AddressData.num(city, AddressData.PARENT) == d.getIdx() && res.getDefaultcityid() == 0)
                res.setDefaultcityid(AddressData.num(city, AddressData.IDX));
        res.setBonusEnabled(programme);
        res.setCouponEnabled(d.getIdx() == 1);
        if (programme) {
            BonusInfoRef ref = new BonusInfoRef();
            ref.setRefBonusFriendInfo("Введите код друга и получите " + BONUS_PROMO + " бонусов.");
            ref.setRefBonusInviterInfo("Пригласите друга: вы оба получите по " + BONUS_PROMO + " бонусов.");
            ref.setRefBonusInviteInfoSubj("Бонусы на такси");
            ref.setRefBonusInviteInfoBody("Мой код %s даёт " + BONUS_PROMO + " бонусов на поездку. Введите %s в приложении такси.");
            res.setBonusInfoRef(ref);
        }
        PayByCardInfo card = new PayByCardInfo();
        card.setTipMode(1);
        card.setTipVariants("5,10,15");
        card.setMessageBeforeAddCard("Для проверки карты банк заблокирует <b>1 ₽</b> и сразу вернёт.");
        res.setPayByCardInfo(card);
        ClientInfo info = new ClientInfo();
        if (c != null) {
            info.setBonusSum(c.bonusSum);
            info.setRefInviterCode(c.inviteCode);
            info.setCanBecomeFriend(c.friendOf == null);
            res.setCouponList(new ArrayList<>(c.coupons));
        }
        res.setClientInfo(info);
        res.setChooseAutoEnabled(true);
        res.setManyAddresesEnabled(true);
        res.setCurrency("RUB");
        res.setDirectDriverCall(true);
        res.setFCMSenderId("local-sender-" + d.getIdx());
        UrlAddInfo about = new UrlAddInfo();
        about.setName("О службе");
        about.setUrl(res.getUrl_abouttaxi());
        res.setUrlAddInfoList(Collections.singletonList(about));
        return res;
    }

    /** The first district runs the bonus and coupon programmes, the second bonuses alone, the others neither. */
    private static boolean bonusProgramme(int district) {
        return district <= 2;
    }

    private static String phone(int district) {
        return "+7495000000" + district;
    }

    private byte[] addressBase(int district) throws Exception {
        if (!districts.containsKey(district))
            throw new IllegalArgumentException("unknown district " + district);
        if (!addressBases.containsKey(district))
            addressBases.put(district, AddressData.addressBase(district));
        return addressBases.get(district);
    }

    // ---- orders ----

    private ParamRespCheckOrder checkOrder(ParamReqCheckOrder req) {
        Client c = client(req.getAuthrec());
        List<Point> route = points(resolve(req.getAddressList()));
        ParamRespCheckOrder res = new ParamRespCheckOrder();
        for (int option = 1; option <= OPTIONS.length; option++)
            res.getEstimCostList().add(estimate(option, route, req.getFeatureInfoList(), c,
                    req.getCouponid(), req.getAuthrec().getConfigid()));
        res.setCoords(route);
        res.setIspredvar(req.getEndtime() != null);
        res.setNearestAutos(route.isEmpty() ? new ArrayList<AutoInfo>() : freeCars(route.get(0)));
        return res;
    }

    /** Cost of a car class: distance × price per km (at least the minimum) plus the features switched on, less a coupon. */
    private EstimCostInfo estimate(int option, List<Point> route, List<FeatureInfo> chosen, Client c, Long couponid, int district) {
        EstimCostInfo res = new EstimCostInfo();
        double km = length(route);
        double cost = Math.max(PRICES[option - 1][0], Math.round(PRICES[option - 1][1] * km));
        for (int i = 0; i < FEATURES.length; i++) {
            FeatureInfo f = new FeatureInfo();
            f.setIdx(i + 1);
            f.setName(FEATURES[i]);
            f.setCost(java.math.BigDecimal.valueOf(FEATURE_PRICES[i]));
            f.setValue(Boolean.FALSE);
            for (FeatureInfo want : chosen == null ? Collections.<FeatureInfo>emptyList() : chosen)
                if (want.getIdx() == f.getIdx() && (Boolean.TRUE.equals(want.getValue()) || "1".equals(want.getValue()))) {
                    f.setValue(Boolean.TRUE);
                    cost += FEATURE_PRICES[i];
                }
            res.getFeatureInfoList().add(f);
        }
        CouponInfo coupon = coupon(c, couponid);
        if (coupon != null)
            cost = Math.max(0, cost - coupon.getNominal());
        BonusInfo bonus = new BonusInfo();
        bonus.setBonusPayEnabled(bonusProgramme(district) && (couponid == null || coupon != null));
        if (couponid != null && coupon == null)
            bonus.setBonusPayErrorMsg("Купон недействителен");
        if (bonusProgramme(district)) {
            bonus.setBonusPayInfo("На бонусном счёте " + Math.round(c.bonusSum) + " бонусов.");
            bonus.setBonusAccInfo("+" + Math.round(cost * 0.05) + " бонусов за поездку");
        }
        res.setOptionid(option);
        res.setOptionname(OPTIONS[option - 1]);
        res.setTariffname(TARIFFS[option - 1]);
        res.setCost(cost);
        res.setDistance(km);
        res.setTime(minutes(km));
        res.setFixedCost(route.size() > 1);
        res.setBonusInfo(bonus);
        return res;
    }

    private ParamRespSucces createOrder(ParamReqOrderCreate req) {
        Client c = client(req.getAuthrec());
        if (req.getRefid() == null)
            return new ParamRespSucces(false, "Нет идентификатора заказа");
        Order old = orders.get(req.getRefid());
        // an order of this client that its car refused (71) is offered anew, to the car chosen now
        if (old != null && !(old.phone.equals(c.phone) && old.info.getState() == 71))
            return new ParamRespSucces(true, null);
        List<ShortAddressInfo> route = resolve(req.getAddressList());
        if (route.isEmpty())
            return new ParamRespSucces(false, "Не указан адрес подачи");
        if (req.getAutoid() != null && (req.getAutoid() < 1 || req.getAutoid() > CARS.length || busy(req.getAutoid())))
            return new ParamRespSucces(false, "Машина уже занята");
        int option = req.getOptionid() >= 1 && req.getOptionid() <= OPTIONS.length ? req.getOptionid() : 1;
        Order o = new Order();
        o.phone = c.phone;
        o.district = req.getAuthrec().getConfigid();
        o.autoid = req.getAutoid();
        o.withbonus = Boolean.TRUE.equals(req.getWithbonus());
        ParamRespOrderInfo i = o.info;
        i.setIdx(old != null ? old.info.getIdx() : orders.size() + 1);
        i.setRefId(req.getRefid());
        i.setAddressList(route);
        i.setComment(req.getComment());
        i.setOptionname(OPTIONS[option - 1]);
        i.setTariffname(TARIFFS[option - 1]);
        i.setPredvar(req.getEndtime() != null);
        i.setCreatetime(new Date());
        try {
            i.setEndtime(req.getEndtime() == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(req.getEndtime()));
        } catch (java.text.ParseException e) {
            return new ParamRespSucces(false, "Неверное время подачи");
        }
        i.setOffertoauto(req.getAutoid() != null);
        i.setWithcardpayment(req.getWithcard());
        i.setIsbonustrip(o.withbonus);
        i.setCouponid(req.getCouponid());
        i.setFromAddress(route.get(0).getAddress());
        i.setFromCoord(route.get(0).getCoord());
        i.setToAddress(route.get(route.size() - 1).getAddress());
        i.setToCoord(route.get(route.size() - 1).getCoord());
        orders.put(req.getRefid(), o);
        change(o, ParamRespOrderInfo.STATE_SEARCHINGAUTO);
        return new ParamRespSucces(true, null);
    }

    /** The client's order refid, or null if it is not the client's. */
    private Order order(ParamReqAuthRec auth, String refid) {
        Client c = client(auth);
        Order o = refid == null ? null : orders.get(refid);
        return o != null && o.phone.equals(c.phone) ? o : null;
    }

    private Order order(ParamReqOrderAction req) {
        return order(req.getAuthrec(), req.getRefid());
    }

    private ParamRespSucces orderAction(String method, Order o) {
        if (o == null)
            return new ParamRespSucces(false, "Заказ не найден");
        int state = o.info.getState();
        switch (method) {
            case "doconfirm":
                o.confirmed = true;
                if (state == ParamRespOrderInfo.STATE_FOUNDAUTO)
                    change(o, ParamRespOrderInfo.STATE_AUTOARRIVING);
                return new ParamRespSucces(true, null);
            case "doreject":
                if (state >= ParamRespOrderInfo.STATE_AUTOONTHEGO && state != 8)
                    return new ParamRespSucces(false, "Заказ уже выполняется");
                o.info.setCancel_reason("Заказ отменён клиентом");
                change(o, 7);
                return new ParamRespSucces(true, null);
            case "deletehistorytrip":
                o.deleted = true;
                return new ParamRespSucces(true, null);
            default:
                return new ParamRespSucces(true, null);
        }
    }

    private ParamRespPayCardBind payByCard(ParamReqCardBindPay req) {
        Order o = order(req.getAuthrec(), req.getRefid());
        ParamRespPayCardBind res = new ParamRespPayCardBind();
        if (o == null || o.info.getState() != 61) {
            res.success = 1;
            res.errorMessage = "Заказ не ожидает оплаты";
            return res;
        }
        double cost = o.info.getTripInfo().getCost();
        double tip = req.getTip() >= 1 && req.getTip() <= TIPS.length ? Math.round(cost * TIPS[req.getTip() - 1] / 100) : 0;
        if (BankServer.pay(o.phone, req.getBinding(), Math.round((cost + tip) * 100))) {
            change(o, 63);
        } else {
            res.success = 2;
            res.errorMessage = "Банк отклонил оплату";
        }
        return res;
    }

    private CouponInfo coupon(Client c, Long idx) {
        for (CouponInfo coupon : c.coupons)
            if (coupon.getIdx().equals(idx))
                return coupon;
        return null;
    }

    // ---- cars ----

    private boolean busy(int idx) {
        for (Order o : orders.values()) {
            int state = o.info.getState();
            if (o.info.getAutoinfo() != null && o.info.getAutoinfo().getIdx() == idx && state >= 2 && state <= 5)
                return true;
        }
        return false;
    }

    private List<AutoInfo> freeCars(Point near) {
        List<AutoInfo> res = new ArrayList<>();
        for (int idx = 1; idx <= CARS.length; idx++)
            if (!busy(idx))
                res.add(car(idx, near));
        return res;
    }

    /** A car of the fleet, standing some hundred metres from the point; its rating is the average the clients gave. */
    private AutoInfo car(int idx, Point near) {
        String[] d = CARS[idx - 1].split(";");
        AutoInfo car = new AutoInfo();
        car.setIdx(idx);
        car.setAuto_model(d[0]);
        car.setAuto_color(d[1]);
        car.setAuto_number(d[2]);
        car.setVoditelname(d[3]);
        car.setVoditel_phone(d[4]);
        car.setYear(Integer.parseInt(d[5]));
        int sum = 0, count = 0;
        for (Map.Entry<String, Integer> r : ratings.entrySet()) {
            AutoInfo rated = orders.get(r.getKey()).info.getAutoinfo();
            if (rated != null && rated.getIdx() == idx) {
                sum += r.getValue();
                count++;
            }
        }
        car.setRating(count == 0 ? 0 : (double) sum / count);
        car.setRatingcnt(count);
        Point at = new Point(near.getLat() + 0.003 * idx, near.getLon() - 0.002 * idx);
        car.setCoord(at);
        car.setDistance(distance(at, near));
        car.setWaiting(minutes(car.getDistance()));
        return car;
    }

    private static byte[] png(int carIdx) throws IOException {
        BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(carIdx == 0 ? Color.GRAY : Color.getHSBColor(carIdx / 5f, 0.6f, 0.8f));
        g.fillRoundRect(15, 30, 90, 25, 12, 12);
        g.fillRoundRect(35, 18, 50, 20, 10, 10);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- addresses and distances ----

    private static List<ShortAddressInfo> resolve(List<SerializedAddress> list) {
        List<ShortAddressInfo> res = new ArrayList<>();
        for (SerializedAddress a : list == null ? Collections.<SerializedAddress>emptyList() : list) {
            ShortAddressInfo s = resolve(a);
            if (s != null)
                res.add(s);
        }
        return res;
    }

    /** Text and point of an address: own base rows by idx, geocoder and custom addresses by their coordinates. */
    private static ShortAddressInfo resolve(SerializedAddress a) {
        if (a instanceof SerializedLimeAddress) {
            SerializedLimeAddress l = (SerializedLimeAddress) a;
            String[] row = AddressData.row(a instanceof SerializedLimeBuildingAddress ? "building"
                    : a instanceof SerializedLimePlaceAddress ? "place" : "city", l.getIdx());
            if (row == null)
                return null;
            double[] p = AddressData.latLon(row);
            return new ShortAddressInfo(a, join(AddressData.text(row), l.getComment()), new Point(p[0], p[1]));
        }
        if (a instanceof SerializedCustomAddress) {
            SerializedCustomAddress c = (SerializedCustomAddress) a;
            return new ShortAddressInfo(a, c.getName(), new Point(c.getLatitude(), c.getLongitude()));
        }
        if (a instanceof SerializedGoogleAddress) {
            SerializedGoogleAddress g = (SerializedGoogleAddress) a;
            return new ShortAddressInfo(a, join(g.getPlace() != null ? g.getPlace() : join(g.getStreet(), g.getBuilding()),
                    g.getComment()), new Point(g.getLatitude(), g.getLongitude()));
        }
        if (a instanceof SerializedYandexAddress) {
            SerializedYandexAddress y = (SerializedYandexAddress) a;
            return new ShortAddressInfo(a, join(y.getPlace() != null ? y.getPlace() : join(y.getStreet(), y.getBuilding()),
                    y.getComment()), new Point(y.getLatitude(), y.getLongitude()));
        }
        return null;
    }

    private static String join(String text, String more) {
        return more == null || more.isEmpty() ? text : text == null ? more : text + ", " + more;
    }

    private static List<Point> points(List<ShortAddressInfo> route) {
        List<Point> res = new ArrayList<>();
        for (ShortAddressInfo a : route)
            res.add(a.getCoord());
        return res;
    }

    private static double length(List<Point> points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++)
            km += distance(points.get(i - 1), points.get(i));
        return Math.round(km * 100) / 100.0;
    }

    /** Great-circle distance in km. */
    private static double distance(Point a, Point b) {
        double dLat = Math.toRadians(b.getLat() - a.getLat()), dLon = Math.toRadians(b.getLon() - a.getLon());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.getLat())) * Math.cos(Math.toRadians(b.getLat())) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** Minutes to drive a distance at 30 km/h, at least 1. */
    private static int minutes(double km) {
        return (int) Math.max(1, Math.round(km * 2));
    }
}
