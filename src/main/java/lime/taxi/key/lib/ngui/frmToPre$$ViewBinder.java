/*
 * Connects the destination-picker layout to its fragment. It fills the tabs, pager and no-address
 * row fields by id. Clicks on the no-address row go to withoutAddress and clicks on the search
 * area go to gotoManualAddress, each through a debouncing listener. The search area is bound only
 * for its click, so unbind clears just the three fields.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmToPre$$ViewBinder<T extends frmToPre> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
        view = finder.findRequiredView(source, R.id.liWithoutAddr, "field 'liWithoutAddr' and method 'withoutAddress'");
        // Kept as a plain View because the fragment only toggles its visibility and listens for
        // clicks.
        target.liWithoutAddr = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.withoutAddress();
            }
        });
        view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
        view = finder.findRequiredView(source, R.id.flSearch, "method 'gotoManualAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.gotoManualAddress();
            }
        });
    }

    @Override public void unbind(T target) {
        target.tabs = null;
        target.liWithoutAddr = null;
        target.pager = null;
    }
}
