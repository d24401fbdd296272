/*
 * Binds FirstRunActivity's views: webView is looked up as optional, and a click on btnOK calls
 * onOkButtonClicked; unbind clears webView.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lime.taxi.key.id106.R;

public class FirstRunActivity$$ViewBinder<T extends FirstRunActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional because the logo layout may lack a web view; webView is then null. btnOK is
    // required, so both layouts need it.
    view = finder.findOptionalView(source, R.id.webView, null);
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.btnOK, "method 'onOkButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onOkButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
