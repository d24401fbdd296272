/*
 * Shows the first-run screen. A non-empty licence URL selects the agreement layout and loads the
 * URL into the web view; otherwise the start theme and logo layout are used. OK opens district
 * selection, and Back restarts the order state and closes the screen.
 */
package lime.taxi.key.lib.ngui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.id106.R;

public class FirstRunActivity extends BaseActivity {
	@Bind(R.id.webView)
	WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String licenseUrl = getString(R.string.licence_agreement_url);
		boolean isLicenseVisible = !licenseUrl.equals("");

		if (isLicenseVisible) {
			setContentView(R.layout.frmagreement);
		}
		else {
			// The theme is set before setContentView so the inflated logo layout uses it.
			setTheme(R.style.AppTheme_Start);
			setContentView(R.layout.frmlogo);
		}
		ButterKnife.bind(this, this);

		if (isLicenseVisible) {
			webView.loadUrl(licenseUrl);
		}
	}

	@OnClick(R.id.btnOK)
	public void onOkButtonClicked() {
        logger.close();
		Intent i = new Intent(getBaseContext(), frmDistrict.class);
		// frmDistrict receives autoSelectIfOne set to true, and this activity stays on the back
		// stack.
		i.putExtra("autoSelectIfOne", true);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
        getService().getOrderState().start();
		finish();
	}
}
