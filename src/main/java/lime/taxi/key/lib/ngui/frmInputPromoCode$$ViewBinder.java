/*
 * Connects frmInputPromoCode's layout to its six view fields. bind finds each required view in
 * source and casts it into the matching field on the target. unbind sets the same six fields back
 * to null. No listeners are attached here; the activity wires its own.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;

import lime.taxi.key.id106.R;

public class frmInputPromoCode$$ViewBinder<T extends frmInputPromoCode> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the field when the id is missing, so the layout must
    // hold all six ids.
    view = finder.findRequiredView(source, R.id.edPromoCode, "field 'edPromoCode'");
    target.edPromoCode = finder.castView(view, R.id.edPromoCode, "field 'edPromoCode'");
    view = finder.findRequiredView(source, R.id.layPromoCode, "field 'layPromoCode'");
    target.layPromoCode = finder.castView(view, R.id.layPromoCode, "field 'layPromoCode'");
    view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK'");
    target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.tvRegisterPromoCodeInfo, "field 'tvRegisterPromoCodeInfo'");
    target.tvRegisterPromoCodeInfo = finder.castView(view, R.id.tvRegisterPromoCodeInfo, "field 'tvRegisterPromoCodeInfo'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.edPromoCode = null;
    target.layPromoCode = null;
    target.btnOK = null;
    target.btnCancel = null;
    target.tvRegisterPromoCodeInfo = null;
    target.tvTitle = null;
  }
}
