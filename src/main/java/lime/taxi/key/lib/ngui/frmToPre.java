/*
 * Lets the user pick a trip destination from earlier addresses, skip the address, or open a
 * search. An address-history task fills two lists: every address, and the selectable subset. A tab
 * layout and pager show them from one insertion-ordered map of title to list. Tapping an item
 * hands its address to the settings' address provider; the fragment it returns is opened, or if
 * there is none the activity pops back to a named entry. A long press offers deletion, which
 * updates the history store and reloads both lists through the same task.
 */
package lime.taxi.key.lib.ngui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.adapter.AddressListAdapter;
import lime.taxi.key.lib.ngui.address.base.AddressHistoryStore;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.service.background.AddressHistoryTask;

public class frmToPre extends BaseFragment
{
	/**
	 * ident selects which address of the composing order this screen edits; onCreateView reads it
	 * back from the arguments.
	 */
	public static frmToPre newInstance(String ident)
	{
		Bundle args = new Bundle();
		frmToPre frm = new frmToPre();
		args.putString("ident", ident);

		frm.setArguments(args);

		return frm;
	}

	@Bind(R.id.tabs)
	TabLayout tabs;
	@Bind(R.id.liWithoutAddr)
	View liWithoutAddr;
	@Bind(R.id.pager)
	ViewPager pager;

	protected AddressListAdapter historyAdapter;
	protected AddressListAdapter favoriteAdapter;

	/**
	 * Insertion order gives pager position 0 to history and 1 to favorites. The same order drives
	 * instantiateItem and getPageTitle, so each title lines up with its list.
	 */
	private LinkedHashMap<String, ListView> tabLists = new LinkedHashMap<>();

	String ident;
	private ComposingOrderData order;
	private AddressSearchProvider addressProvider;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View root = inflater.inflate(R.layout.frmtopre, container, false);
		ButterKnife.bind(this, root);

		ident = getArguments().getString("ident");

		// Both are fetched on every view creation, so a recreated view works on the current
		// composing order and provider.
		order = getServices().getOrderState().composingState.getComposingOrder();
		addressProvider = getServices().getSettings().getAddressProvider();

		final ListView historyAddressList = (ListView) root.findViewById(R.id.historyAddressList);
		final ListView favoriteAddressList = (ListView) root.findViewById(R.id.favoriteAddressList);

		historyAdapter = new AddressListAdapter(getContext());
		favoriteAdapter = new AddressListAdapter(getContext());

		historyAddressList.setAdapter(historyAdapter);
		favoriteAddressList.setAdapter(favoriteAdapter);

		historyAddressList.setOnItemClickListener(itemClickListener);
		favoriteAddressList.setOnItemClickListener(itemClickListener);

		registerForContextMenu(historyAddressList);
		registerForContextMenu(favoriteAddressList);

		tabLists.put(getString(R.string.frmtopre_history), historyAddressList);
		tabLists.put(getString(R.string.frmtopre_favorites), favoriteAddressList);

		pager.setAdapter(pagerAdapter);
		tabs.setupWithViewPager(pager);

		loadPreAddresses();

		// The no-address row shows only when the order's address for ident is not the
		// Address.EMPTY instance; the check compares references.
		liWithoutAddr.setVisibility(order.getAddressEditByIdent(ident) == Address.EMPTY ? View.GONE : View.VISIBLE);

		return root;
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.address_to);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id)
		{
			// Items are the AddressSearchParams placed there by populateAddresses.
			AddressSearchParams params = (AddressSearchParams) l.getAdapter().getItem(position);

			addressProvider.setAddress(params.getAddress());
			// searchWithoutReset keeps the address set just above. When it yields no fragment, the
			// activity pops back to the entry named by the provider's query string.
			android.support.v4.app.Fragment f = addressProvider.searchWithoutReset(getString(R.string.address_to), "frmMain", false);

			if (f != null)
				openFragment(f);
			else
				((frmRedirect) getActivity()).popBackStackTo(addressProvider.getQuery().getQuery());
		}
	};

	private void loadPreAddresses()
	{
		// Results arrive later through onTaskUpdate; the lists keep their old contents until then.
		submitTaskQuietly(new AddressHistoryTask());
	}

	@Override
	protected void onTaskUpdate(int taskId, Runnable task)
	{
		if (task instanceof AddressHistoryTask)
			populateAddresses(((AddressHistoryTask) task).addresses);

		super.onTaskUpdate(taskId, task);
	}

	/**
	 * Both adapters' item lists are changed in place. History receives every address. Favorites is
	 * rebuilt from history, keeping only items whose list item is selectable, so it is a subset in
	 * the same order. Both adapters are then notified so the lists redraw.
	 */
	protected void populateAddresses(List<AddressSearchParams> addresses)
	{
		List<AddressSearchParams> items = historyAdapter.getItems();
		items.clear();
		items.addAll(addresses);

		List<AddressSearchParams> favorites = favoriteAdapter.getItems();
		favorites.clear();

		for (AddressSearchParams a : items)
			if (a.toItem().isSelectable())
				favorites.add(a);

		historyAdapter.notifyDataSetChanged();
		favoriteAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		View targetView = info.targetView;
		// Rows that aren't ListItemWidget, such as headers, get no menu inflated, so a long press
		// on them offers nothing.
		boolean header = !(targetView instanceof ListItemWidget);
		if (!header)
		{
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.menu_context_pre, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Menu items without adapter info come from other menus and go to the base class.
		if (item.getMenuInfo() == null)
			return super.onContextItemSelected(item);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position;

		// The list is found by using the selected tab's text as the map key. This relies on
		// setupWithViewPager taking the tab titles from the same map keys through getPageTitle.
		int tabPos = tabs.getSelectedTabPosition();
		TabLayout.Tab tab = tabs.getTabAt(tabPos);

		if (!(tabLists.get(tab.getText()).getItemAtPosition(position) instanceof AddressSearchParams))
			return super.onContextItemSelected(item);

		AddressSearchParams params = (AddressSearchParams) tabLists.get(tab.getText()).getItemAtPosition(position);
		// Captured as final so the dialog callback deletes the address chosen now, even if the
		// lists reload before the user answers.
		final Address address = params.getAddress();

		switch (item.getItemId())
		{
			case R.id.menu_pre_delete:
				new android.support.v7.app.AlertDialog.Builder(getActivity())
						.setTitle(R.string.menu_pre_delete_confirm)
						.setMessage(R.string.menu_pre_delete_confirm_delete)
						.setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								deleteAddress(address);
							}
						})
						.setNegativeButton(R.string.app_no, null).show();

				// The event counts as handled once the dialog shows. Deletion happens only on Yes;
				// No just closes the dialog.
				return true;
			default:
				return super.onContextItemSelected(item);
		}
	}

	private void deleteAddress(Address address)
	{
		// The store is asked to delete a new params object built from the address. Both lists are
		// then fetched again rather than edited locally.
		AddressHistoryStore.getInstance().deleteAddress(new AddressSearchParams(address));
		loadPreAddresses();
	}

	private android.support.v4.view.PagerAdapter pagerAdapter = new android.support.v4.view.PagerAdapter()
	{
		@Override
		public Object instantiateItem(View container, int position)
		{
			// The ListViews already live in the inflated layout; the pager only returns them by
			// position and never adds them to the container.
			List<ListView> lists = new ArrayList<>(tabLists.values());
			return lists.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			// Nothing is removed, because the lists belong to the layout and are reused for the
			// view's whole life.
			;
		}

		@Override
		public int getCount()
		{
			return tabLists.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == (View) object;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			List<String> titles = new ArrayList<>(tabLists.keySet());
			return titles.get(position);
		}
	};

	@OnClick(R.id.liWithoutAddr)
	void withoutAddress()
	{
		// Skipping the address sets the provider to Address.EMPTY and lets completeAddress choose
		// the next screen; if it returns none, the activity pops back to frmMain.
		addressProvider.setAddress(Address.EMPTY);

		android.support.v4.app.Fragment f = addressProvider.completeAddress();
		if (f != null)
			openFragment(f);
		else
			((frmRedirect) getActivity()).popBackStackTo("frmMain");
	}

	@OnClick(R.id.flSearch)
	void gotoManualAddress()
	{
		// The search fragment is opened with a null tag and false, unlike item taps, which go
		// through openFragment.
		android.support.v4.app.Fragment f = addressProvider.search(getString(R.string.address_to), "frmMain", false);
		openFragmentWithTag(f, null, false);
	}

	/**
	 * Each time this is asked, the shared address provider is reset as a side effect before the
	 * base class's answer is returned.
	 */
	@Override
	public boolean isCacheable()
	{
		// reset address provider
		getServices().getSettings().getAddressProvider().reset();
		return super.isCacheable();
	}
}
