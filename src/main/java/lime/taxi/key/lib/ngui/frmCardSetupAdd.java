/*
 * Collects a card number, expiry date and CVV, checks them locally and sends them in a
 * RegisterCardTask built with the cardParam given to newInstance. Three TextWatchers format the
 * fields while typing, colour each field by its validity and move focus on when the number or date
 * becomes valid. onBtnAddClick hides the keyboard and calls submitCard only if all three checks
 * pass. submitCard splits the MM/YY date and submits the task. onTaskUpdate turns the result into
 * a message through CardResponseConverter and pops this fragment in every case. When the response
 * carries regCardInfo, it passes that on to RegisterCard3dsFragment.
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.background.RegisterCardTask;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class frmCardSetupAdd extends BaseFragment {
	@Bind(R.id.edCardNum) EditText edCardNum;
	@Bind(R.id.edExpDate) EditText edExpDate;
	@Bind(R.id.edCVV) EditText edCVV;
	@Bind(R.id.btnAdd) Button btnAdd;
	private CardResponseConverter responseConverter = new CardResponseConverter();
	/**
	 * Held in a plain field, not in the arguments bundle; newInstance is the only place that sets
	 * it.
	 */
	public ParamRespRegisterCard cardParam;

	public static frmCardSetupAdd newInstance(ParamRespRegisterCard par){
		frmCardSetupAdd f = new frmCardSetupAdd();
		f.cardParam = par;
		return f;
	}

	@Override public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frmcardadd, container,
				false);
		ButterKnife.bind(this, rootView);
		edCardNum.addTextChangedListener(new CardNumberWatcher(edCardNum));
		edExpDate.addTextChangedListener(new ExpDateWatcher(edExpDate));
		edCVV.addTextChangedListener(new CvvWatcher(edCVV));

		// Окно подстраивает размер под клавиатуру
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		return rootView;
	}

	@Override
	public String getTitle() {
		return getString(R.string.frmcardsetupadd_title);
	}

	@Override
	public void onStop() {
		// The keyboard is hidden before super.onStop runs, while the field is still attached.
		hideKeyboard(edCardNum);
		super.onStop();
	}

	@OnClick(R.id.btnAdd) void onBtnAddClick(){
		// Убираем клавиатуру перед началом проверок
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		/** Если все введено корректно, отправляем данные на сервер * */
		if (isValidCardNumber(edCardNum.getText().toString().replace(" ", ""))
				&& isValidExpDate(edExpDate.getText().toString())
				&& isValidCvv(edCVV.getText().toString())) {
			submitCard();
		} else
			SnackbarUtils.showSnackbarResource(getView(), R.string.frmcardadd_notcorrect);
	}


	private void submitCard(){
		// Only reached after isValidExpDate passed, so dateSplit has at least two numeric parts.
		String[] dateSplit = edExpDate.getText().toString().split("/");

		// The two-digit year becomes four digits by adding 2000: "07/25" sends month "07" as typed
		// and year "2025".
		String expYear = Integer.toString( Integer.parseInt(dateSplit[1]) + 2000 );
		submitTask(new RegisterCardTask(cardParam,
				edCardNum.getText().toString().replace(" ", ""), dateSplit[0],
				expYear, edCVV.getText().toString()));

	}

	@Override
	protected void onTaskUpdate(int taskId, Runnable task) {
		if ( task instanceof RegisterCardTask ) {
			RegisterCardTask registerTask = (RegisterCardTask) task;
			// The converter decides success and the message from the raw task result; the fields
			// read below come only from its CardResult.
			CardResponseConverter.CardResult result = responseConverter.toResult(registerTask.result);
			if ( result.success ) {
				// A message from the server takes precedence over the default success text.
				String msg = result.message == null ? getActivity().getResources().getString(R.string.card_register_success) : result.message;
				SnackbarUtils.showSnackbar(getView(), msg);
				if ( result.response.regCardInfo != null ) {
					// The form is popped first, then RegisterCard3dsFragment.submitCard receives
					// this fragment and the card info for the next step.
					popFragment();
					RegisterCard3dsFragment.submitCard(this, result.response.regCardInfo);
				} else
					popFragment();
			} else {
				// A null response selects the generic error and a present one the card-specific
				// error. Both are logged, and the form is closed either way.
				if (result.response == null)
					SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.app_error_common);
				else
					SnackbarUtils.showLoggedSnackbarResource(getView(), R.string.card_register_error);

				popFragment();
			}
		}
		super.onTaskUpdate(taskId, task);
	}

	/**
	 * Only the length is checked: any three characters pass. A null cvv throws inside the try and
	 * gives false.
	 */
	public static boolean isValidCvv(String cvv) {
		try {
			if (cvv.length() == 3)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * The month must be from 1 to 12 and the year from 18 to 34; a missing slash or non-numeric
	 * part is caught and gives false.
	 */
	public static boolean isValidExpDate(String expdate) {
		try {
			String[] s = expdate.split("/");
			// For example "1/20" passes, while "13/20" and "12/35" fail. Anything after a second
			// slash is ignored, so "12/20/x" passes.
			if (Integer.parseInt(s[0]) >= 1 && Integer.parseInt(s[0]) <= 12
					&& Integer.parseInt(s[1]) >= 18
					&& Integer.parseInt(s[1]) <= 34)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Luhn check from the rightmost digit: every second digit from the right is doubled and its
	 * digits are added. For "4111111111111111" the sum is 30, so it passes; fewer than 16 digits
	 * never pass.
	 */
	public static boolean isValidCardNumber(String ccNumber) {
		int sum = 0;
		try {
			String[] ccStrArray = new String[ccNumber.length()];
			for (int i = 0; i < ccNumber.length(); i++) {
				ccStrArray[i] = "" + ccNumber.charAt(i);
			}

			// Walks pairs from the right. ccStrArray[i] is added as is and ccStrArray[i-1] is
			// doubled, with a two-digit product replaced by its digit sum (8*2=16 gives 1+6=7).
			// With an odd length, index 0 is added undoubled.
			for (int i = ccStrArray.length - 1; i >= 0; i -= 2) {
				if (i > 0) {
					// A non-digit such as a space makes Integer.valueOf throw, which is caught
					// below and rejects the number.
					int n = Integer.valueOf(ccStrArray[i - 1]) * 2;
					if (n > 9) {
						String s = "" + n;
						int left = Integer.valueOf(s.substring(0, 1));
						int right = Integer.valueOf(s.substring(1));
						n = left + right;
					}
					sum += n;
					sum += Integer.valueOf(ccStrArray[i]);
				} else
					sum += Integer.valueOf(ccStrArray[0]);
			}

			// An empty or short string may sum to a multiple of 10, so fewer than 16 digits fail.
			if (ccNumber.length() >= 16 && sum % 10 == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}


	// Слушатель для автоподстановки разделителей даты (/) и номера (пробел)
	public class CardNumberWatcher implements TextWatcher {
		private EditText ed;

		/**
		 * True when the last change removed characters (before > 0). afterTextChanged uses it to
		 * tell typing from backspacing.
		 */
		private Boolean deleting = false;

		public CardNumberWatcher(EditText e) {
			ed = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (before == 0)
				deleting = false;
			else
				deleting = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String editString = s.toString();
			int length = editString.length();
			StringBuilder st = new StringBuilder();
			st.append(editString);

			// At lengths 5, 10, 15 and 20 the last character sits where a separator belongs. When
			// typing, a space goes before it ("12345" becomes "1234 5"). When deleting, the
			// character is dropped ("1234 " becomes "1234"). setText calls this watcher again with
			// the new text.
			if (length > 0 && (length % 5) == 0) {
				if (deleting)
					st.deleteCharAt(length - 1);
				else
					st.insert(length - 1, " ");
				ed.setText(st);
				ed.setSelection(ed.getText().length());
			}
			// 22 characters is exactly 18 digits in groups of four with four spaces, so anything
			// longer loses its last character.
			if (st.length() > 22) {
				st.deleteCharAt(st.length() - 1);
				ed.setText(st);
				ed.setSelection(ed.getText().length());
			}
			// Built from editString, the text this call received, not from the adjusted builder.
			String card = editString.replace(" ", "");

			// Only a Luhn-valid 16- or 18-digit number gets the normal colour and moves focus to
			// the expiry date.
			if (isValidCardNumber(card) && (card.length() == 16 || card.length() ==18)) {
				edExpDate.requestFocus();
				ed.setTextColor(getResources().getColor(
						R.color.theme_text_primary));
			} else
				ed.setTextColor(getResources().getColor(R.color.theme_text_color_error));

		}
	}

	public class ExpDateWatcher implements TextWatcher {
		private EditText ed;

		private Boolean deleting = false;

		public ExpDateWatcher(EditText e) {
			ed = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (before == 0)
				deleting = false;
			else
				deleting = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String editString = s.toString();
			int length = s.length();
			StringBuilder st = new StringBuilder();
			st.append(editString);

			// At length 3, typing inserts a slash before the third character ("123" becomes
			// "12/3"). Deleting drops the third character instead ("12/" becomes "12").
			if (length > 0 && length == 3) {
				if (deleting)
					st.deleteCharAt(length - 1);
				else
					st.insert(length - 1, "/");
				ed.setText(st);
				ed.setSelection(ed.getText().length());
			}
			// Five characters is the full MM/YY form, so any further character is removed.
			if (st.length() > 5) {
				st.deleteCharAt(st.length() - 1);
				ed.setText(st);
				ed.setSelection(ed.getText().length());
			}
			// Only a complete, valid MM/YY sends focus on to the CVV field.
			if (isValidExpDate(editString) && editString.length() == 5) {
				edCVV.requestFocus();
				ed.setTextColor(getResources().getColor(
						R.color.theme_text_primary));
			} else
				ed.setTextColor(getResources().getColor(R.color.theme_text_color_error));
		}
	}

	public class CvvWatcher implements TextWatcher {
		private EditText ed;

		private Boolean deleting = false;

		public CvvWatcher(EditText e) {
			ed = e;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (before == 0)
				deleting = false;
			else
				deleting = true;
		}

		@Override
		public void afterTextChanged(Editable s) {
			String editString = s.toString();
			StringBuilder st = new StringBuilder();
			st.append(editString);
			// Trims to three characters; unlike the other watchers, the check below reads the
			// field's current text after the trim.
			if (st.length() > 3) {
				st.deleteCharAt(st.length() - 1);
				ed.setText(st);
				ed.setSelection(ed.getText().length());
			}
			if (isValidCvv(ed.getText().toString())) {
				ed.setTextColor(getResources().getColor(
						R.color.theme_text_primary));
			} else
				ed.setTextColor(getResources().getColor(R.color.theme_text_color_error));

		}
	}
}
