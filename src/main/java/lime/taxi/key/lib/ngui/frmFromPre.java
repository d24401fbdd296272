/*
 * Fragment that offers pickup addresses in three tabbed lists: nearby places, history entries, and
 * the history entries marked as favorites. A NearbyAddressesTask loads the data, and its result
 * comes back through onTaskUpdate to be split among the three adapters, so every change to history
 * ends with requestListRefresh. Choosing an entry hands it to the shared AddressSearchProvider,
 * which either yields a further search fragment or lets the activity pop back. Long-pressing a
 * history or favorite entry offers delete and favorite actions. Adding a favorite takes two steps:
 * the entry waits in pendingAddress while a description fragment is open, and is stored on the
 * next onResume.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.NamedAddress;
import lime.taxi.key.lib.ngui.adapter.AddressListAdapter;
import lime.taxi.key.lib.ngui.address.base.AddressHistoryStore;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.background.NearbyAddressesTask;

public class frmFromPre extends BaseFragment {
    /**
     * Each adapter owns the item list that updateAddressLists clears and refills.
     */
    private AddressListAdapter nearestAdapter, historyAdapter, favoritesAdapter;
    private AddressSearchProvider addressProvider;
    @Bind(R.id.nearestAddressList)
    ListView lvNearestAddresses;
    @Bind(R.id.historyAddressList)
    ListView lvHistoryAddresses;
    @Bind(R.id.favoriteAddressList)
    ListView lvFavoriteAddresses;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tabs)
    TabLayout tabs;
    private String backstackTag;
    /**
     * Bundle key under which pendingAddress is kept as JSON across instance-state saves.
     */
    private final String favoriteAddKey = "favorite_add";
    /**
     * Entry waiting for a favorite description; set when add-to-favorites is chosen and cleared
     * once saveSelectedAddress stores it.
     */
    private AddressSearchParams pendingAddress;
    /**
     * Maps each tab title to its list view. LinkedHashMap keeps insertion order, so for both the
     * pager and the tabs index 0 is nearest, 1 history and 2 favorites.
     */
    private LinkedHashMap<String, View> tabViews=new LinkedHashMap<>();

    public static frmFromPre newInstance(String backstackTag) {
        Bundle b=new Bundle();
        b.putString("backstacktag", backstackTag);
        frmFromPre result=new frmFromPre();
        result.setArguments(b);
        return result;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.frmfrompre, container, false);
        ButterKnife.bind(this, result);
        Bundle b=getArguments();
        // Arguments come from newInstance; if the tag is missing, backstackTag stays null and is
        // passed on as null to the provider's search calls.
        if (b.containsKey("backstacktag"))
            backstackTag=b.getString("backstacktag", null);

        nearestAdapter = new AddressListAdapter(getContext());
        historyAdapter = new AddressListAdapter(getContext());
        favoritesAdapter = new AddressListAdapter(getContext());

        lvNearestAddresses.setAdapter(nearestAdapter);
        lvHistoryAddresses.setAdapter(historyAdapter);
        lvFavoriteAddresses.setAdapter(favoritesAdapter);

        // Only history and favorites get a context menu; nearby entries can be chosen but not
        // edited.
        registerForContextMenu(lvHistoryAddresses);
        registerForContextMenu(lvFavoriteAddresses);

        // The put order sets the tab order. The keys also serve as page titles, and the
        // context-menu code finds a list again from the selected tab's text.
        tabViews.put(getString(R.string.frmfrompre_nearest), lvNearestAddresses);
        tabViews.put(getString(R.string.frmfrompre_history), lvHistoryAddresses);
        tabViews.put(getString(R.string.frmfrompre_favorites), lvFavoriteAddresses);
        pager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(pager);
        addressProvider = getServices().getSettings().getAddressProvider();
        // Runs last because the task result touches the adapters and tabs set up above.
        requestListRefresh();
        return result;
    }

    @Override
    public String getTitle() {
        return getString(R.string.address_from);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the description fragment resumes this fragment, and that is when a
        // pending favorite can be saved.
        saveSelectedAddress();
    }

    // stores the pending favorite once a description has been entered for it
    private void saveSelectedAddress() {
        if (pendingAddress!=null) {
            // The provider's last query holds the description that was typed. While it is null
            // nothing is saved, and the entry stays pending for a later resume.
            String query= addressProvider.getLastQuery();
            if (query!=null) {
                // Saving with selectable true is what marks the entry as a favorite, because
                // updateAddressLists puts selectable history items into the favorites tab.
                // Clearing lastQuery stops the same text from being reused for the next favorite.
                AddressHistoryStore.getInstance().replaceAddress(new AddressSearchParams(pendingAddress.getAddress(),query,true));
                addressProvider.setLastQuery(null);
                pendingAddress=null;
                requestListRefresh();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ObjectMapper m=new ObjectMapper();
        try {
            // Jackson writes a null pendingAddress as the JSON literal null, which reads back as
            // null on restore.
            outState.putString(favoriteAddKey,m.writeValueAsString(pendingAddress));
        }catch (JsonProcessingException p){}

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState!=null) {
            try {
                ObjectMapper m=new ObjectMapper();
                // Restores the pending entry so the description flow survives recreation; if
                // reading fails, pendingAddress stays as it was.
                pendingAddress=m.readValue(savedInstanceState.getString(favoriteAddKey),AddressSearchParams.class);
            }catch(IOException e){}
        }
    }

    /**
     * Accepts both raw Address items and AddressSearchParams wrappers; for any other type the
     * provider keeps its previous address before searching.
     */
    private void onAddressChosen(Object address) {
        if (address instanceof Address) {
            addressProvider.setAddress((Address)address);
        } else if (address instanceof AddressSearchParams) {
            addressProvider.setAddress(((AddressSearchParams) address).getAddress());
        }

        // A returned fragment means more input is needed. A null result means the activity, which
        // must be a frmRedirect, is asked to popBackStackTo the current query's string.
        Fragment fr=addressProvider.searchWithoutReset(getString(R.string.address_from), backstackTag,true);
        if (fr!=null) {
            openFragment(fr);
        } else {
            ((frmRedirect)getActivity()).popBackStackTo(addressProvider.getQuery().getQuery());
        }
    }

    private void deleteAddress(Address address) {
        // The lists are reloaded afterwards because the adapters are refilled only from task
        // results.
        AddressHistoryStore.getInstance().deleteAddress(new AddressSearchParams(address));
        requestListRefresh();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The pressed item is looked up in the selected tab's list, found through tabViews by the
        // tab's text. That text matches a key because setupWithViewPager titles the tabs from
        // getPageTitle.
        int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
        boolean isFavorite=false;
        int tabPosition=tabs.getSelectedTabPosition();
        TabLayout.Tab tab=tabs.getTabAt(tabPosition);
        // Favorite status uses the same test as updateAddressLists: the item's isSelectable flag.
        if (((ListView)tabViews.get(tab.getText())).getItemAtPosition(position) instanceof AddressSearchParams)
            isFavorite=((AddressSearchParams) ((ListView) tabViews.get(tab.getText())).getItemAtPosition(position)).toItem().isSelectable();
        // The menu is inflated only for ListItemWidget rows. For a favorite, add and delete are
        // hidden and favorite delete is shown. Otherwise add is shown, favorite delete is hidden,
        // and delete stays as inflated.
        if (((AdapterView.AdapterContextMenuInfo) menuInfo).targetView instanceof ListItemWidget) {
            getActivity().getMenuInflater().inflate(R.menu.menu_context_pre, menu);
            if (isFavorite)
            {
                menu.findItem(R.id.menu_pre_favorite_add).setVisible(false);
                menu.findItem(R.id.menu_pre_delete).setVisible(false);
                menu.findItem(R.id.menu_pre_favorite_delete).setVisible(true);
            }else {
                menu.findItem(R.id.menu_pre_favorite_add).setVisible(true);
                menu.findItem(R.id.menu_pre_favorite_delete).setVisible(false);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {

        // A menu item without AdapterContextMenuInfo did not come from these lists and goes
        // straight to the base class.
        if (item.getMenuInfo()==null) return super.onContextItemSelected(item);
        int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position;
        int tabPosition=tabs.getSelectedTabPosition();
        TabLayout.Tab tab=tabs.getTabAt(tabPosition);
        if (((ListView)tabViews.get(tab.getText())).getItemAtPosition(position) instanceof AddressSearchParams)
        {
            final AddressSearchParams addressSearchParams = (AddressSearchParams) ((ListView)tabViews.get(tab.getText())).getItemAtPosition(position);
            // Deletion waits for confirmation in a dialog; the address is captured in a final
            // local so the listener can use it.
            if (item.getItemId() == R.id.menu_pre_delete) {
                final Address address = addressSearchParams.getAddress();
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.menu_pre_delete_confirm)
                        .setMessage(R.string.menu_pre_delete_confirm_delete)
                        .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteAddress(address);
                            }
                        })
                        .setNegativeButton(R.string.app_no, null)
                        .show();
                return true;
            }
            if (item.getItemId() == R.id.menu_pre_favorite_add) {
                // The description fragment starts with the entry's display text, and the typed
                // answer comes back later through the provider's lastQuery.
                openFragment(AddressDescriptionFragment.newInstance(addressSearchParams.toItem().getDisplayText()));
                pendingAddress = addressSearchParams;
            }
            if (item.getItemId() == R.id.menu_pre_favorite_delete) {
                // re-save the address as a plain history entry
                AddressHistoryStore.getInstance().deleteAddress(new AddressSearchParams(addressSearchParams.getAddress()));
                AddressHistoryStore.getInstance().saveAddress(new AddressSearchParams(addressSearchParams.getAddress()));
                requestListRefresh();
            }
        }

        // Every path except confirmed delete, which returns true above, ends here, including
        // favorite add and favorite delete.
        return super.onContextItemSelected(item);
    }

    private void requestListRefresh() {
        // Each call submits a new NearbyAddressesTask, and its results come back through
        // onTaskUpdate.
        submitTask(new NearbyAddressesTask());
    }

    @Override
    protected void onTaskUpdate(int requestCode, Runnable task) {
        if (task instanceof NearbyAddressesTask) {
            NearbyAddressesTask nearbyTask = (NearbyAddressesTask) task;
            // The task hands over its results in its fields nearby and history.
            updateAddressLists(nearbyTask.nearby,nearbyTask.history);
        }
        super.onTaskUpdate(requestCode, task);
    }

    private void updateAddressLists(List<AddressSearchParams> nearby, List<AddressSearchParams> history) {
        // History is copied in full. Favorites are then the subset of history whose item is
        // selectable, so every favorite also appears in the history tab.
        List<AddressSearchParams> historyItems = historyAdapter.getItems();
        historyItems.clear();
        historyItems.addAll(history);

        List<AddressSearchParams> favoriteItems = favoritesAdapter.getItems();
        favoriteItems.clear();
        for (AddressSearchParams p : historyItems) {
            if (p.toItem().isSelectable()) favoriteItems.add(p);
        }

        List<AddressSearchParams> nearestItems = nearestAdapter.getItems();
        List<AddressSearchParams> namedAddresses=new ArrayList<>();
        nearestItems.clear();
        // For the two base types tested here, nearby results are shown as they come;
        // namedAddresses stays empty, so the insert at the end adds nothing.
        if (OrderManager.getInstance().getSettings().addressBaseType== AddressBaseType.YANDEX
                || OrderManager.getInstance().getSettings().addressBaseType==AddressBaseType.GOOGLE)
        {
            nearestItems.clear();
            nearestItems.addAll(nearby);
        }
        else
        if (nearby!=null) {
            //Для именованных: перемещаем из ближайших в список просто именованных
            nearbyLoop: for (AddressSearchParams np : nearby) {
                // A nearby named address whose base address idx equals that of a named history
                // entry is replaced by that history entry, copied with an empty query and its
                // selectable flag. The labeled continue then skips the nearby one. Example: nearby
                // [N with base idx 5, P] and history [H named, base idx 5] give nearest [copy of
                // H, P].
                for (AddressSearchParams hp : history) {
                    if (hp.getAddress() instanceof NamedAddress && np.getAddress() instanceof NamedAddress) {
                        NamedAddress historyNamed = (NamedAddress) hp.getAddress();
                        NamedAddress nearbyNamed = (NamedAddress) np.getAddress();
                        if (historyNamed.getBaseAddress().getIdx() == nearbyNamed.getBaseAddress().getIdx()) {
                            namedAddresses.add(new AddressSearchParams(hp.getAddress(), "", hp.isSelectable()));
                            continue nearbyLoop;
                        }
                    }
                }
                nearestItems.add(np);
            }
        }
        // Matched named entries go to the front, ahead of the unmatched nearby ones, in the order
        // they were found.
        nearestItems.addAll(0,namedAddresses);
        historyAdapter.notifyDataSetChanged();
        nearestAdapter.notifyDataSetChanged();
        favoritesAdapter.notifyDataSetChanged();
        // With nothing nearby, the view switches to tab 1, the history list.
        if (nearestItems.size()==0) {
            tabs.getTabAt(1).select();
        }
    }

    @OnClick(R.id.flSearch)
    void gotoManualAddress() {
        // Opens whatever fragment the provider's search returns, under the same title and
        // back-stack tag, with a null tag argument.
        openFragmentWithTag(addressProvider.search(getString(R.string.address_from), backstackTag,true), null,false);
    }

    @OnItemClick({R.id.nearestAddressList,R.id.historyAddressList,R.id.favoriteAddressList})
    public void onAddressItemClick(AdapterView<?> listView, View view, int position, long id) {
        // All three lists share this handler. The item comes from the clicked list's adapter and
        // may be an Address or an AddressSearchParams.
        onAddressChosen(listView.getAdapter().getItem(position));
    }

    @Override
    public boolean isCacheable() {
        // Asking whether this fragment may be cached also resets the shared provider before the
        // base class answers.
        addressProvider.reset();
        return super.isCacheable();
    }

    /**
     * Pages are the three list views held in tabViews. A position indexes the map's insertion
     * order, so page titles and views always line up.
     */
    private PagerAdapter pagerAdapter=new PagerAdapter(){

        @Override
        public int getCount() {
            return tabViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view== (View)object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence)tabViews.keySet().toArray()[position];
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return tabViews.values().toArray()[position];
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

        }
    };
}
