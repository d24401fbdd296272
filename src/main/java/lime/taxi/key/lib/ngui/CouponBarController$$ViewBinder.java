/*
 * Wires CouponBarController to its inflated layout. bind looks up the icon, container, bar and
 * text views, assigns them to the fields and sends clicks on llCoupon to onCouponClick; unbind
 * sets the same four fields back to null.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class CouponBarController$$ViewBinder<T extends CouponBarController> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when an id is absent, so the coupon
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.ivCouponIcon, "field 'ivCouponIcon'");
    target.ivCouponIcon = finder.castView(view, R.id.ivCouponIcon, "field 'ivCouponIcon'");
    view = finder.findRequiredView(source, R.id.llCoupon, "field 'llCoupon' and method 'onCouponClick'");
    target.llCoupon = view;
    // The debouncing listener ignores a click that follows another at once, so a double tap opens
    // the payment screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCouponClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = view;
    view = finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon'");
    target.tvCoupon = finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");
  }

  @Override public void unbind(T target) {
    target.ivCouponIcon = null;
    target.llCoupon = null;
    target.bar = null;
    target.tvCoupon = null;
  }
}
