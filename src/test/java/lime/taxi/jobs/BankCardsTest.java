/*
 * Exercises the bank card screen reached from the drawer. Cards are added through the bank's form,
 * and the bank server is switched between declining, accepting and asking for 3-D Secure. The 3-D
 * Secure step is completed by browse, which posts the pages' forms over HTTP, and the end url is
 * handed to the app's WebViewClient. The tests then choose a card, check the order's payment type
 * and delete cards by long click and confirm. The bank server's accepting and 3-D Secure flags are
 * always reset in finally blocks, since they outlive a single test.
 */
package lime.taxi.jobs;

import android.app.Fragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.BankServer;
import lime.taxi.key.id106.R;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.ngui.RegisterCard3dsFragment;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 (and issue 12): the card list from the drawer, adding a card through the bank's form and 3-D Secure page, choosing, deleting. */
@RunWith(AppTestRunner.class)
public class BankCardsTest {
    /**
     * Set by openCards or by the test itself; every helper reads the current activity through it.
     */
    private AppDriver d;

    /** A new user opens the drawer's bank cards item. */
    private void openCards(String phone) {
        d = new AppDriver();
        d.registerNewUser(phone);
        // The promo code screen appears after registration; cancelling it leads on toward the main
        // screen.
        d.runUntil(8000, () -> d.current() instanceof frmInputPromoCode);
        d.click(R.id.btnCancel);
        while (!(d.current() instanceof frmRedirect)) { // frmRedirect is started with CLEAR_TOP
            d.current().finish();
            d.run(100);
        }
        // The drawer item is clicked only once frmRedirect is current; the second wait lets the
        // card list load.
        d.click(R.id.liCardsInfo);
        d.run(1000);
    }

    /**
     * Depth-first search from v; contentEquals compares the view's CharSequence text with the
     * given string and returns the first match in child order.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The row (list item widget) that shows the text. */
    private View row(String text) {
        // Walks up from the text view until a list item widget is found; returns null if there is
        // no such ancestor or no text.
        View v = withText(d.current().getWindow().getDecorView(), text);
        while (v != null && !(v instanceof lime.taxi.key.lib.ngui.ListItemWidget))
            v = (View) v.getParent();
        return v;
    }

    /** "Add card", the bank's message, then the card form of the bank filled in and sent. */
    private void addCard() {
        row("Добавить карту").performClick();
        d.run(200);
        // Confirms the bank's message dialog before the card form is shown.
        Compose.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Waits until the card number field exists and is visible, so the setText calls below do
        // not hit a null view.
        d.runUntil(5000, () -> d.current().findViewById(R.id.edCardNum) != null && d.current().findViewById(R.id.edCardNum).isShown());
        ((EditText) d.current().findViewById(R.id.edCardNum)).setText("4111111111111111");
        ((EditText) d.current().findViewById(R.id.edExpDate)).setText("12/30");
        ((EditText) d.current().findViewById(R.id.edCVV)).setText("123");
        d.click(R.id.btnAdd);
        d.run(2000);
    }

    @Test
    public void addDeclinedThenAcceptedWith3dsChooseAndDelete() throws Exception {
        openCards("+79165553001");
        // The drawer item must land on the payment choice screen with the add-card row.
        assertTrue(d.screen(), d.screen().contains("frmChoosePayment") && d.screen().contains("Добавить карту"));
        addCard();
        // The bank server declines by default, so the first attempt must fail with no binding and
        // no card shown.
        assertEquals("Не удалось привязать карту", ShadowToast.getTextOfLatestToast());
        assertTrue(BankServer.bindings("+79165553001").isEmpty());
        assertTrue(d.screen(), d.screen().contains("frmChoosePayment") && !d.screen().contains("1111"));
        try {
            // Both flags are turned on only for this attempt and reset in finally, even if an
            // assertion fails.
            BankServer.setAccepting(true);
            BankServer.setThreeDs(true);
            addCard();
            RegisterCard3dsFragment page = null;
            // The visible 3-D Secure fragment carries the url and form fields the page would post.
            for (Fragment f : d.current().getFragmentManager().getFragments())
                if (f instanceof RegisterCard3dsFragment && f.isVisible())
                    page = (RegisterCard3dsFragment) f;
            assertTrue(d.screen(), page != null && page.info != null);
            String end = browse(page.info.url, page.info.params);
            WebView web = (WebView) ((ViewGroup) d.current().findViewById(R.id.flWebContainer)).getChildAt(0);
            // The end url is given to the WebView's client as if the page had navigated there,
            // which lets the app finish the binding.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, end);
            d.run(2000);
        } finally {
            BankServer.setAccepting(false);
            BankServer.setThreeDs(false);
        }
        assertEquals(1, BankServer.bindings("+79165553001").size());
        assertEquals("Карта привязана", ShadowToast.getTextOfLatestToast());
        // Leaving and reopening the card list makes it show the new binding.
        d.current().onBackPressed();
        d.run(500);
        d.click(R.id.liCardsInfo);
        d.run(1000);
        String pan = OrderManager.getInstance().getSettings().getListCardBinds().get(0).formattedPan();
        assertTrue(d.screen(), d.screen().contains(pan));
        row(pan).performClick();
        d.run(500);
        // Choosing the card sets the composing order's payment to a card, and the saved last
        // payment variant becomes 3.
        assertTrue(OrderManager.getInstance().getOrderState().composingState.getComposingOrder().getPaymentType() instanceof PaymentTypeCard);
        assertEquals(3, OrderManager.getInstance().getSettings().getUserInfo().getLastPaymentVariant());
        // Long click asks to delete; the positive button confirms, and the card must leave both
        // the bank server and the screen.
        row(pan).performLongClick();
        d.run(200);
        Compose.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(d.screen(), d.runUntil(5000, () -> BankServer.bindings("+79165553001").isEmpty() && !d.screen().contains(pan)));
    }

    /** Two cards, the first chosen: deleting the second leaves the order and the order form on the first. */
    @Test
    public void deletingAnotherCardKeepsTheChosenOne() {
        d = new AppDriver();
        // Unlike the first test, this one starts from the order form, so going back returns to
        // frmMain.
        OrderForm.open(d, "+79165553002");
        d.click(R.id.liCardsInfo);
        d.run(1000);
        // Only accepting is turned on, without 3-D Secure, so both addCard calls finish without a
        // bank page.
        BankServer.setAccepting(true);
        try {
            addCard();
            addCard();
        } finally {
            BankServer.setAccepting(false);
        }
        assertEquals(2, BankServer.bindings("+79165553002").size());
        // Variants are taken by position: index 1 is clicked and index 2 long-clicked, so the
        // list's layout order decides which card each touches.
        ViewGroup variants = d.current().findViewById(R.id.llPaymentVariant);
        variants.getChildAt(1).performClick();
        d.run(500);
        variants.getChildAt(2).performLongClick();
        d.run(200);
        Compose.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(d.screen(), d.runUntil(5000, () -> BankServer.bindings("+79165553002").size() == 1));
        d.run(500);
        d.current().onBackPressed();
        d.run(1000);
        // After the delete only one binding is left, and its number must still be on the main
        // screen.
        String pan = OrderManager.getInstance().getSettings().getListCardBinds().get(0).formattedPan();
        assertTrue(d.screen(), d.screen().contains("frmMain") && d.screen().contains(pan));
        assertTrue(OrderForm.order().getPaymentType() instanceof PaymentTypeCard);
    }

    /** What the WebView does with the auto-posting pages: post the form, follow the bank's forms and redirects to the end page. */
    private static String browse(String url, Map<String, String> form) throws Exception {
        // At most five pages are followed; if none ends in a redirect, the last url reached is
        // returned.
        for (int i = 0; i < 5; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so a 302 can be caught and its Location returned as the
            // end page.
            c.setInstanceFollowRedirects(false);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            StringBuilder body = new StringBuilder();
            // Fields are url-encoded as UTF-8 and joined with &, in the map's iteration order.
            for (Map.Entry<String, String> e : form.entrySet())
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            // A 302 answer is the end of the walk; its Location header is returned without being
            // fetched.
            if (c.getResponseCode() == 302)
                return c.getHeaderField("Location");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            c.getInputStream().transferTo(out);
            String html = out.toString("UTF-8");
            // The next target is the first action in single quotes; a page without one is returned
            // as the end url.
            Matcher action = Pattern.compile("action='([^']*)'").matcher(html);
            if (!action.find())
                return url;
            url = action.group(1).replace("&amp;", "&");
            form = new LinkedHashMap<>();
            Matcher input = Pattern.compile("name='([^']*)' value='([^']*)'").matcher(html);
            // Every single-quoted name and value pair becomes a field of the next post. &#39; is
            // unescaped before &amp;, so a value written as &amp;#39; ends as &#39;, not as a
            // quote.
            while (input.find())
                form.put(input.group(1), input.group(2).replace("&#39;", "'").replace("&amp;", "&"));
        }
        return url;
    }
}
