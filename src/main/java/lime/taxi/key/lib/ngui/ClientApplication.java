/*
 * Keeps the application-wide singleton and counts started activities to tell foreground from
 * background. When the count drops to zero an inactivity timer is armed, and when it rises from
 * zero the timer is cancelled. If the timer fires while an order is being tracked it is re-armed;
 * otherwise the order state machine is restarted through start().
 */
package lime.taxi.key.lib.ngui;

import android.os.Handler;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.state.OrderStatusState;
import lime.taxi.key.lib.service.state.RestoreState;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.util.NotificationChannels;

public class ClientApplication extends android.support.multidex.MultiDexApplication {
	protected Handler handler = new Handler();
    private ErrorLogger logger;
	private static ClientApplication instance;
	/**
	 * Raised by onAppStarted and lowered by onAppStopped; the two calls must come in pairs for
	 * isInForeground to stay correct.
	 */
	private long startedActivityCount = 0;

	private Handler inactivityHandler = new Handler();
	private Runnable inactivityExitTask = new Runnable() {
		@Override
		public void run() {
			OrderManager manager = OrderManager.getInstance();
			// An order in OrderStatusState keeps the app running: the timer is re-armed for
			// another full timeout.
			if (manager.getOrderState().getCurrentState() instanceof OrderStatusState) {
				logger.info("Too long user inactivity, but app in ExecutingOrderOnServer state. Delay exiting.");
				startInactivityTimer();
			}
			else {
				logger.warning("TO LONG USER INACTIVITY. EXITING...");
				manager.getOrderState().start();
			}
		}
	};

	public static ClientApplication getInstance() {
		return instance;
	}

	public ClientApplication() {
		// Set in the constructor so getInstance works before onCreate, although logger stays null
		// until onCreate runs.
		instance = this;
		// Чистим шину
		de.greenrobot.event.EventBus.builder().throwSubscriberException(false).installDefaultEventBus();
	}

	public boolean isInForeground() {
		return startedActivityCount > 0;
	}

	public void onAppStopped() {
		startedActivityCount--;
		if (startedActivityCount == 0) {
			logger.info("Application In Background now");
			startInactivityTimer();
		}
		updateLastUserActivity();
	}

	public void onAppStarted() {
		// The timer is cancelled only on the 0-to-1 change; further starts only raise the count.
		if (startedActivityCount == 0) {
			logger.info("Application In Foreground now");
			cancelInactivityTimer();
		}
		startedActivityCount++;
	}

	public void startInactivityTimer() {
		updateLastUserActivity();
		cancelInactivityTimer();
		// In RestoreState no exit task is posted, but the timestamp is still updated and any
		// pending task is cancelled.
		if (!(OrderManager.getInstance().getOrderState().getCurrentState() instanceof RestoreState)) {
			inactivityHandler.postDelayed(inactivityExitTask, Settings.TIMEOUT_USERINACTIVITY_EXITAPP);
		}
	}

	/**
	 * A null token removes every callback and message on this handler, which is used here only for
	 * the exit task.
	 */
	public void cancelInactivityTimer() { inactivityHandler.removeCallbacksAndMessages(null); }

	public void updateLastUserActivity() { OrderManager.getInstance().getSettings().updateLastUserActivityTS(); }

	@Override
    public void onCreate() {
        super.onCreate();
        // logger is assigned here, so onAppStarted and onAppStopped must not run before onCreate.
        logger = ErrorLogger.getInstance();
		OrderManager.getInstance().initialize(this);

        // Создаём каналы уведомлений
        NotificationChannels.createChannels(this);
    }
}
