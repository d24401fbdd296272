/*
 * Shows a web page inside the app in a WebView, with the title and URL passed as fragment
 * arguments by newInstance. Links open in the same WebView. The back key steps back through its
 * history until none is left, and then the key is passed on to the normal back handling.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import lime.taxi.key.id106.R;

public class BrowserFragment extends BaseFragment {
	public static String titleKey = "title";
	public static String urlKey = "url";

	public static BrowserFragment newInstance(String title, String url) {
		Bundle bundle = new Bundle();
		bundle.putString(titleKey, title);
		bundle.putString(urlKey, url);
		BrowserFragment f = new BrowserFragment();
		f.setArguments(bundle);
		return f;
	}

	private String title;
	private String url;
	/**
	 * Message 1 asks for one step back in the WebView history; the step runs on a later pass of
	 * the main thread's message loop, not inside the key callback.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				goBack();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frmbrowser, container, false);
		Bundle args = getArguments();
		// Without arguments, title and url stay null.
		if (args != null) {
			title = args.getString(titleKey);
			url = args.getString(urlKey);
		}
		webView = (WebView) v.findViewById(R.id.webView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result;
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& webView.canGoBack()) {
					handler.sendEmptyMessage(1);
					result = true;
				} else {
					result = false;
				}
				return result;
			}
		});

		WebSettings webSettings = webView.getSettings();
		// A wide viewport with overview mode fits the page to the screen width, while the minimum
		// font size keeps text readable and the zoom controls allow enlarging.
		webSettings.setMinimumFontSize(18);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
		return v;
	}

	@Override
	public String getTitle() {
		return title;
	}

	WebView webView;

	private void goBack() {
		webView.goBack();
	}
}
