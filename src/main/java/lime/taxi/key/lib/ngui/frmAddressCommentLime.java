/*
 * Shows the address currently held by the settings' address provider and lets the user attach a
 * comment to it. After the view is bound, three inputs lead to submitComment: the keyboard's Done
 * action, the Enter key and the OK button. submitComment rejects an empty comment with a snackbar.
 * Otherwise it wraps the provider's base address with the comment, stores the result back in the
 * provider and pops the back stack to the provider's query. The keyboard is shown on resume and
 * hidden on pause.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.CityAddress;
import lime.taxi.key.lib.ngui.address.NamedAddress;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;

public class frmAddressCommentLime extends BaseFragment {
    private AddressSearchProvider provider;
    @Bind(R.id.edComment) EditText edComment;
    @Bind(R.id.tvInfo) TextView tvInfo;

    public static frmAddressCommentLime newInstance() {
        return new frmAddressCommentLime();
    }

    @Override public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frmaddresscomment, container, false);
        ButterKnife.bind(this, rootView);
        // Done is requested explicitly so the editor listener below receives IME_ACTION_DONE.
        edComment.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edComment.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if ( actionId == EditorInfo.IME_ACTION_DONE) {
                    submitComment();
                    return true;
                }
                return false;
            }
        });

        edComment.setOnKeyListener(new EditText.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both key down and key up but submits only on down, so one
                // press submits once.
                if ( keyCode == KeyEvent.KEYCODE_ENTER ) {
                    if ( event.getAction() == KeyEvent.ACTION_DOWN )
                        submitComment();
                    return true;
                }
                return false;
            }

        });

        TextView tvAddress = (TextView)rootView.findViewById(R.id.tvAddress);
        // Kept in a field because submitComment uses the same provider after the view is created.
        provider = getServices().getSettings().getAddressProvider();
        tvAddress.setText(provider.getAddress().toItem().getDisplayText());

        // City addresses replace the info text with a city-specific description; other address
        // types keep the text from the layout.
        if (provider.getAddress() instanceof CityAddress)
            tvInfo.setText(R.string.frmaddresscomment_descr_city);

        rootView.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitComment();
            }
        });

        return rootView;
    }

    @Override
    public String getTitle() {
        // The title is read from the provider each time it is asked, using its query text.
        return getServices().getSettings().getAddressProvider().getQuery().getText();
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(edComment);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(edComment);
    }

    private void submitComment() {
        // A comment that is empty after toString is refused with a snackbar, and nothing is
        // changed.
        if ( TextUtils.isEmpty(edComment.getText().toString())) {
            SnackbarUtils.showSnackbarResource(getView(), R.string.addr_need_comment);
        } else {
            // The casts require the provider to be an AddressBaseManager and its current address a
            // NamedAddress. The comment wraps the underlying base address, not the current one.
            Address addr = ((AddressBaseManager)provider).wrapAddress(((NamedAddress)provider.getAddress()).getBaseAddress(), edComment.getText().toString());
            provider.setAddress(addr);
            ((frmRedirect) getActivity()).popBackStackTo(provider.getQuery().getQuery());
        }
    }

}
