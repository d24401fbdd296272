/*
 * Binds the pay-status row and its text view after the parent frmCheckTrip binder has filled its
 * fields; unbind clears the parent's fields first, then nulls these two.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lime.taxi.key.id106.R;

public class frmCheckTripPaymentSuccess$$ViewBinder<T extends frmCheckTripPaymentSuccess> extends frmCheckTrip$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first; a missing llPayStatus or tvPayStatus id makes findRequiredView throw.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.llPayStatus, "field 'llPayStatus'");
    target.llPayStatus = finder.castView(view, R.id.llPayStatus, "field 'llPayStatus'");
    view = finder.findRequiredView(source, R.id.tvPayStatus, "field 'tvPayStatus'");
    target.tvPayStatus = finder.castView(view, R.id.tvPayStatus, "field 'tvPayStatus'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.llPayStatus = null;
    target.tvPayStatus = null;
  }
}
