/*
 * Connects the comment fragment's edComment and tvInfo fields to views found by id in the given
 * source, and sets both fields back to null on unbind.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;

import lime.taxi.key.id106.R;

public class frmAddressCommentLime$$ViewBinder<T extends frmAddressCommentLime> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain both views; the
    // quoted text names the field in that failure.
    view = finder.findRequiredView(source, R.id.edComment, "field 'edComment'");
    target.edComment = finder.castView(view, R.id.edComment, "field 'edComment'");
    
    view = finder.findRequiredView(source, R.id.tvInfo, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tvInfo, "field 'tvInfo'");
  }

  @Override public void unbind(T target) {
    target.edComment = null;
    target.tvInfo = null;
  }
}
