/*
 * Connects frmFromPre's layout to its fields and handlers. bind looks up each required view in
 * source, stores it in the matching field on the target, and attaches listeners that call back
 * into the fragment. All three address lists share one item click handler, onAddressItemClick, and
 * the search area calls gotoManualAddress. unbind clears the five view fields and must follow a
 * bind on the same target.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmFromPre$$ViewBinder<T extends frmFromPre> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field and method in the given text when the
    // id is absent, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.nearestAddressList, "field 'lvNearestAddresses' and method 'onAddressItemClick'");
    target.lvNearestAddresses = finder.castView(view, R.id.nearestAddressList, "field 'lvNearestAddresses'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onAddressItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.historyAddressList, "field 'lvHistoryAddresses' and method 'onAddressItemClick'");
    target.lvHistoryAddresses = finder.castView(view, R.id.historyAddressList, "field 'lvHistoryAddresses'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onAddressItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.favoriteAddressList, "field 'lvFavoriteAddresses' and method 'onAddressItemClick'");
    target.lvFavoriteAddresses = finder.castView(view, R.id.favoriteAddressList, "field 'lvFavoriteAddresses'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onAddressItemClick(p0, p1, p2, p3);
        }
      });
    target.pager = finder.castView(finder.findRequiredView(source, R.id.pager, "field 'pager'"), R.id.pager, "field 'pager'");
    target.tabs = finder.castView(finder.findRequiredView(source, R.id.tabs, "field 'tabs'"), R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.flSearch, "method 'gotoManualAddress'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after the first, so
    // a double tap starts only one manual search.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.gotoManualAddress();
        }
      });
  }

  @Override public void unbind(T target) {
    target.lvNearestAddresses = null;
    target.lvHistoryAddresses = null;
    target.lvFavoriteAddresses = null;
    target.pager = null;
    target.tabs = null;
  }
}
