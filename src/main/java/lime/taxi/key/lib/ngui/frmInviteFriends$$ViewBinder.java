/*
 * Binds the five view fields of the invite-friends screen from a view source and clears them
 * again. bind looks up each id and casts it to the target field's declared type, and unbind sets
 * the same five fields back to null.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lime.taxi.key.id106.R;

public class frmInviteFriends$$ViewBinder<T extends frmInviteFriends> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails binding. The
   * quoted field name labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvInfoInvite, "field 'tvInfoInvite'");
    target.tvInfoInvite = finder.castView(view, R.id.tvInfoInvite, "field 'tvInfoInvite'");
    view = finder.findRequiredView(source, R.id.tvPromoCode, "field 'tvPromoCode'");
    target.tvPromoCode = finder.castView(view, R.id.tvPromoCode, "field 'tvPromoCode'");
    view = finder.findRequiredView(source, R.id.llInviteTitle, "field 'llInviteTitle'");
    target.llInviteTitle = finder.castView(view, R.id.llInviteTitle, "field 'llInviteTitle'");
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.btnInvite, "field 'btnInvite'");
    target.btnInvite = finder.castView(view, R.id.btnInvite, "field 'btnInvite'");
  }

  /**
   * Clears exactly the fields bind assigned, so the target keeps no references to the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvInfoInvite = null;
    target.tvPromoCode = null;
    target.llInviteTitle = null;
    target.btnCancel = null;
    target.btnInvite = null;
  }
}
