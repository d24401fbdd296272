package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.background.PinRegistrationFlow;
import lime.taxi.key.lib.util.PhoneNumbers;

/**
 * Registration screen of the register-PIN state: the phone number, then the PIN sent to it. It
 * drives the state's PinRegistrationFlow and shows its steps as they arrive on the event bus.
 */
public class frmRegister extends BaseActivity {

	private EditText edPhone;
	private EditText edPin;
	private View llPhone;
	private View llPin;
	private TextView tvStatus;
	/**
	 * True only while afterTextChanged is replacing the text itself.
	 */
	private boolean formatting = false;

	/**
	 * Looked up on each call, so the screen always acts on the flow of the current register-PIN
	 * state.
	 */
	private PinRegistrationFlow getRegistration() {
		return getService().getOrderState().registerPinState.getRegistration();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frmregister);

		edPhone = (EditText) findViewById(R.id.edPhone);
		edPin = (EditText) findViewById(R.id.edPin);
		llPhone = findViewById(R.id.llPhone);
		llPin = findViewById(R.id.llPin);
		tvStatus = (TextView) findViewById(R.id.tvStatus);

		// Set before the watcher is added, so this restored number is not reformatted. A recreated
		// screen shows the number from the flow.
		edPhone.setText(PhoneNumbers.formatInternational(getRegistration().getPhone()));
		// The number is reformatted as it is typed; the guard stops the replace from re-entering.
		edPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) return;
				String formatted = PhoneNumbers.formatAsYouType(s.toString());
				// Replacing only on a difference keeps an already formatted number from being
				// rewritten on every edit.
				if (!formatted.equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), formatted);
					formatting = false;
				}
			}
		});

		findViewById(R.id.btnRequestPin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPin();
			}
		});
		findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The PIN is only trimmed here, with no other check before the flow gets it.
				getRegistration().registerPin(edPin.getText().toString().trim());
			}
		});
		findViewById(R.id.btnResendPin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenTracker.trackRegistrationPinResend();
				getRegistration().resendPin();
			}
		});

		// Takes the step from the flow, so a recreated screen matches where registration stands.
		showStep(getRegistration().getStep());
	}

	private void requestPin() {
		String phone = edPhone.getText().toString();
		// Validated first, so a bad number gets the hint and never reaches the parse below.
		if (!PhoneNumbers.isValidNumber(phone)) {
			SnackbarUtils.showSnackbarResource(edPhone, R.string.register_phone_invalid);
			return;
		}
		try {
			screenTracker.trackRegistrationBegin();
			// The flow always gets E.164 form: "+1 555-123-4567" is sent as "+15551234567",
			// whatever spacing the field shows.
			getRegistration().requestPin(PhoneNumbers.formatE164(phone));
		} catch (NumberParseException e) {
			// isValidNumber has parsed it already
			logger.logException("requestPin", e);
		}
	}

	/**
	 * Step 1 takes the phone, step 3 the PIN; the steps between wait for the server. Step 7 is done:
	 * the state moves on and the redirect screen takes over.
	 */
	private void showStep(int step) {
		if (step == 7) {
			finish();
			return;
		}
		// Step 2 keeps the phone visible but locked while the PIN is requested. From step 3 on
		// only the PIN row shows, and 4 to 6 keep its buttons disabled.
		llPhone.setVisibility(step == 1 || step == 2 ? View.VISIBLE : View.GONE);
		llPin.setVisibility(step >= 3 ? View.VISIBLE : View.GONE);
		edPhone.setEnabled(step == 1);
		findViewById(R.id.btnRequestPin).setEnabled(step == 1);
		findViewById(R.id.btnRegister).setEnabled(step == 3);
		findViewById(R.id.btnResendPin).setEnabled(step == 3);
		// null clears the status on the input steps 1 and 3. Every waiting step shows the default
		// progress text.
		tvStatus.setText(step == 1 || step == 3 ? null : getString(R.string.app_progress_default_message));
	}

	/**
	 * Event bus callback found by method name and delivered on the main thread, so views can be
	 * touched here.
	 */
	public void onEventMainThread(PinRegistrationFlow.StepChange event) {
		showStep(event.newStep);
	}

	public void onEventMainThread(PinRegistrationFlow.ErrorMessage event) {
		screenTracker.trackRegistrationFail(event.message);
		// Shown at any step, using the phone field only for its context, and also logged.
		SnackbarUtils.showLoggedSnackbar(edPhone, event.message);
	}

	@Override
	public void onBackPressed() {
		// Back steps from the PIN to the phone; on the phone step it exits the app.
		if (!getRegistration().stepBack()) {
			// Leaving from the phone step restarts the order state before this screen closes.
			getService().getOrderState().start();
			finish();
		}
	}
}
