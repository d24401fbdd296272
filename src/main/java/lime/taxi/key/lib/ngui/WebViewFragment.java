/*
 * Hosts one WebView that is kept across view recreations. The fragment is retained, the WebView is
 * built on the first onCreateView and re-added to the container each time, and onDetach removes it
 * and points its context at the application. Link clicks pass through handleUrl, which treats a
 * URL containing "_blank" as the end of the flow and calls onLoadSuccess or onLoadError; any other
 * URL is loaded in the same view. loadPostForm lets subclasses open a page with an HTTP POST by
 * loading a self-submitting form.
 */
package lime.taxi.key.lib.ngui;

import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Map;

import lime.taxi.key.id106.R;

/**
 * Фрагмент с вебвью
 */
public abstract class WebViewFragment extends BaseFragment {
	WebView webView = null;
	FrameLayout container;
	Handler handler = new Handler();

	WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			logger.info("onPageStarted url=" + url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			logger.info("shouldOverrideUrlLoading url=" + url);
			// Returning true in every case keeps navigation inside this WebView; URLs that
			// handleUrl did not intercept are loaded here explicitly.
			if (!handleUrl(url))
				view.loadUrl(url);

			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	};

	protected void closeIfViewAlive() {
		// Pops the fragment whenever its view is still alive.
		if (!isViewDestroyed())
			popFragment();
	}

	protected abstract void onLoadSuccess();
	protected abstract void onLoadError();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.frmregistercard, container, false);
		this.container = (FrameLayout) view.findViewById(R.id.flWebContainer);

		// The WebView is built only once; later views reattach the same instance. Its context
		// wraps the current activity, so a retained WebView holds no destroyed activity.
		if (webView == null) {
			webView = new WebView(new MutableContextWrapper(getActivity()));
			webView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			webView.setWebViewClient(webViewClient);

			webView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Back walks the page history while there is any; otherwise false lets the
					// back key reach the fragment's host. The goBack call is posted to the
					// handler, so it runs after this key event has been handled.
					if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								webView.goBack();
							}
						});

						return true;
					}
					return false;
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int progress) {
					// Progress is reported only while the fragment is started. Below 100 the
					// indicator is shown, and at exactly 100 it is hidden.
					if (isStarted()) {
						if (progress < 100) {
							showProgress(-2, null);
						}

						if (progress == 100) {
							hideProgress(-2);
						}
					}
				}
			});
			WebSettings settings = webView.getSettings();
			settings.setBuiltInZoomControls(false);
			settings.setJavaScriptEnabled(true);
		}

		((MutableContextWrapper) webView.getContext()).setBaseContext(getActivity());
		this.container.addView(webView);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance is what keeps the webView field, and its loaded page, alive
		// across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public void onDetach() {
		// The WebView must leave the old container before onCreateView can add it to a new one.
		container.removeView(webView);
		((MutableContextWrapper) webView.getContext()).setBaseContext(getActivity().getApplicationContext());
		super.onDetach();
	}

	private boolean handleUrl(String url) {
		// Перехватываем переходы для реагирования
		boolean doIntercept = false;
		// Example: a URL containing "_blank_error" calls onLoadError, and one with only "_blank"
		// calls onLoadSuccess. Without an activity nothing is intercepted, and the URL is loaded
		// normally.
		if (getActivity() != null && url.contains("_blank")) {
			if (url.contains("_error")) {
				onLoadError();
			} else {
				onLoadSuccess();
			}
			doIntercept = true;
		}
		return doIntercept;
	}

	protected static void loadPostForm(WebView webView, String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder();

		sb.append("<html><head></head>");
		// The body's onload submits the form, so the page posts itself as soon as it loads.
		sb.append("<body onload='form1.submit()'>");
		sb.append(String.format("<form id='form1' action='%s' method='%s'>",
				TextUtils.htmlEncode(url), "post"));
		// The URL and every key and value are HTML-escaped, so a value like a&b becomes a&amp;b
		// and quotes stay inside the single-quoted attributes.
		for (Map.Entry<String, String> param : params.entrySet()) {
			sb.append(String.format("<input name='%s' type='hidden' value='%s' />",
					TextUtils.htmlEncode(param.getKey()),
					TextUtils.htmlEncode(param.getValue())));
		}
		sb.append("</form></body></html>");

		webView.loadData(sb.toString(), "text/html", "UTF-8");
	}
}
