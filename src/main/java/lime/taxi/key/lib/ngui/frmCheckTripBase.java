/*
 * Base for post-trip screens: createBaseView inflates the shared layout, binds the summary fields
 * and fills distance, duration and cost from the current order's trip info. It then shows either
 * coupon or bonus lines depending on the current config. Subclasses call it from onCreateView and
 * add their own views to the result.
 */
package lime.taxi.key.lib.ngui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Date;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public abstract class frmCheckTripBase extends CancelableFragment {

    @Bind(R.id.tvTime)
    TextView tvTime;

    @Bind(R.id.tvDistance)
    TextView tvDistance;

    @Bind(R.id.tvCostVal)
    TextView tvCostVal;

    @Bind(R.id.tvBonusPay)
    TextView tvBonusPay;

    @Bind(R.id.tvBonusAcc)
    TextView tvBonusAcc;

    @Bind(R.id.tvBonusStatus)
    TextView tvBonusStatus;

    /**
     * All three bonus lines start hidden, so they stay hidden when there is no trip info or
     * neither coupons nor bonuses are enabled. Coupons take precedence: with both enabled, only
     * the coupon branch runs.
     */
    public View createBaseView(LayoutInflater inflater, ViewGroup container) {
        View result = inflater.inflate(R.layout.frmchecktrip, container, false);

        ButterKnife.bind(this, result);

        ParamRespOrderInfo orderInfo = getServices().getOrderState().getCurrentOrder();
        logger.log(true, "getSession().getPrefs()=" + getServices().getSettings());
        logger.log(true, "getSession().getPrefs().getAddressProvider()=" + getServices().getSettings().getAddressProvider());
        logger.log(true, "oi=" + orderInfo);

        tvBonusPay.setVisibility(View.GONE);
        tvBonusAcc.setVisibility(View.GONE);
        tvBonusStatus.setVisibility(View.GONE);

        TripInfo tripInfo = orderInfo.getTripInfo();
        if (tripInfo != null) {

            FormatHolder formatters = getServices().getSettings().getFormatters();

            tvDistance.setText(getString(R.string.frmchecktrip_distance, formatters.currencyFormatter.formatNumber(tripInfo.getDistance())));
            // trip time is given in minutes
            Date time = new Date((long) (tripInfo.getTime() * 60d * 1000));
            // The minutes become milliseconds from the epoch, e.g. 12.5 minutes gives 750000 ms,
            // and timeFormat renders that instant.
            tvTime.setText(formatters.timeFormat.format(time));
            tvCostVal.setText(getString(R.string.cost_exact, formatters.currencyFormatter.formatFull(tripInfo.getCostWithoutBonus())));
            // Coupon mode shows the coupon line only for a positive value and always hides the
            // accrued and balance lines.
            if (getServices().getSettings().getCurrentConfig().isCouponEnabled()) {
                if (tripInfo.getCouponValue() > 0) {
                    tvBonusPay.setVisibility(View.VISIBLE);
                    tvBonusPay.setText(getString(R.string.frmchecktrip_couponvalue, formatters.currencyFormatter.formatFull(tripInfo.getCouponValue())));
                } else {
                    tvBonusPay.setVisibility(View.GONE);
                }
                tvBonusAcc.setVisibility(View.GONE);
                tvBonusStatus.setVisibility(View.GONE);
            } else if (getServices().getSettings().getCurrentConfig().isBonusEnabled()) {
                if (tripInfo.getBonusPaySum() > 0.0) {
                    tvBonusPay.setVisibility(View.VISIBLE);
                    tvBonusPay.setText(getString(R.string.frmchecktrip_chargedbonus, formatters.currencyFormatter.formatNumber(tripInfo.getBonusPaySum())));
                } else {
                    tvBonusPay.setVisibility(View.GONE);
                }
                if (tripInfo.getBonusAccSum() > 0.0) {
                    tvBonusAcc.setVisibility(View.VISIBLE);
                    tvBonusAcc.setText(getString(R.string.frmchecktrip_addedbonus, formatters.currencyFormatter.formatNumber(tripInfo.getBonusAccSum())));
                } else {
                    tvBonusAcc.setVisibility(View.GONE);
                }
                tvBonusStatus.setVisibility(View.VISIBLE);
                tvBonusStatus.setText(getString(R.string.frmchecktrip_bonusbalance, formatters.currencyFormatter.formatNumber(tripInfo.getBalanceBonus())));
            }

        }

        return result;
    }

    /**
     * Does nothing, so the summary reflects only the order data read when the view was built.
     */
    @Override
    protected void onDataUpdated() {

    }


}
