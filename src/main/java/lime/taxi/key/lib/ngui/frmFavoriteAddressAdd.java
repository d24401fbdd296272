/*
 * Lets the user pick an address to add as a favorite from two swipeable tabs, nearby addresses and
 * address history, or from a manual search. onCreate takes the shared address provider from
 * settings and builds both list adapters. onCreateView binds the views, puts the two lists into
 * the pager through tabViews, and submits a NearbyAddressesTask. Its result arrives in
 * onTaskUpdate and refills both adapters. A tapped address is handed to the address provider,
 * which either yields a search fragment to open or leads back along the back stack.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.NamedAddress;
import lime.taxi.key.lib.ngui.adapter.AddressListAdapter;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.NearbyAddressesTask;

public class frmFavoriteAddressAdd extends BaseFragment {
    private AddressListAdapter nearestAdapter;
    private AddressListAdapter historyAdapter;

    private AddressSearchProvider addressProvider;
    /**
     * Insertion order fixes tab positions: the nearest list is page 0 and history is page 1. If
     * both title strings were equal, the second put would replace the first and only one tab would
     * remain.
     */
    private LinkedHashMap<String, View> tabViews = new LinkedHashMap<>();

    @Bind(R.id.historyAddressList) ListView lvHistoryAddresses;
    @Bind(R.id.nearestAddressList) ListView lvNearestAddresses;
    @Bind(R.id.pager) ViewPager pager;
    @Bind(R.id.tabs) TabLayout tabs;

    public static frmFavoriteAddressAdd newInstance() { return new frmFavoriteAddressAdd(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addressProvider = getServices().getSettings().getAddressProvider();
        // Adapters live for the whole fragment, so they and their items outlive a recreated view;
        // onCreateView only attaches them again.
        nearestAdapter = new AddressListAdapter(getContext());
        historyAdapter = new AddressListAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View res = inflater.inflate(R.layout.frmfavoriteaddressadd, container, false);
        ButterKnife.bind(this, res);
        lvNearestAddresses.setAdapter(nearestAdapter);
        lvHistoryAddresses.setAdapter(historyAdapter);
        // On a repeated onCreateView the same keys are overwritten with the new list views, so the
        // tab count stays two.
        tabViews.put(getString(R.string.frmfrompre_nearest), lvNearestAddresses);
        tabViews.put(getString(R.string.frmfrompre_history), lvHistoryAddresses);
        pager.setAdapter(pagerAdapter);
        // Tab titles come from the pager adapter's getPageTitle, so the adapter must be set first.
        tabs.setupWithViewPager(pager);
        // Both lists stay empty until the task reports back in onTaskUpdate.
        requestAddresses();
        return res;
    }

    @Override
    public String getTitle() {
        return getString(R.string.address_favorite_add);
    }

    /**
     * The provider gets the address first, so the search it starts works on that address. If it
     * returns no fragment, the host activity is cast to frmRedirect and the back stack is popped
     * to the provider's query.
     */
    private void saveFavoriteAddress(Address address) {
        addressProvider.setAddress(address);
        Fragment fragment = addressProvider.searchWithoutReset(getString(R.string.address_favorite_add), "favorite_address", true);
        if (fragment != null) {
            openFragment(fragment);
        } else {
            ((frmRedirect) getActivity()).popBackStackTo(addressProvider.getQuery().getQuery());
        }
    }

    private void requestAddresses() {
        submitTask(new NearbyAddressesTask());
    }

    @Override
    protected void onTaskUpdate(int taskId, Runnable task) {
        // Other task types are not handled here but are still passed to the base class.
        if (task instanceof NearbyAddressesTask) {
            final NearbyAddressesTask nearbyTask = (NearbyAddressesTask)task;
            updateAddressLists(nearbyTask.nearby, nearbyTask.history);
        }
        super.onTaskUpdate(taskId, task);
    }

    /**
     * Edits the adapters' own item lists in place, then notifies them. History is copied as is and
     * must be non-null. For the YANDEX or GOOGLE address bases, nearby is copied unchanged.
     * Otherwise a nearby NamedAddress whose base address idx matches a history NamedAddress is
     * replaced by that history entry and moved to the top. Example: nearby [A idx 5, B idx 7] with
     * history [H idx 7] gives [H, A].
     */
    private void updateAddressLists(final List<AddressSearchParams> nearby, List<AddressSearchParams> history) {
        List<AddressSearchParams> historyItems = historyAdapter.getItems();
        historyItems.clear();
        historyItems.addAll(history);

        List<AddressSearchParams> nearbyList = nearestAdapter.getItems();
        List<AddressSearchParams> namedAddresses = new ArrayList<>();
        nearbyList.clear();
        if(OrderManager.getInstance().getSettings().addressBaseType == AddressBaseType.YANDEX || OrderManager.getInstance().getSettings().addressBaseType == AddressBaseType.GOOGLE){
            nearbyList.clear();
            nearbyList.addAll(nearby);
        } else {
            if(nearby != null) {
                // nearby addresses that are also in history are moved to the top, taken from history
                nearbyLoop: for(AddressSearchParams n : nearby) {
                    for (AddressSearchParams h : history) {
                        if(h.getAddress() instanceof NamedAddress && n.getAddress() instanceof NamedAddress){
                            if(((NamedAddress)h.getAddress()).getBaseAddress().getIdx() == ((NamedAddress)n.getAddress()).getBaseAddress().getIdx()){
                                // Only the first matching history entry is used, and it keeps its
                                // own selectable flag, while the second argument is left empty.
                                namedAddresses.add(new AddressSearchParams(h.getAddress(), "", h.isSelectable()));
                                continue nearbyLoop;
                            }
                        }
                    }
                    nearbyList.add(n);
                }
            }
        }
        // Matched entries keep their relative order at the head of the list; in the YANDEX and
        // GOOGLE branch this list is empty.
        nearbyList.addAll(0, namedAddresses);

        historyAdapter.notifyDataSetChanged();
        nearestAdapter.notifyDataSetChanged();
        // With no nearby entries the history tab, position 1, is selected instead.
        if (nearbyList.size() == 0) {
            tabs.getTabAt(1).select();
        }
    }

    @OnClick(R.id.flSearch)
    void gotoManualAddress() {
        openFragmentWithTag(addressProvider.search(getString(R.string.address_favorite_add), "favorite_address", true), null, false);
    }

    @OnItemClick({R.id.nearestAddressList, R.id.historyAddressList})
    public void onAddressItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Items may be AddressSearchParams or bare Address objects; the latter are cast and saved
        // directly. A selectable AddressSearchParams is not saved and only shows a snackbar.
        if(parent.getAdapter().getItem(position) instanceof AddressSearchParams){
            AddressSearchParams params = (AddressSearchParams) parent.getAdapter().getItem(position);
            if(params.isSelectable()){
                SnackbarUtils.showSnackbarResource(getView(), R.string.frmfavoriteaddressadd_alreadyadd);
            } else {
                saveFavoriteAddress(params.getAddress());
            }
        } else {
            saveFavoriteAddress((Address) parent.getAdapter().getItem(position));
        }
    }

    @Override
    public boolean isCacheable() {
        // The provider is reset on every call, before the base class decides.
        addressProvider.reset();
        return super.isCacheable();
    }

    /**
     * Reads tabViews live, so page count and titles follow whatever onCreateView put in the map.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public CharSequence getPageTitle(int position) {
            // Converts the key set to an array on each call and indexes it by page position.
            return (String) tabViews.keySet().toArray()[position];
        }

        @Override
        public int getCount() {
            return tabViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Returns the existing list view for the position without adding it to the container;
            // isViewFromObject then matches it by identity.
            return tabViews.values().toArray()[position];
        }

        @Override
        public void destroyItem(View container, int position, Object object) {}

    };
}
