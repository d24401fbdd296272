/*
 * Finds the three views a frmChoosePayment fragment uses in the given source and stores them in
 * its fields, and unbind sets the same fields back to null. findRequiredView fails with the quoted
 * field text when an id is absent, and castView converts each view to its field's type.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lime.taxi.key.id106.R;

public class frmChoosePayment$$ViewBinder<T extends lime.taxi.key.lib.ngui.frmChoosePayment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llPaymentVariant, "field 'llPaymentVariant'");
    target.llPaymentVariant = finder.castView(view, R.id.llPaymentVariant, "field 'llPaymentVariant'");
    view = finder.findRequiredView(source, R.id.llCoupons, "field 'llCoupons'");
    target.llCoupons = finder.castView(view, R.id.llCoupons, "field 'llCoupons'");
    view = finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon'");
    target.tvCoupon = finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");
  }

  @Override public void unbind(T target) {
    target.llPaymentVariant = null;
    target.llCoupons = null;
    target.tvCoupon = null;
  }
}
