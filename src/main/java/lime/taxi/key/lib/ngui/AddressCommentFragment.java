/*
 * Shows the address held by the settings' address provider and asks for a comment to attach to it.
 * The keyboard Done action, the Enter key and the OK button all call saveAddress. saveAddress
 * rejects an empty comment with a snackbar. Otherwise it rebuilds the address as a copy that
 * carries the comment, stores that copy back in the provider, and pops the back stack to the
 * provider's query. The provider is read once in onCreateView and kept in a field, so saving needs
 * the view to exist. The keyboard is shown on resume and hidden on pause.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.address.YandexAddressModel;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.address.base.YandexSearchProvider;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;

public class AddressCommentFragment extends BaseFragment {
    public static AddressCommentFragment newInstance() {
        return new AddressCommentFragment();
    }

    private EditText commentEdit;
    /**
     * Set in onCreateView; saveAddress reads the address from it and writes the result back to the
     * same provider.
     */
    private AddressSearchProvider addressProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View ret = inflater.inflate(R.layout.frmaddresscomment, container, false);

        commentEdit = (EditText) ret.findViewById(R.id.edComment);
        // Setting the Done action makes the keyboard report IME_ACTION_DONE, which the listener
        // below turns into a save.
        commentEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveAddress();
                    return true;
                }
                return false;
            }
        });
        commentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up, but the save runs only on down,
                // so one press saves once and the field never gets the Enter key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                        saveAddress();
                    return true;
                }
                return false;
            }
        });

        TextView tvAddress = (TextView) ret.findViewById(R.id.tvAddress);
        addressProvider = getServices().getSettings().getAddressProvider();
        final Address address = addressProvider.getAddress();
        tvAddress.setText(address.toItem().getDisplayText());

        ret.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAddress();
            }
        });

        return ret;
    }

    @Override
    public String getTitle() {
        // Reads the provider again from settings on each call rather than using the cached field.
        return getServices().getSettings().getAddressProvider().getQuery().getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(commentEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(commentEdit);
    }

    private void saveAddress() {
        // Only an empty string is rejected here, so a comment made only of spaces passes this
        // check.
        if (TextUtils.isEmpty(commentEdit.getText().toString())) {
            SnackbarUtils.showSnackbarResource(getView(), R.string.addr_need_comment);
        } else {
            Address modifiedAddress;
            // The concrete model follows the provider. A Yandex provider's address is read as a
            // YandexAddressModel, and any other provider's address as a GoogleAddressModel. Every
            // field is copied and only the comment is replaced by the typed text.
            if (addressProvider instanceof YandexSearchProvider) {
                YandexAddressModel addr = (YandexAddressModel) addressProvider.getAddress();
                modifiedAddress = new YandexAddressModel(
                        addr.getLatitude(), addr.getLongitude(), addr.getKind(),
                        addr.getCountry(), addr.getRegion(), addr.getCity(), addr.getStreet(),
                        addr.getBuilding(), addr.getPlace(), commentEdit.getText().toString());
            } else {
                GoogleAddressModel addr = (GoogleAddressModel) addressProvider.getAddress();
                modifiedAddress = new GoogleAddressModel(
                        addr.getLatitude(), addr.getLongitude(), addr.getKind(),
                        addr.getCountry(), addr.getRegion(), addr.getCity(), addr.getStreet(),
                        addr.getBuilding(), addr.getPlace(), commentEdit.getText().toString());
            }

            // The new address is stored before leaving. Then the hosting activity, cast to
            // frmRedirect, is asked to pop back to the entry given by the provider's query.
            addressProvider.setAddress(modifiedAddress);
            ((frmRedirect) getActivity()).popBackStackTo(addressProvider.getQuery().getQuery());
        }
    }
}
