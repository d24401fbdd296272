/*
 * Reads the install referrer broadcast and saves any taxipromo code it carries into the settings.
 * It then passes the same intent on to the Google Analytics campaign receiver.
 */
package lime.taxi.key.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ReferrerPromoReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		saveReferrerPromo(intent);
		forwardToAnalytics(context, intent);
	}
	private void saveReferrerPromo(Intent intent) {
		if (intent == null) {
			return;
		}
		String refValue = intent.getStringExtra("referrer");
		if (TextUtils.isEmpty(refValue)) {
			return;
		}
		Log.w("PROMO", "Referrer is: " + refValue);
		// The referrer is a bare query string, so it is appended to a fixed http base to let Uri
		// parse its parameters. For example, utm_source=a&taxipromo=X7 yields the promo X7.
		Uri uri = Uri.parse("http://aaa.xxx/?" + refValue);
		String promo = uri.getQueryParameter("taxipromo");
		if (TextUtils.isEmpty(promo)) {
			return;
		}
		Log.w("PROMO", "Referrer Promo is: " + promo);
		OrderManager.getInstance().getSettings().setPromoCode(promo);
	}

	private void forwardToAnalytics(Context context, Intent intent) {
		com.google.android.gms.analytics.CampaignTrackingReceiver ar = new com.google.android.gms.analytics.CampaignTrackingReceiver();
		ar.onReceive(context, intent);
	}
}
