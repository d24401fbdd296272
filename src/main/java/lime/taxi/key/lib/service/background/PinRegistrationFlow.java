/*
 * Drives phone registration as a numbered step machine: step 1 takes a phone number, 2 waits on a
 * pin request, 3 waits for the pin, 4 registers it, 5 resends it, 6 waits for the district config,
 * and 7 is registered. Each public action checks the current step, moves to a busy step and runs
 * the server call on the order manager's executor. That task applies its result only if the step
 * is still the one it set. Requesting a pin also starts a config and address base download, and
 * registration completes only once the server accepts the pin and that download has ended. Step
 * changes and errors are posted as EventBus events.
 */
package lime.taxi.key.lib.service.background;

import de.greenrobot.event.EventBus;
import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class PinRegistrationFlow {
	private String phone = "";
	private String pin = "";
	/**
	 * Reset by setStep on each real change, so it tells how long the flow has been in its current
	 * step.
	 */
	private long stepStartTime = System.currentTimeMillis();
	/**
	 * Set true by the download task when it ends, even on failure; registerPin reads it under the
	 * object lock.
	 */
	private boolean configLoaded = false;
	/**
	 * True only if both the district check and the address base load succeeded;
	 * completeRegistration uses it to choose success or failure.
	 */
	private boolean addressBaseLoaded = false;
	/**
	 * Volatile because executor tasks read and write it while the caller's thread does too.
	 */
	private volatile int step = 1;
	private volatile boolean downloading = false;
	ErrorLogger logger = ErrorLogger.getInstance();
	private final DistrictInfo district;
	/**
	 * Always 1 as the constructor sets it; stepBack and a failed completeRegistration return here.
	 */
	private final int initialStep;

	public PinRegistrationFlow(String phone, String pin, DistrictInfo district) {
		// Without a district no download runs, so a registration must not wait for its config.
		configLoaded = district == null;
		addressBaseLoaded = false;
		this.district = district;
		this.phone = phone;
		this.pin = pin;
		this.initialStep = 1;
		this.step = initialStep;
	}

	private OrderManager services() {
		return OrderManager.getInstance();
	}

	/**
	 * Does nothing when the step is unchanged; otherwise it resets the timer, logs, and posts a
	 * StepChange with both the new and old step so listeners see the transition.
	 */
	private void setStep(int newStep) {
		int oldStep = step;
		step = newStep;
		if(oldStep != step) {
			stepStartTime = System.currentTimeMillis();
			logger.info("setStep " + newStep);
			EventBus.getDefault().post(new StepChange(newStep, oldStep));
		}
	}

	/**
	 * Goes from waiting for the pin back to phone entry and returns true; steps 2, 4, 5, 6 and 7,
	 * and step 1 when it is already the initial step, fall to default and return false.
	 */
	public boolean stepBack() {
		switch(step) {
			case 3:
				setStep(1);
				return true;
			case 1:
				if(!isInitialStep()) {
					setStep(initialStep);
					return true;
				}
			default:
				return false;
		}
	}

	private String getString(int res) {
		return ClientApplication.getInstance().getString(res);
	}

	private void showError(String text) {
		EventBus.getDefault().post(new ErrorMessage(text));
	}

	/**
	 * Acts only at step 1 and only once a current config other than Settings.NullConfig exists;
	 * otherwise the call is ignored.
	 */
	public void requestPin(final String newPhone) {
		if(step == 1 && services().getSettings().getCurrentConfig() != Settings.NullConfig) {
			phone = newPhone;
			setStep(2);
			// Starts the config and address base download next to the pin request, so it can
			// finish while the user types the pin.
			downloadAddressBase();
			final Runnable o = new Runnable() {
				@Override public void run() {
					Thread.currentThread().setName("RequestPin");
					ParamRespSucces succes = services().requestPin(newPhone);
					// If the user stepped back or another action moved the flow while the request
					// ran, the response is dropped so it cannot override the newer step.
					if(step != 2) {
						logger.warning("incorrect transition requestPin, currentStep=" + step);
						return;
					}

					if(succes != null && succes.isSuccess()) {
						setStep(3);
					} else {
						// A failed or missing response returns to phone entry; a null response
						// shows the generic error text, otherwise the server's message is shown.
						setStep(1);
						showError(succes == null ? getString(R.string.app_error_common) : succes.getMsg());
					}
				}
			};

			services().getExecutor().execute(o);
		}
	}

	/**
	 * Resending uses the phone stored by requestPin and returns to step 3 whether or not it
	 * succeeds, so a pin can still be entered; only a failure shows an error.
	 */
	public void resendPin() {
		if(step == 3) {
			setStep(5);
			final Runnable o = new Runnable() {

				@Override public void run() {
					Thread.currentThread().setName("ResendPin");
					ParamRespSucces res = services().requestPin(phone);
					if(step != 5) {
						logger.warning("incorrect transitoin requestPin, currentStep=" + step);
						return;
					}
					if(res != null && res.isSuccess()) {
						setStep(3);
					} else {
						setStep(3);
						showError(res == null ? getString(R.string.app_error_common) : res.getMsg());
					}
				}
			};
			services().getExecutor().execute(o);
		}
	}

	public void registerPin(final String pinCode) {
		if(step == 3) {
			// Stored before the call so completeRegistration can pass it on later, possibly from
			// the download task's thread.
			pin = pinCode;
			setStep(4);
			Runnable o = new Runnable() {
				@Override public void run() {
					Thread.currentThread().setName("RegisterPin");
					ParamRespSucces res = services().registerUser(phone, pinCode);
					if(step != 4) {
						logger.warning("incorrect transitoin registerPin, currentStep=" + step);
						return;
					}

					if(res == null || !res.isSuccess()) {
						// On rejection the flow goes back to step 3 so the pin can be entered
						// again.
						setStep(3);
						showError(res == null ? getString(R.string.app_error_common) :
								res.getMsg());
					} else {
						// If the config is not ready yet the flow waits in step 6, and the
						// download task finishes the registration when it completes. The check
						// and the step change are one step under the lock the download task takes.
						synchronized (PinRegistrationFlow.this) {
							if(configLoaded) {
								completeRegistration();
							} else {
								setStep(6);
							}
						}
					}
				}
			};
			services().getExecutor().execute(o);
		}
	}

	public int getStep() {
		return step;
	}

	/**
	 * Non-null while a download task is queued or running; that task clears it under the object
	 * lock when it ends.
	 */
	Runnable pendingTask;

	/**
	 * Does nothing without a district, and skips a second call while a download is pending, so
	 * repeated pin requests start one download at a time.
	 */
	public void downloadAddressBase() {
		if(district == null) return;
		if(pendingTask != null) {
			logger.info("Attempt to download addressbase while downloading in progress. Skipping");
		} else {
			pendingTask = new Runnable() {
				@Override public void run() {
					Thread.currentThread().setName("RequestConfigAndDownloadingAddressBase");
					// Both flags are cleared first so a rerun cannot reuse the outcome of an
					// earlier download.
					configLoaded = false;
					addressBaseLoaded = false;
					logger.info("start requesting config");
					boolean succ = services().checkDistrict(district);
					logger.info("config requested =" + succ);
					if(succ) {
						logger.info("start loading addressbase");
						// The address base is loaded only after the district check succeeds, using
						// the settings' current config as read after that check.
						boolean abLoaded = services().loadAddressBase(services().getSettings().getCurrentConfig());
						logger.info("addressbase loaded succ=" + abLoaded);
						if(abLoaded) addressBaseLoaded = true;
					}
					synchronized (PinRegistrationFlow.this) {
						// Marked loaded even on failure, so a registration waiting in step 6 is
						// still completed, with addressBaseLoaded deciding the outcome.
						configLoaded = true;
						pendingTask = null;
						if(step == 6) {
							completeRegistration();
						}
					}
				}
			};
			services().getExecutor().execute(pendingTask);
		}
	}

	/**
	 * Both callers hold the object lock. With the address base loaded it moves to step 7 and hands
	 * phone and pin to the order state; otherwise it returns to the initial step with the generic
	 * error, so the user starts over.
	 */
	private void completeRegistration() {

		if(addressBaseLoaded) {
			setStep(7);
			services().getOrderState().onRegisterPin(phone, pin);
		} else {
			setStep(initialStep);
			showError(getString(R.string.app_error_common));
		}
	}

	public String getPhone() {
		return phone;
	}

	public String getPin() {
		return pin;
	}

	public boolean isInitialStep() {
		return step == initialStep;
	}

	public long getStepStartTime() {
		return stepStartTime;
	}

	/**
	 * Posted on EventBus by showError with the text to show the user.
	 */
	public static class ErrorMessage {
		public final String message;

		public ErrorMessage(String message) {
			this.message = message;
		}
	}

	/**
	 * Posted on EventBus by setStep only when the step actually changes.
	 */
	public static class StepChange {
		public final int newStep;
		public final int oldStep;

		public StepChange(int newStep, int oldStep) {
			this.newStep = newStep;
			this.oldStep = oldStep;
		}
	}
}
