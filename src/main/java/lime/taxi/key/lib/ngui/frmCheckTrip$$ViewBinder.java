/*
 * Extends the base trip binder. bind first lets frmCheckTripBase$$ViewBinder bind its fields, then
 * finds the rating block, the blacklist warning, the rating bar, the trip comment field and the OK
 * button. unbind likewise clears the base fields first and then these six.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;

import lime.taxi.key.id106.R;

public class frmCheckTrip$$ViewBinder<T extends frmCheckTrip> extends frmCheckTripBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.llRating, "field 'llRating'");
    target.llRating = finder.castView(view, R.id.llRating, "field 'llRating'");
    
    view = finder.findRequiredView(source, R.id.llRatingAndDone, "field 'llRatingAndDone'");
    target.llRatingAndDone = finder.castView(view, R.id.llRatingAndDone, "field 'llRatingAndDone'");
    
    view = finder.findRequiredView(source, R.id.tvBlackListWarn, "field 'tvBlackListWarn'");
    // tvBlackListWarn is declared as a plain View, so the found view is assigned without castView.
    target.tvBlackListWarn = view;
    
    view = finder.findRequiredView(source, R.id.rbVoditel, "field 'rbVoditel'");
    target.rbVoditel = finder.castView(view, R.id.rbVoditel, "field 'rbVoditel'");
    
    view = finder.findRequiredView(source, R.id.edCommentTrip, "field 'edCommentTrip'");
    target.edCommentTrip = finder.castView(view, R.id.edCommentTrip, "field 'edCommentTrip'");
    
    view = finder.findRequiredView(source, R.id.btnOK, "field 'btnOK'");
    target.btnOK = finder.castView(view, R.id.btnOK, "field 'btnOK'");
  }

  @Override public void unbind(T target) {
    // The superclass clears its own fields first, matching the order used in bind.
    super.unbind(target);

    target.llRating = null;
    target.llRatingAndDone = null;
    target.tvBlackListWarn = null;
    target.rbVoditel = null;
    target.edCommentTrip = null;
    target.btnOK = null;
  }
}
