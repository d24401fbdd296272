/*
 * Picks which promo screen to open next by walking a fixed schedule of slots, each with an
 * activity class, a delay in days and an availability check against the current server config.
 * Progress is kept in Settings.PromoSettings as the index of the last slot shown and the time it
 * was shown. selectNextPromo reads that progress, advances it and saves it, and skipToLastPromo
 * moves it to just before the final slot.
 */
package lime.taxi.key.lib.service;

import android.app.Activity;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.frmInputPromoCode;
import lime.taxi.key.lib.ngui.frmInviteFriends;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class PromoScheduler {
    /**
     * delayDays counts from the last time any promo screen was shown, not from the previous slot's
     * date. The base slot is always available.
     */
    public static abstract class PromoSlot {
        public int delayDays;
        public Class<? extends Activity> targetActivity;


        public PromoSlot(int delayDays, Class<? extends Activity> targetActivity) {
            this.delayDays = delayDays;
            this.targetActivity = targetActivity;
        }

        public boolean isAvailable() {
            return true;
        }
    }

    public static class PromoCodeSlot extends PromoSlot {
        public PromoCodeSlot(int delayDays) {
            super(delayDays, frmInputPromoCode.class);
        }

        /**
         * Requires bonus or coupons to be on, bonus info to be present, and the client to be
         * allowed to become a friend.
         */
        @Override
        public boolean isAvailable() {
            ParamRespConfig config = OrderManager.getInstance().getSettings().getCurrentConfig();
            return (config.isBonusEnabled() || config.isCouponEnabled())
                    && config.getBonusInfoRef() != null && config.getClientInfo().getCanBecomeFriend();
        }
    }

    public static class InviteFriendsSlot extends PromoSlot {
        public InviteFriendsSlot(int delayDays) {
            super(delayDays, frmInviteFriends.class);
        }

        @Override
        public boolean isAvailable() {
            ParamRespConfig config = OrderManager.getInstance().getSettings().getCurrentConfig();
            return (config.isBonusEnabled() || config.isCouponEnabled())
                    && config.getBonusInfoRef() != null;
        }
    }

    /**
     * Index 0 is the promo-code screen with no delay, followed by invite-friends screens after 1,
     * 8, 8, 8 and 30 days. fromShowLastNum stores positions in this array.
     */
    private static PromoSlot[] schedule = {
            new PromoCodeSlot(0),
            new InviteFriendsSlot(1),
            new InviteFriendsSlot(8),
            new InviteFriendsSlot(8),
            new InviteFriendsSlot(8),
            new InviteFriendsSlot(30),
    };

    private static ErrorLogger logger = ErrorLogger.getInstance();

    /**
     * When bonus or coupons are enabled and a promo code is stored, returns a new promo-code slot
     * without touching progress. When both features are off, clears the promo settings and returns
     * null. Otherwise picks the next available slot and shows it only after its delay has passed.
     */
    public static PromoSlot selectNextPromo() {
        logger.init();
        Settings settings = OrderManager.getInstance().getSettings();
        if ((settings.getCurrentConfig().isBonusEnabled() || settings.getCurrentConfig().isCouponEnabled()) && settings.getPromoCode() != null) {
            return new PromoCodeSlot(0);
        } else if (settings.getCurrentConfig()!=null && !settings.getCurrentConfig().isBonusEnabled() && !settings.getCurrentConfig().isCouponEnabled()) {
            settings.savePromoSettings(null);
            return null;
        } else {
            Settings.PromoSettings promoSettings = settings.getPromoSettings();

            PromoSlot selected = null;
            // A null index means nothing has been shown yet, and -1 makes the scan start at slot
            // 0.
            int currentNum = promoSettings.fromShowLastNum == null ? -1 : promoSettings.fromShowLastNum;

            // Unavailable slots are skipped, and currentNum stays on the chosen slot so that index
            // can be saved.
            for (currentNum++; currentNum <schedule.length; currentNum++) {
                PromoSlot currentSlot = schedule[currentNum];
                if (currentSlot.isAvailable()) {
                    selected = currentSlot;
                    logger.info("currentNum="+currentNum);
                    break;
                }
            }
            if (selected == null) {
                logger.info("end of schedule");
                return null;
            }
            boolean show = true;
            if (promoSettings.formShowLastDate != null) {
                logger.info("formShowLastDate="+promoSettings.formShowLastDate);
                logger.info("delayBeforeShowInDays="+selected.delayDays);
                logger.info("formShowLastDate+delayBeforeShowInDays="+(promoSettings.formShowLastDate + selected.delayDays * 1000 * 60 * 60 * 24l));
                logger.info("currentTimeMillis="+System.currentTimeMillis());
                // delayDays*1000*60*60 is computed as an int (30 days gives 108,000,000) and then
                // widened by 24L to 2,592,000,000 ms. A time exactly equal to the deadline still
                // hides the screen.
                if (promoSettings.formShowLastDate + selected.delayDays * 1000 * 60 * 60 * 24l >= System.currentTimeMillis()) {
                    show = false;
                }
            }


            if (show) {
                promoSettings.formShowLastDate = System.currentTimeMillis();
                promoSettings.fromShowLastNum = currentNum;
                settings.savePromoSettings();
                return selected;
            } else {
                // Nothing is saved here, so the same slot is chosen again on the next call.
                return null;
            }
        }
    }

    /**
     * Sets the index to schedule.length-2, which is 4, and the date to now. The next scan then
     * starts at slot 5, the 30-day invite, which appears 30 days later.
     */
    public static void skipToLastPromo() {
        logger.init();
        Settings settings = OrderManager.getInstance().getSettings();
        if (settings.getCurrentConfig()==null || settings.getCurrentConfig().isBonusEnabled() ||  settings.getCurrentConfig().isCouponEnabled()) {
            Settings.PromoSettings promoSettings = settings.getPromoSettings();

            promoSettings.fromShowLastNum = schedule.length-2;
            promoSettings.formShowLastDate = System.currentTimeMillis();
            settings.savePromoSettings();
        }
    }


}
