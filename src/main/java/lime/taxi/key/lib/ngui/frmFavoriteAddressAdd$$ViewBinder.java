/*
 * Binds frmFavoriteAddressAdd's views and handlers to an inflated layout. bind looks up each
 * required view by id in the source, casts it into the target's field, and attaches listeners.
 * Item clicks from both address lists go to onAddressItemClick, and clicks on the search area go
 * to gotoManualAddress. unbind clears the four view fields again.
 */
package lime.taxi.key.lib.ngui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmFavoriteAddressAdd$$ViewBinder<T extends frmFavoriteAddressAdd> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view is kept in a local because it both fills the field and receives the item
        // listener; the description string names both uses and is what ButterKnife reports if the
        // id is missing from the layout.
        view = (View) finder.findRequiredView(source, R.id.nearestAddressList, "field 'lvNearestAddresses' and method 'onAddressItemClick'");
        target.lvNearestAddresses = finder.castView(view, R.id.nearestAddressList, "field 'lvNearestAddresses'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4) {
                target.onAddressItemClick(p1, p2, p3, p4);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.historyAddressList, "field 'lvHistoryAddresses' and method 'onAddressItemClick'");
        target.lvHistoryAddresses = finder.castView(view, R.id.historyAddressList, "field 'lvHistoryAddresses'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p1, View p2, int p3, long p4) {
                target.onAddressItemClick(p1, p2, p3, p4);
            }
        });
        // The pager and tabs get no listeners, so lookup and cast are done in one expression.
        target.pager = finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
        target.tabs = finder.castView((View) finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
        view = (View) finder.findRequiredView(source, R.id.flSearch, "method 'gotoManualAddress'");
        // ButterKnife's debouncing listener drops clicks that arrive right after an accepted one,
        // so rapid taps open the search only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.gotoManualAddress();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to views of a destroyed layout; only
        // fields are cleared, not listeners.
        target.lvNearestAddresses = null;
        target.lvHistoryAddresses = null;
        target.pager = null;
        target.tabs = null;
    }
}
