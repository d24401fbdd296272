/*
 * Looks up six views of the ask-payment screen by id and stores them in the fragment's fields,
 * after the parent binder has filled the shared trip-summary fields; unbind nulls the same six
 * after the parent clears its own.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import lime.taxi.key.id106.R;

public class frmCheckTripAskPayment$$ViewBinder<T extends frmCheckTripAskPayment> extends frmCheckTripBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first so the summary fields exist before the payment fields are set;
    // findRequiredView throws if an id is missing from the inflated layout, and the quoted string
    // names the field in that error.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.llPay, "field 'llPay'");
    target.llPay = finder.castView(view, R.id.llPay, "field 'llPay'");
    view = finder.findRequiredView(source, R.id.llTipsList, "field 'llTipsList'");
    target.llTipsList = finder.castView(view, R.id.llTipsList, "field 'llTipsList'");
    view = finder.findRequiredView(source, R.id.llTips, "field 'llTips'");
    target.llTips = finder.castView(view, R.id.llTips, "field 'llTips'");
    view = finder.findRequiredView(source, R.id.btnPay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btnPay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.btnPayCash, "field 'btnPayCash'");
    target.btnPayCash = finder.castView(view, R.id.btnPayCash, "field 'btnPayCash'");
    view = finder.findRequiredView(source, R.id.liPayType, "field 'liPayType'");
    target.liPayType = finder.castView(view, R.id.liPayType, "field 'liPayType'");
  }

  @Override public void unbind(T target) {
    // Mirrors bind: the parent clears the summary fields, then this clears the six payment fields
    // so the fragment no longer holds those views.
    super.unbind(target);

    target.llPay = null;
    target.llTipsList = null;
    target.llTips = null;
    target.btnPay = null;
    target.btnPayCash = null;
    target.liPayType = null;
  }
}
