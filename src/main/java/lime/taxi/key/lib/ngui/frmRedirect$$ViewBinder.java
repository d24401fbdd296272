/*
 * Connects the frmRedirect layout to its activity. bind finds three views by resource id and
 * stores them in the target's fields. It also gives each of the twelve drawer menu entries a click
 * listener that calls the matching target method. Every lookup uses findRequiredView, so a layout
 * without one of these ids fails at bind time, and the quoted field or method name appears in the
 * error. unbind clears the three view fields; the click listeners stay on their views.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmRedirect$$ViewBinder<T extends frmRedirect> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for each lookup. Only drawerLayout and llAddItems need castView,
   * because their fields have narrower types than View.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.connErrorMsg, "field 'tvConnErrorMsg'");
    // tvConnErrorMsg is declared as a plain View, so the found view is assigned without a cast.
    target.tvConnErrorMsg = view;
    view = finder.findRequiredView(source, R.id.llAddItems, "field 'llAddItems'");
    target.llAddItems = finder.castView(view, R.id.llAddItems, "field 'llAddItems'");
    view = finder.findRequiredView(source, R.id.liNewOrder, "method 'menuNewOrderClick'");
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so a double tap
    // cannot open two dialogs or push the same screen twice. The same pattern repeats for every
    // entry below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuNewOrderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liFavorites, "method 'menuFavoritesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuFavoritesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liHistory, "method 'menuTripHistoryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuTripHistoryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liBonusAccount, "method 'menuBonusAccountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuBonusAccountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liBonusInviteFriends, "method 'menuBonusIviteFriendClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuBonusIviteFriendClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liCardsInfo, "method 'menuCardsInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuCardsInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liBonusRegisterPromocode, "method 'menuBonusRegisterPromocodeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuBonusRegisterPromocodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liCoupons, "method 'menuCouponsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuCouponsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liAboutTarrifs, "method 'menuAboutTarrifsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuAboutTarrifsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liFeedback, "method 'menuFeedbackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuFeedbackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liPreferences, "method 'menuPreferencesClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuPreferencesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.liExit, "method 'menuExitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.menuExitClick();
      }
    });
  }

  /**
   * Only the bound fields are nulled, so the target stops holding these views. The listeners added
   * in bind are not detached and still point at the target.
   */
  @Override public void unbind(T target) {
    target.drawerLayout = null;
    target.tvConnErrorMsg = null;
    target.llAddItems = null;
  }
}
