/*
 * Wires frmFavoriteAddress to its inflated layout after binding. It stores the list and empty-text
 * views in the fragment's fields, routes list item taps to onAddressItemClick and add-button
 * clicks to onAddClick, and clears the fields again on unbind.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmFavoriteAddress$$ViewBinder<T extends frmFavoriteAddress> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, so the layout must contain the list, the empty
    // text and the add button.
    view = finder.findRequiredView(source, R.id.favoriteAddressList, "field 'lvFavoriteAddresses' and method 'onAddressItemClick'");
    target.lvFavoriteAddresses = finder.castView(view, R.id.favoriteAddressList, "field 'lvFavoriteAddresses'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onAddressItemClick(p0, p1, p2, p3);
      }
    });
    view = finder.findRequiredView(source, R.id.tvEmpty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tvEmpty, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.btnAdd, "method 'onAddClick'");
    // The debouncing listener suppresses repeated clicks in quick succession before calling
    // onAddClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are released; the listeners set in bind stay attached to the views.
    target.lvFavoriteAddresses = null;
    target.tvEmpty = null;
  }
}
