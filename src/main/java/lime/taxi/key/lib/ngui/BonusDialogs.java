/*
 * Static helpers for the bonus-payment choice of the order being composed, each reading the
 * OrderManager singleton's current config and composing order. isBonusUsable decides whether
 * bonuses can pay for that order. showUseBonusDialog uses that answer to lock or free a switch,
 * and writes the switch back to the order on Continue. showBonusInfo is the entry point: when a
 * bonus info reference is configured and the balance is too low, it opens the invite-friends
 * screen; otherwise it opens the dialog.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.BonusInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.key.lib.address.FormatHolder;

public class BonusDialogs {

    public static void showUseBonusDialog(Context context,
                                          final DialogInterface.OnClickListener then) {
        View dialogView = View.inflate(context, R.layout.frmusebonusdialog, null);
        OrderManager orderManager = OrderManager.getInstance();
        ParamRespConfig config = orderManager.getSettings().getCurrentConfig();
        final ComposingOrderData order = orderManager.getOrderState().composingState.getComposingOrder();
        BonusInfo bonusInfo = null;
        // Bonus info comes from the order's cost estimate and stays null if no estimate exists
        // yet.
        if(order.getEstimCostInfo()!=null && order.getEstimCostInfo().getBonusInfo()!=null) {
            bonusInfo = order.getEstimCostInfo().getBonusInfo();
        }
        double bonuses = config.getClientInfo().getBonusSum();
        boolean enabled = true;
        boolean toggled = order.getWithbonus();
        // Switch rules: not usable gives off and locked; usable with required bonus pay gives on
        // and locked; otherwise the switch shows the order's current choice and stays editable.
        if (!isBonusUsable()) {
            toggled = false;
            enabled = false;
        }

        if (isBonusUsable() && config.isRequiredBonusPay()) {
            toggled = true;
            enabled = false;
        }
        final SwitchCompat swUseBonus = (SwitchCompat) dialogView.findViewById(R.id.swUseBonus);
        //Check to see what state the order manager wanted for the bonusUsage by default and act the same for the switch
        swUseBonus.setChecked(toggled);
        swUseBonus.setEnabled(enabled);
        // The message starts as a generic error text and is replaced by the pay info only when
        // bonus info exists. Any error text is appended after it, so with no bonus info the dialog
        // shows the generic error alone.
        String msg = context.getString(R.string.app_error_common);
        String errMsg = "";
        if (bonusInfo != null && bonusInfo.getBonusPayErrorMsg() != null) {
            errMsg = bonusInfo.getBonusPayErrorMsg();
        }
        if (bonusInfo != null)
            msg = bonusInfo.getBonusPayInfo();
        msg = msg + errMsg;
        FormatHolder formatters = OrderManager.getInstance().getSettings().getFormatters();

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.bonus_info_title, formatters.currencyFormatter.formatNumber(bonuses)))

                .setMessage(msg)
                .setPositiveButton(R.string.app_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order changes only on Continue; closing the dialog any other way
                        // leaves getWithbonus as it was.
                        order.setWithbonus(swUseBonus.isChecked());
                        if (then != null) then.onClick(dialog, which);
                    }
                })
                .setView(dialogView)
                .show();
    }

    public static boolean isBonusUsable() {
        OrderManager orderManager = OrderManager.getInstance();
        ParamRespConfig config = orderManager.getSettings().getCurrentConfig();
        ComposingOrderData order = orderManager.getOrderState().composingState.getComposingOrder();
        BonusInfo bonusInfo = null;
        if(order.getEstimCostInfo()!=null && order.getEstimCostInfo().getBonusInfo()!=null) {
            bonusInfo = order.getEstimCostInfo().getBonusInfo();
        }
        double bonuses = config.getClientInfo().getBonusSum();
        // Every condition must hold, and an order with getWithdogovor set is never usable. The
        // comparison is strict, so a balance exactly equal to Settings.TOO_LOW_BONUS is not
        // usable.
        return (config.isBonusEnabled()
                && !order.getWithdogovor()
                && bonusInfo != null
                && bonusInfo.getBonusPayEnabled()
                && bonuses > Settings.TOO_LOW_BONUS);
    }

    public static void showBonusInfo(Context context) {
        final ParamRespConfig config = OrderManager.getInstance().getSettings().getCurrentConfig();
        // Nothing happens if bonuses are disabled. With a reference set, a balance at or below the
        // threshold opens the invite screen; otherwise the dialog opens with no follow-up action.
        if (config.isBonusEnabled()) {
            double bonusSum = config.getClientInfo().getBonusSum();
            if (config.getBonusInfoRef() != null && bonusSum <= Settings.TOO_LOW_BONUS) {
                context.startActivity(new Intent(context, frmInviteFriends.class));
            } else showUseBonusDialog(context, null);
        }
    }
}
