/*
 * Wires BonusBarController to its inflated layout. bind looks up each bound view, assigns the
 * fields and routes clicks on llBonus to onBonusClick; unbind clears the same four fields.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class BonusBarController$$ViewBinder<T extends BonusBarController> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when an id is absent, so the layout must
    // contain all four ids.
    view = finder.findRequiredView(source, R.id.ivBonusIcon, "field 'ivBonusIcon'");
    target.ivBonusIcon = finder.castView(view, R.id.ivBonusIcon, "field 'ivBonusIcon'");
    view = finder.findRequiredView(source, R.id.llBonus, "field 'llBonus' and method 'onBonusClick'");
    target.llBonus = view;
    // The debouncing listener drops a click that comes right after another, so a double tap opens
    // the bonus info only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBonusClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = view;
    view = finder.findRequiredView(source, R.id.tvBonus, "field 'tvBonus'");
    target.tvBonus = finder.castView(view, R.id.tvBonus, "field 'tvBonus'");
  }

  @Override public void unbind(T target) {
    target.ivBonusIcon = null;
    target.llBonus = null;
    target.bar = null;
    target.tvBonus = null;
  }
}
