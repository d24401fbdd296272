/*
 * Drives the bonus bar. The constructor inflates its layout, binds the views and loads the ringing
 * animation. updateBonusBar reads the current config from OrderManager's settings and either shows
 * the formatted bonus balance with a ringing icon or hides the bar. Tapping the bar opens the
 * bonus info dialog.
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
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

class BonusBarController {
    private Activity activity;

    @Bind(R.id.ivBonusIcon)
    ImageView ivBonusIcon;
    @Bind(R.id.llBonus)
    View llBonus;
    @Bind(R.id.bar)
    View bar;
    @Bind(R.id.tvBonus)
    TextView tvBonus;

    private Animation ringAnimation;

    public BonusBarController(Activity activity, LayoutInflater inflater, ViewGroup container) {
        this.activity = activity;
        // attachToRoot is false, so the bar is not added to container; container only supplies
        // layout parameters for the inflation.
        ButterKnife.bind(this, inflater.inflate(R.layout.bonusbar, container, false));
        ringAnimation = AnimationUtils.loadAnimation(activity, R.anim.ringing);
    }

    private OrderManager getService() { return OrderManager.getInstance(); }

    @OnClick(R.id.llBonus)
    void onBonusClick() { BonusDialogs.showBonusInfo(activity); }

    public void updateBonusBar() {
        FormatHolder formatters = getService().getSettings().getFormatters();
        ParamRespConfig config = getService().getSettings().getCurrentConfig();
        if (config.isBonusEnabled()) {
            double bonusSum = config.getClientInfo().getBonusSum();
            tvBonus.setText(activity.getString(R.string.bonus_bar_balance, formatters.currencyFormatter.formatNumber(bonusSum)));
            llBonus.setVisibility(View.VISIBLE);
            // This check keeps repeated updates from restarting the ringing animation at its first
            // frame.
            if (ivBonusIcon.getAnimation() == null)
                ivBonusIcon.startAnimation(ringAnimation);
        } else {
            llBonus.setVisibility(View.GONE);
            // Hiding also stops the animation, so the next visible update starts it again.
            ivBonusIcon.clearAnimation();
        }
    }
}
