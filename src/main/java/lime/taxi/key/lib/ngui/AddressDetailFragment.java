/*
 * Shows the provider's current address with suggestion rows from a background AddressItemsTask,
 * and applies a tapped text row as a comment on that address. onCreateView reads the provider from
 * settings, shows the address text and starts the task quietly. The result reaches onTaskUpdate,
 * which rebuilds the rows through showComments. A tap copies the current address model with the
 * row's text as its last argument, stores it in the provider, and returns to the query screen
 * through the hosting activity. There is no completeAddress step, and the manual row opens
 * AddressCommentFragment.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.address.YandexAddressModel;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.address.base.YandexSearchProvider;
import lime.taxi.key.lib.ngui.addressitems.AddressItem;
import lime.taxi.key.lib.ngui.addressitems.TextItem;
import lime.taxi.key.lib.service.background.AddressItemsTask;

public class AddressDetailFragment extends BaseFragment {
    private AddressSearchProvider addressEditor;
    private LinearLayout commentsLayout;

    public static AddressDetailFragment newInstance() {
        return new AddressDetailFragment();
    }

    private Address address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmaddressdetail, container, false);

        commentsLayout = (LinearLayout) view.findViewById(R.id.llComments);

        // The shown address is a snapshot from view creation; the click listener reads the
        // provider's current address again when building the new model.
        addressEditor = getServices().getSettings().getAddressProvider();
        address = addressEditor.getAddress();
        ((TextView)view.findViewById(R.id.tvAddress)).setText(address.toItem().getDisplayText());

        view.findViewById(R.id.liManual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManualEntry();
            }
        });

        // showComments writes into commentsLayout, which is assigned above, so the task is started
        // last; quiet submission means no progress dialog appears.
        submitTaskQuietly(new AddressItemsTask(address));

        return view;
    }

    @Override
    public String getTitle() {
        return getServices().getSettings().getAddressProvider().getQuery().getText();
    }

    @Override
    protected void onTaskUpdate(int taskId, Runnable task) {
        // Results of any other task type go straight to the base class unchanged.
        if (task instanceof AddressItemsTask) {
            AddressItemsTask itemsTask = (AddressItemsTask) task;
            showComments(itemsTask.items);
        }
        super.onTaskUpdate(taskId, task);
    }

    /**
     * Empties the layout before refilling, so each delivery replaces the rows. Each item adds a
     * row and then a divider, e.g. two items give four children.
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
        AddressCommentFragment frm = AddressCommentFragment.newInstance();
        openFragment(frm);
    }

    /**
     * Only a TextItem tag changes the address. Any other tagged ListItemWidget still returns to
     * the query screen with the address as it was.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view instanceof ListItemWidget && view.getTag() != null) {
                    Object tag = view.getTag();

                    if (tag instanceof TextItem ) {
                        TextItem item = (TextItem) tag;

                        Address commentedAddress;
                        // The provider class picks the model type: a YandexSearchProvider is
                        // expected to hold a YandexAddressModel and any other provider a
                        // GoogleAddressModel, and a mismatch throws ClassCastException. Each
                        // branch passes the coordinates, kind and place fields unchanged, so the
                        // new model differs from the current one only in the last argument, the
                        // tapped text.
                        if (addressEditor instanceof YandexSearchProvider) {
                            YandexAddressModel address = (YandexAddressModel) addressEditor.getAddress();
                            commentedAddress = new YandexAddressModel(address.getLatitude(), address.getLongitude(),
                                    address.getKind(),address.getCountry(),address.getRegion(), address.getCity(), address.getStreet(),address.getBuilding(),
                                    address.getPlace(),
                                    item.getText()
                            );
                        } else {
                            GoogleAddressModel address = (GoogleAddressModel) addressEditor.getAddress();
                            commentedAddress = new GoogleAddressModel(address.getLatitude(), address.getLongitude(),
                                    address.getKind(),address.getCountry(),address.getRegion(), address.getCity(), address.getStreet(),address.getBuilding(),
                                    address.getPlace(),
                                    item.getText()
                            );
                        }
                        addressEditor.setAddress(commentedAddress);

                    }

                // Returns to the query screen after every handled tap; the activity hosting this
                // fragment must be a frmRedirect or the cast fails.
                frmRedirect act = (frmRedirect) getActivity();
                act.popBackStackTo(addressEditor.getQuery().getQuery());
            }
        }
    };

}
