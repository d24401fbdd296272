/*
 * Binds the three card entry fields and the add button of the card form. It attaches a debouncing
 * click listener to the button that calls onBtnAddClick. unbind clears all four fields but leaves
 * the listener on the button.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class frmCardSetupAdd$$ViewBinder<T extends frmCardSetupAdd> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edCardNum, "field 'edCardNum'");
    target.edCardNum = finder.castView(view, R.id.edCardNum, "field 'edCardNum'");
    
    view = finder.findRequiredView(source, R.id.edExpDate, "field 'edExpDate'");
    target.edExpDate = finder.castView(view, R.id.edExpDate, "field 'edExpDate'");
    
    view = finder.findRequiredView(source, R.id.edCVV, "field 'edCVV'");
    target.edCVV = finder.castView(view, R.id.edCVV, "field 'edCVV'");
    
    // One lookup serves both the btnAdd field and the click method, so the failure text names
    // both.
    view = finder.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onBtnAddClick'");
    target.btnAdd = finder.castView(view, R.id.btnAdd, "field 'btnAdd'");
    // The listener captures target, which is why target is declared final in bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBtnAddClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.edCardNum = null;
    target.edExpDate = null;
    target.edCVV = null;
    target.btnAdd = null;
  }
}
