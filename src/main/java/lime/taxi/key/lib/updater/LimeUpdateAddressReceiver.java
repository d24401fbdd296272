package lime.taxi.key.lib.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lime.taxi.key.lib.service.AddressBaseUpdater;
import lime.taxi.key.lib.util.ErrorLogger;

/**
 * Alarm receiver (set by OrderManager, every 29 hours) that reloads the address base when the
 * server's copy changed. The check and the load block, so they run on their own thread.
 */
public class LimeUpdateAddressReceiver extends BroadcastReceiver {
	private ErrorLogger lLogger;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field because the worker thread logs through it.
		lLogger = ErrorLogger.getInstance();
		// Set on every broadcast; it replaces the process-wide default handler.
		Thread.setDefaultUncaughtExceptionHandler(lLogger);

		lLogger.log(true, "on recieve update address base start");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new AddressBaseUpdater().updateAddressBaseIfChanged();
				} catch (Exception e) {
					// Logged and dropped; nothing here retries before the next broadcast.
					lLogger.logException("Error while updating address base ", e);
				}
			}
		}).start();
	}
}
