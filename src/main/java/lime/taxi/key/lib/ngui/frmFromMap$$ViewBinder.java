/*
 * Binds the map screen's fields and click handlers from the layout. bind looks up each view by id
 * in source and assigns it to a field of target or wires its clicks to a method of target. unbind
 * clears only the five view fields, so the click listeners stay on their views.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mapbox.mapboxsdk.maps.MapView;

import lime.taxi.key.id106.R;

public class frmFromMap$$ViewBinder<T extends frmFromMap> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes the lookup fail, and the quoted text names the
    // field or method that needed it.
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.tvFirstLine, "field 'tvFirstLine'");
    target.tvFirstLine = finder.castView(view, R.id.tvFirstLine, "field 'tvFirstLine'");
    view = finder.findRequiredView(source, R.id.tvSecondLine, "field 'tvSecondLine'");
    target.tvSecondLine = finder.castView(view, R.id.tvSecondLine, "field 'tvSecondLine'");
    view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.ivCurrent, "field 'ivCurrent'");
    target.ivCurrent = finder.castView(view, R.id.ivCurrent, "field 'ivCurrent'");
    // The four buttons all use debouncing listeners, so a burst of rapid taps on one button runs
    // its handler only once.
    view = finder.findRequiredView(source, R.id.fbCurrentLocation, "method 'onCurrentLocationClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCurrentLocationClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnOK, "method 'onOkClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.fbSearch, "method 'onSearchClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.llAddress, "method 'onAddressBarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddressBarClick();
      }
    });
  }

  /**
   * Only the fields are cleared here; the views themselves, and the listeners set in bind, are
   * left in place.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.tvFirstLine = null;
    target.tvSecondLine = null;
    target.ivIcon = null;
    target.ivCurrent = null;
  }
}
