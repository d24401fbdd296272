/*
 * Drives the coupon bar. The constructor inflates its layout, binds the views and loads the
 * ringing animation. updateCouponBar checks the current config's coupon flag and either shows the
 * formatted amount with a ringing icon or hides the bar. Tapping the bar asks the hosting activity
 * to show the payment choice fragment.
 */
package lime.taxi.key.lib.ngui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.service.OrderManager;

class CouponBarController {
    private Activity activity;

    @Bind(R.id.ivCouponIcon)
    ImageView ivCouponIcon;
    @Bind(R.id.llCoupon)
    View llCoupon;
    @Bind(R.id.bar)
    View bar;
    @Bind(R.id.tvCoupon)
    TextView tvCoupon;

    private Animation ringAnimation;

    public CouponBarController(Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        // attachToRoot is false, so the bar is not placed in container; container only supplies
        // layout parameters for the inflation.
        ButterKnife.bind(this, inflater.inflate(R.layout.couponbar, container, false));
        ringAnimation = AnimationUtils.loadAnimation(activity, R.anim.ringing);
    }

    private OrderManager getService() { return OrderManager.getInstance(); }

    @OnClick(R.id.llCoupon)
    void onCouponClick() { ((frmRedirect) activity).showFragment(frmChoosePayment.newInstance(false)); }

    public void updateCouponBar() {
        FormatHolder formatters = getService().getSettings().getFormatters();
        boolean isShow = getService().getSettings().getCurrentConfig().isCouponEnabled();
        if (isShow) {
            double bonusSum = getService().getSettings().getCurrentConfig().getClientInfo().getBonusSum();
            tvCoupon.setText(activity.getString(R.string.bonus_bar_balance, formatters.currencyFormatter.formatNumber(bonusSum)));
            llCoupon.setVisibility(View.VISIBLE);
            // This check keeps repeated updates from restarting the ringing animation.
            if (ivCouponIcon.getAnimation() == null)
                ivCouponIcon.startAnimation(ringAnimation);
        } else {
            llCoupon.setVisibility(View.GONE);
            // Stopping the animation on hide lets the next visible update start it again.
            ivCouponIcon.clearAnimation();
        }
    }
}
