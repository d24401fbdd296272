/*
 * Stores the rgDistrict radio group and routes clicks on btnOK to onOkButtonClick through
 * ButterKnife's debouncing listener, which drops rapid repeated clicks. Unbinding clears only the
 * radio group field, and the click listener stays on the button.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmDistrict$$ViewBinder<T extends lime.taxi.key.lib.ngui.frmDistrict> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rgDistrict, "field 'rgDistrict'");
    target.rgDistrict = finder.castView(view, R.id.rgDistrict, "field 'rgDistrict'");
    view = finder.findRequiredView(source, R.id.btnOK, "method 'onOkButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.onOkButtonClick(clicked);
        }
      });
  }

  @Override public void unbind(T target) {
    target.rgDistrict = null;
  }
}
