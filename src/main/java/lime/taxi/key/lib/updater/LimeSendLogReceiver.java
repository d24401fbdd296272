/*
 * On each broadcast it installs the error logger as the default uncaught exception handler. When a
 * Wi-Fi or mobile connection is up, it uploads the log on a new thread and cancels the alarm that
 * targets this receiver. Without a connection it does nothing more, so the alarm stays set.
 */
package lime.taxi.key.lib.updater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lime.taxi.key.lib.util.ErrorLogger;

public class LimeSendLogReceiver extends BroadcastReceiver {
	private ErrorLogger lLogger;

	@Override
	public void onReceive(Context context, Intent intent) {
		lLogger = ErrorLogger.getInstance();
		Thread.setDefaultUncaughtExceptionHandler(lLogger);
		this.context = context;

		lLogger.log(true, "on recieve sendlog start");
		if (hasNetwork(context)) {
			// The upload runs on its own thread because network work cannot run on the thread that
			// calls onReceive; its failures are only logged.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						LogUploader up = new LogUploader();
						up.upload();
					} catch (Exception e) {
						lLogger.logException("Error while uploading log ", e);
					}
				}
			}).start();
			lLogger.log(true, "cancel timer upload log");
			// Cancels an alarm whose PendingIntent names this receiver with request code 0; this
			// happens as soon as the upload thread starts, not after it succeeds.
			Intent cancelIntent = new Intent(context, LimeSendLogReceiver.class);
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		}
	}

	Context context;


	/**
	 * Returns true if any network reported as WIFI or MOBILE is connected, logging the state of
	 * each such one; other types are ignored.
	 */
	private boolean hasNetwork(Context context) {
		boolean wifi = false;
		boolean mobile = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected()) {
					wifi = true;
					lLogger.log(true, "WIFI CONNECTION AVAILABLE");
				} else {
					lLogger.log(true, "WIFI CONNECTION NOT AVAILABLE");
				}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected()) {
					mobile = true;
					lLogger.log(true, "MOBILE INTERNET CONNECTION AVAILABLE");
				} else {
					lLogger.log(true, "MOBILE INTERNET CONNECTION NOT AVAILABLE");
				}
		}
		return wifi || mobile;
	}

}
