/*
 * Static helpers for choosing how to pay, all reading shared state from the OrderManager
 * singleton. Three bind methods fill a ListItemWidget row for a card, cash or a contract order,
 * and return whether that row may be chosen. fixPaymentVariant and clearMissingCoupon bring the
 * saved last payment variant and the composing order's coupon back in line with the current card
 * list and config. CardMenuBuilder assembles a menu of bound cards plus an add-card entry, with an
 * icon on each item.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.CouponInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;

public class PaymentVariantHelper {
    /**
     * Returns false when the card is expired or no longer in the stored list. The coupon line is
     * written first, so for a blocked card the warning replaces it on the second line.
     */
    public static boolean bindCardItem(ListItemWidget item, CardBindInfo card, CouponInfo selectedCoupon) {
        boolean res = true;

        item.setIcon(item.getResources().getDrawable(R.drawable.credit_card));
        item.setFirstLine(item.getResources().getString(R.string.pay_by_card, card.formattedPan()));
        if (selectedCoupon != null) {
            bindCouponLine(item, selectedCoupon);
        }

        // The passed card may be stale, so its state is read again from the stored card list by
        // binding id. An expired card is marked and blocked; a card missing from the list is
        // blocked too.
        CardBindInfo realCard = OrderManager.getInstance().getSettings().getCardByBindingId(card.getBindingId());
        if (realCard != null) {
            if (realCard.expired()) {
                item.setSecondLine(item.getResources().getString(R.string.card_expired));
                res = false;
            }
        } else {
            item.setSecondLine(item.getResources().getString(R.string.card_not_exists));
            res = false;
        }
        return res;
    }

    /**
     * Cash carries no check, so this returns true in every case.
     */
    public static boolean bindCashItem(ListItemWidget item, CouponInfo selectedCoupon) {
        boolean res = true;

        item.setIcon(item.getResources().getDrawable(R.drawable.cash));
        item.setFirstLine(item.getResources().getString(R.string.pay_by_cash));
        if (selectedCoupon != null) {
            bindCouponLine(item, selectedCoupon);
        }
        return res;
    }

    /**
     * The contract name is the first line. When the check-order response marks the contract
     * blocked, its comment becomes the second line and the row is reported as not selectable.
     */
    public static boolean bindOrderItem(ListItemWidget item, ParamRespCheckOrder order) {
        boolean res = true;

        item.setIcon(item.getResources().getDrawable(R.drawable.ic_work_grey600_24dp));
        item.setFirstLine(order.getPredlagdogovorname());
        if (order.getPredlagdogovorblock()) {
            item.setSecondLine(order.getPredlagdogovorcomment());
            res = false;
        }
        return res;
    }

    private static void bindCouponLine(ListItemWidget item, CouponInfo selectedCoupon) {
        // The coupon nominal is formatted with the configured currency formatter and drawn in the
        // tertiary text colour.
        FormatHolder fmt = OrderManager.getInstance().getSettings().getFormatters();
        item.setSecondLine(item.getResources().getString(R.string.choosed_coupon_nominal, fmt.currencyFormatter.formatFull(selectedCoupon.getNominal())));
        item.setSecondLineTextColor(item.getResources().getColor(R.color.theme_text_thrietary));
    }

    /**
     * Rewrites the saved last payment variant to 1 when the stored choice can no longer be used.
     * Variant 3 survives only if a last card is set and its binding id is still in the card list.
     * Variant 2 falls back when a check-order response exists but has no contract id. Variant 0
     * always becomes 1. For example, variant 3 with a last card absent from the list becomes 1 and
     * the card is cleared.
     */
    public static void fixPaymentVariant() {
        UserInfo userInfo = OrderManager.getInstance().getSettings().getUserInfo();
        ComposingOrderData orderData = OrderManager.getInstance().getOrderState().composingState.getComposingOrder();

        //fixing user info data
        if ((userInfo.getLastPaymentVariant() == 3
                && userInfo.getLastCardUsed() != null
                && !(containsCard(OrderManager.getInstance().getSettings().getListCardBinds(), userInfo.getLastCardUsed())))
         || (userInfo.getLastPaymentVariant() == 3
                && userInfo.getLastCardUsed() == null)) {
            userInfo.setLastPaymentVariant(1);
            userInfo.setLastCardUsed(null);
        }

        // With no check-order response yet, variant 2 is kept as is.
        if (userInfo.getLastPaymentVariant() == 2
                && orderData.getRespCheckOrder() != null
                && orderData.getRespCheckOrder().getPredlagdogovorid() == null) {
            userInfo.setLastPaymentVariant(1);
        }

        if (userInfo.getLastPaymentVariant() == 0) {
            userInfo.setLastPaymentVariant(1);
        }

        // The user info is saved on every call, even when nothing changed.
        OrderManager.getInstance().getSettings().setAndSaveUserInfo(userInfo);
    }

    /**
     * Cards are compared by binding id only. The caller checks that lastCardUsed is non-null
     * before calling.
     */
    private static boolean containsCard(List<CardBindInfo> cards, CardBindInfo lastCardUsed) {
        for (CardBindInfo card : cards) {
            if (card.getBindingId().equals(lastCardUsed.getBindingId()))
                return true;
        }
        return false;
    }

    /**
     * Clears the order's coupon id when no coupon in the current config has the same idx; coupons
     * with a null idx never match. For example, a selected id of 7 against a list holding 3 and 5
     * becomes null. A null selection is left alone.
     */
    public static void clearMissingCoupon() {
        ComposingOrderData orderData = OrderManager.getInstance().getOrderState().composingState.getComposingOrder();
        //check current coupon selection
        Long couponIdx = orderData.getCouponId();
        if (couponIdx != null) {
            boolean exists = false;
            for (CouponInfo coupon : OrderManager.getInstance().getSettings().getCurrentConfig().getCouponList()) {
                exists |= (coupon.getIdx() != null && coupon.getIdx().equals(couponIdx));
            }
            if (!exists) {
                orderData.setCouponId(null);
            }
        }
    }

    /**
     * Wraps a support MenuBuilder created for the given context; callers add the items and then
     * take the menu from getMenu to show it.
     */
    public static class CardMenuBuilder {
        private final android.support.v7.view.menu.MenuBuilder menu;
        private final Context context;

        public CardMenuBuilder(Context context) {
            this.context = context;
            menu = new android.support.v7.view.menu.MenuBuilder(context);
        }

        public interface OnCardSelectedListener {
            public void onCardSelected(CardBindInfo card);
        }

        public void addCardItems(List<CardBindInfo> cards, final OnCardSelectedListener listener) {
            for (final CardBindInfo card : cards) {
                // Each listener instance stores its own card through setCard, so a click always
                // refers to the card of its own row.
                MenuItem.OnMenuItemClickListener clickListener = new MenuItem.OnMenuItemClickListener() {
                    public CardBindInfo card;

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Expiry is checked at click time. An expired card shows a long toast and
                        // returns false, and the listener is never told.
                        if (card.expired()) {
                            Toast.makeText(context, context.getString(R.string.paytypehelper_cardexpirederror), Toast.LENGTH_LONG).show();
                            return false;
                        }

                        listener.onCardSelected(card);
                        return true;
                    }

                    public MenuItem.OnMenuItemClickListener setCard(CardBindInfo card) {
                        this.card = card;
                        return this;
                    }
                }.setCard(card);
                MenuItem item = addMenuItem(menu, card.formattedPan(), R.drawable.credit_card);
                item.setOnMenuItemClickListener(clickListener);
            }
        }

        public void addAddCardItem(MenuItem.OnMenuItemClickListener listener) {
            MenuItem item = addMenuItem(menu, context.getString(R.string.paytypehelper_addcard), R.drawable.ic_plus);
            item.setOnMenuItemClickListener(listener);
        }

        public android.support.v7.view.menu.MenuBuilder getMenu() {
            return menu;
        }

        /**
         * The icon is wrapped and tinted with the secondary text colour. SRC_IN keeps the
         * drawable's shape but replaces its colours with the tint.
         */
        private MenuItem addMenuItem(android.support.v7.view.menu.MenuBuilder menu, String title, int imageResId) {
            android.support.v7.graphics.drawable.DrawableWrapper drawable;
            drawable = new android.support.v7.graphics.drawable.DrawableWrapper(context.getResources().getDrawable(imageResId));
            drawable.setTint(context.getResources().getColor(R.color.theme_text_secondary));
            drawable.setTintMode(PorterDuff.Mode.SRC_IN);
            return menu.add(title).setIcon(drawable);
        }
    }
}
