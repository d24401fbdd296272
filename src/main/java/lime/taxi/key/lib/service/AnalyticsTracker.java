/*
 * Sends Google Analytics screen views and events for registration, order, promo, payment and error
 * actions. Screen views go only to the tracker built from the id passed in. Every event is built
 * once and sent both to that tracker and to a second tracker created with the class constant id.
 * The public track methods only fix the category, the action and an optional label or value, then
 * delegate to one of four synchronized send helpers, so concurrent sends do not interleave.
 */
package lime.taxi.key.lib.service;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AnalyticsTracker {

    /**
     * This id is used for the default tracker and is also stored as trackingId.
     */
    private static final String mainCode="UA-XXXXXXXX-X";

    private final Tracker tracker;
    private final Tracker defaultTracker;
    private final GoogleAnalytics analytics;
    private final String trackingId;

    /**
     * The GoogleAnalytics instance must be assigned before createTracker runs, since each tracker
     * is created from it. aTrackingId is used only for the primary tracker.
     */
    public AnalyticsTracker(String aTrackingId, android.content.Context context) {
        this.trackingId=mainCode;
        this.analytics = GoogleAnalytics.getInstance(context);
        this.tracker=createTracker(aTrackingId);
        this.defaultTracker=createTracker(mainCode);
    }

    /**
     * Creates a tracker for the given id on the shared GoogleAnalytics instance and calls two of
     * its boolean setters with true before returning it.
     */
    private Tracker createTracker(String id) {
        Tracker t = analytics.newTracker(id);
        t.do__12(true);
        t.if__7(true);
        return t;
    }

    /**
     * The screen name is set on the primary tracker first so that the following screen-view hit
     * carries it. The name stays set on that tracker for later hits.
     */
    public synchronized void sendScreen(String name) {
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * The hit map is built once and the same map is sent to both trackers.
     */
    private synchronized void sendEvent(String category, String action) {
        Map<String,String> builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).build();
        tracker.send(builder);
        defaultTracker.send(builder);
    }

    private synchronized void sendEventWithValue(String category, String action, long value) {
        // Negative values are clamped to zero: for example, -5 is sent as 0, while 120 is sent
        // unchanged.
        long v=value<0?0:value;
        Map<String,String> builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setValue(v).build();
        tracker.send(builder);
            defaultTracker.send(builder);
    }

    private synchronized void sendEventWithLabel(String category, String action, String label) {
        Map<String,String> builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build();
        tracker.send(builder);
        defaultTracker.send(builder);
    }

    /**
     * Unlike sendEventWithValue, this passes the value on as given, without clamping.
     */
    private synchronized void sendEventWithLabelAndValue(String category, String action, String label, long value) {
        Map<String,String> builder = new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build();
        tracker.send(builder);
        defaultTracker.send(builder);
    }

    public void trackFirstRun() {
        sendEvent("Registration", "First Run");
    }

    public void trackRegistrationBegin() {
        sendEvent("Registration", "Registration Begin");
    }

    public void trackRegistrationPinResend() {
        sendEvent("Registration", "Registration Pin Resend");
    }

    public void trackRegistrationPinRecall() {
        sendEvent("Registration", "Registration Pin Recall");
    }

    public void trackRegistrationSuccess() {
        sendEvent("Registration", "Registration Success");
    }

    public void trackRegistrationFail(String message) {
        sendEventWithLabel("Registration", "Registration Fail", message);
    }

    public void trackOrderNew() {
        sendEvent("Order", "Order New");
    }

    public void trackOrderAddressLocateSuccess(String addr) {
        sendEventWithLabel("Order", "Order Address Locate Success", addr);
    }

    public void trackOrderAddressLocateFail(String addr) {
        sendEventWithLabel("Order", "Order Address Locate Fail", addr);
    }

    public void trackOrderCreateSubmit(long sum, boolean anyCar) {
        // The label records whether any car was acceptable and the order sum becomes the event
        // value. For example, (350, true) gives the label Any Car and the value 350.
        sendEventWithLabelAndValue("Order", "Order Create Submit", anyCar?"Any Car":"Specific Car", sum);
    }

    public void trackOrderCreateSuccess(long sum) {
        sendEventWithValue("Order", "Order Create Success", sum);
    }

    public void trackOrderCreateFail(String message, long sum) {
        // The failure message goes into the label, so failures can be grouped by text while the
        // sum stays the event value.
        sendEventWithLabelAndValue("Order", "Order Create Fail", message, sum);
    }

    public void trackOrderCancelWhileProgress() {
        // Both cancel events share one action and are told apart only by their label.
        sendEventWithLabel("Order", "Order Cancel", "While Progress");
    }

    public void trackOrderCancelByServer() {
        sendEventWithLabel("Order", "Order Cancel", "By Server");
    }

    public void trackOrderCarFound() {
        sendEvent("Order", "Order Car Found");
    }

    public void trackOrderCarConfirm() {
        sendEvent("Order", "Order Car Confirm");
    }

    public void trackOrderTripStarted() {
        sendEvent("Order", "Order Trip Started");
    }

    public void trackOrderTripFinished(long sum) {
        sendEventWithValue("Order", "Order Trip Finished", sum);
    }

    public void trackOrderRate(long sum) {
        // The rating goes through sendEventWithValue, so a negative one arrives as 0.
        sendEventWithValue("Order", "Order Rate", sum);
    }

    public void trackCallDisp() {
        sendEvent("Order", "Call Disp");
    }

    public void trackCallDriver() {
        sendEvent("Order", "Call Driver");
    }

    public void trackCouponSubmit() {
        sendEvent("Promo", "Coupon Submit");
    }

    public void trackCouponSuccess() {
        sendEvent("Promo", "Coupon Success");
    }

    public void trackCouponFail() {
        sendEvent("Promo", "Coupon Fail");
    }

    public void trackInviteFormOpened() {
        sendEvent("Promo", "Invite Form Opened");
    }

    public void trackInviteSubmit(String name) {
        sendEventWithLabel("Promo", "Invite Submit", name);
    }

    public void trackCardAdd() {
        sendEvent("Payment", "Card Add");
    }

    public void trackCardAddSuccess() {
        sendEvent("Payment", "Card Add Success");
    }

    public void trackPaymentCardSubmit(long sum) {
        sendEventWithValue("Payment", "Payment Card Submit", sum);
    }

    public void trackPaymentCardSuccess(long sum) {
        sendEventWithValue("Payment", "Payment Card Success", sum);
    }

    public void trackPaymentCardFail() {
        sendEvent("Payment", "Payment Card Fail");
    }

    public void trackErrorUser(String message) {
        sendEventWithLabel("Error", "Error User", message);
    }
}
