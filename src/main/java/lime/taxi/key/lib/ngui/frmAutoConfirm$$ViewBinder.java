/*
 * Binds svContainer and attaches debouncing click listeners to the cancel and confirm buttons.
 * These listeners forward to onCancelClick and onConfirmClick on the target.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmAutoConfirm$$ViewBinder<T extends frmAutoConfirm> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.svContainer, "field 'svContainer'");
    target.svContainer = finder.castView(view, R.id.svContainer, "field 'svContainer'");
    // The button views are not stored in fields; they are only looked up to receive listeners, so
    // the description names the method.
    view = finder.findRequiredView(source, R.id.btnCancelOrder, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btnConfirmOrder, "method 'onConfirmClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onConfirmClick(v);
      }
    });
  }

  /**
   * Only svContainer is cleared; the click listeners stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.svContainer = null;
  }
}
