// Stand-in for Google Analytics' install-campaign receiver, CampaignTrackingReceiver: reads the
// "referrer" extra of the install broadcast and logs it.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (referrer != null) {
            Log.i(Tracker.TAG, "Campaign referrer: " + referrer);
        }
    }
}
