// Stands in for the bank's card pages (the card form processform.do and the 3-D Secure page that
// web/SbrfCardService and ngui/RegisterCard3dsFragment talk to) and for the bank's card bindings,
// which the taxi server replacement asks for registercard, getcardbinds, deletebindcard and
// paybindcard. A billing stand-in: it declines by default (card not bound, payment not made); only
// a test's own call setAccepting(true) makes it accept.
package localserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BankServer implements HttpHandler {
    static final String PATH = "/bank";

    private static volatile boolean accepting = false;
    private static volatile boolean threeDs = false;
    private static volatile String base = "http://127.0.0.1:18106" + PATH;
    /** mdOrder -> client phone, until the card form uses it */
    private static final Map<String, String> orders = new HashMap<>();
    /** paReq -> {mdOrder, phone, pan, expiry}, until the 3-D Secure page confirms it */
    private static final Map<String, String[]> pending = new HashMap<>();
    /** client phone -> {bindingId, maskedPan, expiry} */
    private static final Map<String, List<String[]>> bindings = new HashMap<>();

    /** Only a test calls this: true makes the bank bind cards and take payments. */
    public static void setAccepting(boolean accept) {
        accepting = accept;
    }

    /** Only a test calls this: true makes an accepted card form ask for the 3-D Secure page first. */
    public static void setThreeDs(boolean ask) {
        threeDs = ask;
    }

    static void setAddress(String hostAndPort) {
        base = "http://" + hostAndPort + PATH;
    }

    public static String basePath() {
        return base;
    }

    public static synchronized String newOrder(String clientPhone) {
        String mdOrder = UUID.randomUUID().toString();
        orders.put(mdOrder, clientPhone);
        return mdOrder;
    }

    public static synchronized List<String[]> bindings(String clientPhone) {
        List<String[]> list = bindings.get(clientPhone);
        return list == null ? new ArrayList<String[]>() : new ArrayList<>(list);
    }

    public static synchronized boolean deleteBinding(String clientPhone, String bindingId) {
        List<String[]> list = bindings.get(clientPhone);
        return list != null && list.removeIf(b -> b[0].equals(bindingId));
    }

    public static synchronized boolean pay(String clientPhone, String bindingId, long amountKopecks) {
        if (!accepting || amountKopecks < 0)
            return false;
        for (String[] b : bindings(clientPhone))
            if (b[0].equals(bindingId))
                return !expired(b[2]);
        return false;
    }

    private static boolean expired(String expiry) {
        Calendar now = Calendar.getInstance();
        return Integer.parseInt(expiry) < now.get(Calendar.YEAR) * 100 + now.get(Calendar.MONTH) + 1;
    }

    private static boolean luhn(String pan) {
        if (!pan.matches("\\d{12,19}"))
            return false;
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int d = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1)
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static synchronized void bind(String phone, String pan, String expiry) {
        String masked = pan.substring(0, 6) + "**" + pan.substring(pan.length() - 4);
        bindings.computeIfAbsent(phone, p -> new ArrayList<>())
                .add(new String[]{UUID.randomUUID().toString(), masked, expiry});
    }

    /** The card form: answers RegisterCardSBRFResp {errorCode, error, info, acsUrl, paReq, termUrl}. */
    private static synchronized Map<String, Object> processForm(Map<String, String> form) {
        Map<String, Object> resp = new LinkedHashMap<>();
        String phone = orders.remove(String.valueOf(form.get("MDORDER")));
        String pan = String.valueOf(form.get("$PAN"));
        String month = String.valueOf(form.get("MM"));
        String expiry = String.valueOf(form.get("YYYY")) + (month.length() == 1 ? "0" : "") + month;
        if (phone == null) {
            resp.put("errorCode", 1);
            resp.put("error", "Order not found");
        } else if (!accepting || !luhn(pan) || !expiry.matches("\\d{4}(0[1-9]|1[0-2])") || expired(expiry)
                || !String.valueOf(form.get("$CVC")).matches("\\d{3}")) {
            resp.put("errorCode", 2);
            resp.put("error", "Operation declined");
        } else if (threeDs) {
            String paReq = UUID.randomUUID().toString();
            pending.put(paReq, new String[]{form.get("MDORDER"), phone, pan, expiry});
            resp.put("errorCode", 0);
            resp.put("acsUrl", base + "/acs.do");
            resp.put("paReq", paReq);
            resp.put("termUrl", base + "/finish3ds.do");
        } else {
            bind(phone, pan, expiry);
            resp.put("errorCode", 0);
        }
        return resp;
    }

    /** The bank's TermUrl: the 3-D Secure answer binds the card; the end page's name tells the outcome. */
    private static synchronized String finish3ds(Map<String, String> form) {
        String[] p = pending.remove(String.valueOf(form.get("PaRes")));
        if (p == null || !p[0].equals(form.get("MD")) || !accepting)
            return base + "/finish_blank_error.html";
        bind(p[1], p[2], p[3]);
        return base + "/finish_blank.html";
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(PATH.length());
            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.equals("/processform.do")) {
                send(ex, 200, "application/json", new ObjectMapper().writeValueAsString(processForm(form)));
            } else if (path.equals("/payment.html")) {
                // the bank's own card page (registercard's url): its form goes to payment.do
                send(ex, 200, "text/html", "<html><body><form method='post' action='payment.do'>"
                        + "<input type='hidden' name='MDORDER' value='" + esc(parseForm(query).get("mdOrder")) + "'/>"
                        + "<input name='$PAN'/><input name='MM'/><input name='YYYY'/><input name='$CVC'/>"
                        + "<input type='submit'/></form></body></html>");
            } else if (path.equals("/payment.do")) {
                Map<String, Object> resp = processForm(form);
                if (resp.get("acsUrl") != null) {
                    send(ex, 200, "text/html", "<html><body onload='f.submit()'><form id='f' method='post' action='"
                            + esc((String) resp.get("acsUrl")) + "'><input type='hidden' name='MD' value='"
                            + esc(form.get("MDORDER")) + "'/><input type='hidden' name='PaReq' value='"
                            + esc((String) resp.get("paReq")) + "'/><input type='hidden' name='TermUrl' value='"
                            + esc((String) resp.get("termUrl")) + "'/></form></body></html>");
                } else {
                    ex.getResponseHeaders().set("Location", base + (resp.get("error") == null
                            ? "/finish_blank.html" : "/finish_blank_error.html"));
                    send(ex, 302, "text/html", "");
                }
            } else if (path.equals("/acs.do")) {
                // the issuer's page confirms at once and posts its answer on to TermUrl
                send(ex, 200, "text/html", "<html><body onload='f.submit()'><form id='f' method='post' action='"
                        + esc(form.get("TermUrl")) + "'><input type='hidden' name='MD' value='" + esc(form.get("MD"))
                        + "'/><input type='hidden' name='PaRes' value='" + esc(form.get("PaReq")) + "'/></form></body></html>");
            } else if (path.equals("/finish3ds.do")) {
                ex.getResponseHeaders().set("Location", finish3ds(form));
                send(ex, 302, "text/html", "");
            } else if (path.startsWith("/finish_blank")) {
                send(ex, 200, "text/html", "<html><body></body></html>");
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } finally {
            ex.close();
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        TaxiServer.send(ex, status, type + "; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
