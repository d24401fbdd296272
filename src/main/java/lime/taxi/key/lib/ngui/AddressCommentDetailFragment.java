/*
 * Shows the address held by the settings' address provider and lists suggestion rows for it, built
 * from the result of a background AddressItemsTask. onCreateView starts the task without a
 * progress dialog. BaseFragment's listener later hands the finished task to onTaskUpdate, which
 * rebuilds the rows. Tapping a row writes a new address into the same provider. The screen then
 * either opens the fragment that completeAddress returns or, when that is null, pops back to the
 * provider's query; the manual row opens frmAddressCommentLime instead.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.NamedAddress;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.addressitems.AddressItem;
import lime.taxi.key.lib.ngui.addressitems.PlaceItem;
import lime.taxi.key.lib.ngui.addressitems.TextItem;
import lime.taxi.key.lib.service.background.AddressItemsTask;

public class AddressCommentDetailFragment extends BaseFragment {
    private AddressSearchProvider addressEditor;
    private LinearLayout commentsLayout;

    public static AddressCommentDetailFragment newInstance() {
        return new AddressCommentDetailFragment();
    }

    private Address address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmaddressdetail, container, false);

        commentsLayout = (LinearLayout) view.findViewById(R.id.llComments);

        // The displayed address is the one the provider holds at view creation; getTitle and the
        // click listener read the provider again, not this snapshot.
        addressEditor = getServices().getSettings().getAddressProvider();
        address = addressEditor.getAddress();
        ((TextView)view.findViewById(R.id.tvAddress)).setText(address.toItem().getDisplayText());

        view.findViewById(R.id.liManual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManualEntry();
            }
        });

        // Quiet submission shows no dialog; hideProgress still runs when the result arrives and
        // finds nothing to remove.
        submitTaskQuietly(new AddressItemsTask(address));

        return view;
    }

    @Override
    public String getTitle() {
        return getServices().getSettings().getAddressProvider().getQuery().getText();
    }

    @Override
    protected void onTaskUpdate(int taskId, Runnable task) {
        if (task instanceof AddressItemsTask) {
            AddressItemsTask itemsTask = (AddressItemsTask) task;
            showComments(itemsTask.items);
        }
        super.onTaskUpdate(taskId, task);
    }

    /**
     * Clears the layout before refilling, so a repeated result replaces rows instead of appending.
     * Each item gets a row followed by a divider, so three items give six children, the last a
     * divider.
     */
    private void showComments(List<AddressItem> items) {
        commentsLayout.removeAllViews();
        for (AddressItem item: items) {
            ListItemWidget view = ListItemWidget.create(getActivity(), item);
            view.setChevronIcon(getResources().getDrawable(R.drawable.ic_chevron_right_black_18dp));
            view.setOnClickListener(this.itemClickListener);
            commentsLayout.addView(view);
            View div = getActivity().getLayoutInflater().inflate(R.layout.divider, commentsLayout, false);
            commentsLayout.addView(div);
        }

    }

    private void openManualEntry() {
        frmAddressCommentLime frm = frmAddressCommentLime.newInstance();
        openFragment(frm);
    }

    /**
     * Acts only on a ListItemWidget with a non-null tag. A tag that is neither a PlaceItem nor a
     * TextItem leaves the address unchanged but still goes on to completeAddress.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof ListItemWidget && view.getTag() != null) {
                    Object tag = view.getTag();

                    if (tag instanceof PlaceItem) {
                        PlaceItem item = (PlaceItem) tag;
                        // Replaces the whole address with the chosen place. The local name shadows
                        // the address field, which keeps the value read in onCreateView.
                        Address address = new PlaceAddress(item.getPlace(), null);
                        addressEditor.setAddress(address);
                    }
                    if (tag instanceof TextItem ) {
                        TextItem item = (TextItem) tag;

                        Address commentedAddress;
                        // Both casts must hold: the provider must be an AddressBaseManager and its
                        // current address a NamedAddress, otherwise a ClassCastException is
                        // thrown. The item text wraps the base address taken out of the current
                        // NamedAddress, not the NamedAddress itself.
                        AddressBaseManager manager = ((AddressBaseManager) addressEditor);
                        commentedAddress = manager.wrapAddress(
                                ((NamedAddress) addressEditor.getAddress()).getBaseAddress(),
                                item.getText());
                        addressEditor.setAddress(commentedAddress);

                    }

                // A non-null fragment means the address flow needs another screen. Null ends the
                // flow: the query's getQuery() value goes to the hosting activity's
                // popBackStackTo, so the activity must be a frmRedirect.
                Fragment next = addressEditor.completeAddress();
                if (next != null) {
                    openFragment(next);
                } else {
                    frmRedirect act = (frmRedirect) getActivity();
                    act.popBackStackTo(addressEditor.getQuery().getQuery());
                }

            }
        }
    };

}
