/*
 * Asks the user for a label for a favourite address whose full name comes in the fragment
 * arguments. Done, Enter and OK all call saveDescription, which rejects a blank label. For a
 * non-blank label it starts an AddressHistoryTask, because uniqueness can only be checked against
 * the stored history. When that task reports back through onTaskUpdate, saveFavoriteAddress scans
 * the history for a row whose title matches the typed text. A match shows a snackbar. Otherwise
 * the label is handed to the shared address provider as its last query and the fragment pops
 * itself off the back stack.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.background.AddressHistoryTask;
import lime.taxi.key.lib.util.AddressLabelMatcher;

public class AddressDescriptionFragment extends BaseFragment {
    /**
     * The full name travels in the arguments Bundle under "adr_fullname", so it is available again
     * when the framework recreates the fragment.
     */
    public static AddressDescriptionFragment newInstance(String addrFullName) {
        AddressDescriptionFragment addressFragment = new AddressDescriptionFragment();
        Bundle args = new Bundle();
        args.putString("adr_fullname", addrFullName);
        addressFragment.setArguments(args);
        return addressFragment;
    }

    private String fullName;
    private EditText descriptionEdit;
    private AddressSearchProvider addressProvider;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View ret = inflater.inflate(R.layout.frmaddressdescription, container, false);

        Bundle args = getArguments();
        // Without the key, fullName stays null and the address line is shown empty.
        if (args.containsKey("adr_fullname")) {
            fullName = args.getString("adr_fullname");
        }

        descriptionEdit = (EditText) ret.findViewById(R.id.edDescription);
        descriptionEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        descriptionEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    saveDescription();
                    return true;
                }
                return false;
            }
        });
        descriptionEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is swallowed on both down and up, but saving happens only on down, so one
                // press starts one task.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                        saveDescription();
                    return true;
                }
                return false;
            }
        });

        TextView tvAddress = (TextView) ret.findViewById(R.id.tvAddress);
        addressProvider = getServices().getSettings().getAddressProvider();
        tvAddress.setText(fullName);

        ret.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDescription();
            }
        });

        return ret;
    }

    @Override
    public String getTitle() {
        return getString(R.string.address_favorite);
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(descriptionEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(descriptionEdit);
    }

    private void saveDescription() {
        // Trimming first means a label of only spaces counts as missing.
        if (descriptionEdit.getText().toString().trim().equals("")) {
            SnackbarUtils.showLoggedSnackbar(getView(), getString(R.string.frmfavoriteaddressadd_notdescr));
        } else {
            // The label is not saved here; saving continues in onTaskUpdate once the task delivers
            // the stored addresses.
            submitTask(new AddressHistoryTask());
        }
    }

    @Override
    protected void onTaskUpdate(int taskId, Runnable task) {
        // Only AddressHistoryTask is handled here; every task, this one included, is then passed
        // to the base class.
        if (task instanceof AddressHistoryTask) {
            saveFavoriteAddress(((AddressHistoryTask) task).addresses);
        }
        super.onTaskUpdate(taskId, task);
    }

    private void saveFavoriteAddress(List<AddressSearchParams> addresses) {
        // Stops at the first match. For example, typing "Home" while a stored row has the title
        // "Home" sets found and blocks the save. An empty history never matches, so the label is
        // accepted.
        boolean found = false;
        for (AddressSearchParams addr : addresses) {
            if (addr.toItem().getTitle() != null) {
                // Compares the text typed here with each stored label; rows without a label are skipped.
                if (AddressLabelMatcher.textEquals(descriptionEdit.getText().toString(), addr.toItem().getTitle())) {
                    found = true;
                    break;
                }
            }
        }
        if (found) {
            SnackbarUtils.showLoggedSnackbar(getView(), getString(R.string.frmfavoriteaddressadd_notuniquedescr));
        } else {
            // The label is passed back through the shared provider rather than as a result, and
            // then this screen is removed.
            addressProvider.setLastQuery(descriptionEdit.getText().toString());
            getFragmentManager().popBackStack();
        }
    }
}
