/*
 * Shows the stored address history as a favourites list with home and work entries pinned at the
 * top, and lets the user pick, add, relabel or remove entries. onResume first stores any address
 * the shared search provider holds, then submits an AddressHistoryTask whose result arrives in
 * onTaskUpdate and refills the adapter. Picking a real address sets it as the pickup of the order
 * being composed and returns to the map. Picking a placeholder opens the add screen with its label
 * as the pending description. The description field carries that label across screens until
 * handlePendingAddress uses it.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressItem;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.NullAddress;
import lime.taxi.key.lib.ngui.adapter.AddressListAdapter;
import lime.taxi.key.lib.ngui.address.base.AddressHistoryStore;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.service.background.AddressHistoryTask;
import lime.taxi.key.lib.util.AddressLabelMatcher;

public class frmFavoriteAddress extends BaseFragment {

    @Bind(R.id.favoriteAddressList)
    ListView lvFavoriteAddresses;
    @Bind(R.id.tvEmpty)
    TextView tvEmpty;

    /**
     * updateAddressList edits the adapter's own item list in place, so notifyDataSetChanged sees
     * the new contents.
     */
    private AddressListAdapter adapter;
    private AddressSearchProvider addressProvider;
    private ComposingOrderData composingOrder;
    /**
     * Becomes true once the description screen has been shown for a returned address. A second
     * return still without a description then discards the address instead of asking again.
     */
    private boolean awaitingAddress;
    /**
     * Label for the next address saved from the provider. It is set by edit actions or the last
     * search query, kept across recreation, and cleared after use.
     */
    private String description;
    private final String descriptionKey = "description";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frmfavoriteaddress, container, false);
        ButterKnife.bind(this, view);

        // The provider comes from settings rather than this fragment, and the address it holds is
        // read back in onResume.
        addressProvider = getServices().getSettings().getAddressProvider();
        composingOrder = getServices().getOrderState().composingState.getComposingOrder();

        adapter = new AddressListAdapter(getContext());
        lvFavoriteAddresses.setAdapter(adapter);

        registerForContextMenu(lvFavoriteAddresses);

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.address_favorite);
    }

    private void selectAddress(Address address) {
        composingOrder.setAddressFrom(address);
        ((frmRedirect) getActivity()).resumeMapFragment();
        addressProvider.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pending address is stored before the history task is submitted, so the reload is
        // requested after the store has changed.
        handlePendingAddress();
        loadAddresses();
    }

    // A picked address is stored once it has a description; otherwise the description screen is shown first.
    private void handlePendingAddress() {
        // Example: after editing the home entry, description holds its label, so the returned
        // address is saved under it at once. With no label and no last query, the description
        // screen is shown first, and if the user comes back still without one, the address is
        // dropped.
        if (addressProvider.getAddress() != null) {
            if (description == null) {
                description = addressProvider.getLastQuery();
            }
            if (description != null) {
                AddressHistoryStore.getInstance().replaceAddress(
                        new AddressSearchParams(addressProvider.getAddress(), description, true));
                addressProvider.reset();
                awaitingAddress = false;
                // Both state fields are cleared so the next returned address starts a fresh cycle.
                description = null;
            } else if (awaitingAddress) {
                addressProvider.reset();
                awaitingAddress = false;
            } else {
                awaitingAddress = true;
                ((frmRedirect) getActivity()).showFragment(
                        AddressDescriptionFragment.newInstance(addressProvider.getAddress().toItem().getDisplayText()));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only description survives recreation. It is restored in onViewStateRestored, which runs
        // before onResume reads it.
        outState.putString(descriptionKey, description);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            description = savedInstanceState.getString(descriptionKey);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        int position = info.position;
        // The row is looked up by position in the adapter list, which includes the two pinned
        // entries.
        AddressSearchParams params = adapter.getItems().get(position);

        getActivity().getMenuInflater().inflate(R.menu.menu_context_pre, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_pre_delete);
        // Plain delete is always hidden. Edit is turned on only for a saved home or work entry,
        // and favourite-delete only for a saved entry whose row is a ListItemWidget, so
        // placeholders get neither.
        menuItem.setVisible(false);
        if ((AddressLabelMatcher.isHouseLabel(params.toItem().getTitle())
                || AddressLabelMatcher.isWorkLabel(params.toItem().getTitle()))
                && !(params.getAddress() instanceof NullAddress)) {
            menuItem = menu.findItem(R.id.menu_pre_edit);
            menuItem.setVisible(true);
        }
        if (!(params.getAddress() instanceof NullAddress) && ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView instanceof ListItemWidget) {
            menuItem = menu.findItem(R.id.menu_pre_favorite_delete);
            menuItem.setVisible(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info == null) {
            result = super.onContextItemSelected(item);
        } else {
            int position = info.position;
            AddressSearchParams params = adapter.getItems().get(position);
            if (item.getItemId() == R.id.menu_pre_favorite_delete) {
                removeFavorite(params.getAddress());
            }
            // editAddress sets description from the title and opens the add screen, then the next
            // line replaces that with the entry's label. The old entry is deleted so the address
            // picked next is saved under that label in its place.
            if (item.getItemId() == R.id.menu_pre_edit) {
                editAddress(params.getAddress());
                description = params.getLabel();
                AddressHistoryStore.getInstance().deleteAddress(params);
            }
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_favoriteadd, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int itemId = item.getItemId();
        if (itemId == R.id.menu_addfavorite) {
            onAddClick();
            result = true;
        }
        return result;
    }

    @OnClick(R.id.btnAdd)
    void onAddClick() {
        ((frmRedirect) getActivity()).showFragment(frmFavoriteAddressAdd.newInstance());
    }

    private void loadAddresses() {
        // The loaded list is delivered to onTaskUpdate, which passes it to updateAddressList.
        submitTaskQuietly(new AddressHistoryTask());
    }

    @Override
    protected void onTaskUpdate(int taskId, Runnable task) {
        if (task instanceof AddressHistoryTask) {
            updateAddressList(((AddressHistoryTask) task).addresses);
        }
        super.onTaskUpdate(taskId, task);
    }

    private void removeFavorite(final Address address) {
        // The entry is deleted and saved again, built from the address alone without a label, and
        // then the list is reloaded.
        AddressHistoryStore.getInstance().deleteAddress(new AddressSearchParams(address));
        AddressHistoryStore.getInstance().saveAddress(new AddressSearchParams(address));
        loadAddresses();
    }

    private void updateAddressList(List<AddressSearchParams> addresses) {
        List<AddressSearchParams> items = adapter.getItems();
        // The list is rebuilt from scratch. Only selectable entries are copied, each as a new
        // params object with both flags false, and then home and work are pinned on top.
        items.clear();
        for (AddressSearchParams address : addresses) {
            if (address.toItem().isSelectable()) {
                items.add(new AddressSearchParams(address.getAddress(), address.getLabel(), false, false));
            }
        }
        items = prependShortcuts(items);
        adapter.notifyDataSetChanged();
        if (items.size() > 0) {
            tvEmpty.setVisibility(View.GONE);
        } else {
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void editAddress(final Address address) {
        // Opening the add screen with description set means the address that comes back is stored
        // under this title.
        description = address.toItem().getTitle();
        onAddClick();
    }

    @OnItemClick(R.id.favoriteAddressList)
    public void onAddressItemClick(AdapterView<?> parent, View view, int position, long index) {
        AddressSearchParams params = (AddressSearchParams) parent.getAdapter().getItem(position);
        Address address = params.getAddress();
        // NullAddress rows, such as the placeholders from createShortcut, start adding an address
        // under their label instead of being chosen.
        if (address instanceof NullAddress) {
            editAddress(address);
        } else {
            selectAddress(address);
        }
    }

    // Home and work entries always lead the list, as placeholders while they are not saved.
    private List<AddressSearchParams> prependShortcuts(List<AddressSearchParams> items) {
        // Each placeholder overrides toItem so the plain label stays the title, and the loop swaps
        // in a real entry whose title matches, with the last match winning. Example: [A, Home, B]
        // becomes [Home, A, B], then, with no work entry, [Home, Work placeholder, A, B].
        AddressSearchParams home = new AddressSearchParams(createShortcut(getString(R.string.addr_descr_house),
                getString(R.string.addr_descr_house_add))) {
            @Override
            public AddressItem toItem() {
                return new AddressItem(getAddress().toItem(), false, false, getString(R.string.addr_descr_house));
            }
        };
        AddressSearchParams work = new AddressSearchParams(createShortcut(getString(R.string.addr_descr_work),
                getString(R.string.addr_descr_work_add))) {
            @Override
            public AddressItem toItem() {
                return new AddressItem(getAddress().toItem(), false, false, getString(R.string.addr_descr_work));
            }
        };
        for (AddressSearchParams item : items) {
            if (AddressLabelMatcher.isHouseLabel(item.toItem().getTitle())) {
                home = item;
            }
            if (AddressLabelMatcher.isWorkLabel(item.toItem().getTitle())) {
                work = item;
            }
        }
        // remove does nothing for a placeholder that was never in the list, so inserting at
        // indices 0 and 1 leaves home first and work second.
        items.remove(home);
        items.add(0, home);
        items.remove(work);
        items.add(1, work);
        return items;
    }

    private Address createShortcut(final String title, final String subtitle) {
        // An anonymous NullAddress that shows the label and the prompt text. Its icon is chosen
        // from the label, with a generic place icon otherwise.
        return new NullAddress() {
            @Override
            public AddressItem toItem() {
                return new AddressItem(iconRes(), title, subtitle, "");
            }

            private Integer iconRes() {
                return AddressLabelMatcher.isWorkLabel(title) ? R.drawable.ic_work_grey600_24dp :
                        AddressLabelMatcher.isHouseLabel(title) ? R.drawable.ic_home_grey600_24dp :
                                R.drawable.ic_place_grey600_24dp;
            }
        };
    }
}
