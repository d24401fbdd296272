/*
 * Root binder for the post-trip summary: bind fills six text fields from the inflated view by id,
 * and unbind nulls them. Subclass binders call it before handling their own fields.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lime.taxi.key.id106.R;

public class frmCheckTripBase$$ViewBinder<T extends frmCheckTripBase> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView throws if the id is absent from the view; the quoted string names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvDistance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tvDistance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tvCostVal, "field 'tvCostVal'");
    target.tvCostVal = finder.castView(view, R.id.tvCostVal, "field 'tvCostVal'");
    view = finder.findRequiredView(source, R.id.tvBonusPay, "field 'tvBonusPay'");
    target.tvBonusPay = finder.castView(view, R.id.tvBonusPay, "field 'tvBonusPay'");
    view = finder.findRequiredView(source, R.id.tvBonusAcc, "field 'tvBonusAcc'");
    target.tvBonusAcc = finder.castView(view, R.id.tvBonusAcc, "field 'tvBonusAcc'");
    view = finder.findRequiredView(source, R.id.tvBonusStatus, "field 'tvBonusStatus'");
    target.tvBonusStatus = finder.castView(view, R.id.tvBonusStatus, "field 'tvBonusStatus'");
  }

  /**
   * Releases the six view references; subclass binders run this before clearing their own fields.
   */
  @Override public void unbind(T target) {
    target.tvTime = null;
    target.tvDistance = null;
    target.tvCostVal = null;
    target.tvBonusPay = null;
    target.tvBonusAcc = null;
    target.tvBonusStatus = null;
  }
}
