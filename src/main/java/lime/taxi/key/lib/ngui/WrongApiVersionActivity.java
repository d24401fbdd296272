package lime.taxi.key.lib.ngui;

import android.os.Bundle;

import lime.taxi.key.id106.R;

/**
 * Shown in the idle state, after the server refused this app's API version: the app has to be
 * updated.
 */
public class WrongApiVersionActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No view is wired up here; the screen is just this layout.
		setContentView(R.layout.frmwrongapiversion);
	}
}
