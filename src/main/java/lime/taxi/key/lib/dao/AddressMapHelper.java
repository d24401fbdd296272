/*
 * Keeps an ordered list of addresses for a form, keyed by single characters of the
 * adr_title_idents resource string. The character at position n names the n-th address, and the
 * string's length caps how many addresses there can be. getAddressFrom reads position 1, while
 * getAddressFirstTo and the failure check look at positions 2 onward. Changes to the map are
 * followed by recalcAllFlags. deleteAddress and shrinkAddressMap rebuild the map so keys stay
 * contiguous from position 1, which addAddress relies on when it picks the next key.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

public class AddressMapHelper {

	public static final String IDENT = "ident";

	/**
	 * Keys are idents characters and values the entries at those positions; shrinkAddressMap and
	 * reorderAddressMap replace it with a new map.
	 */
	private Map<String, AddressForMainForm> addressMap;

	private String idents;

	/**
	 * One position in the list: address is the committed value and addressEdit a separate working
	 * copy, plus display flags set by recalcFlags and a checkFailed mark.
	 */
	public static class AddressForMainForm {
		boolean checkFailed = false;

		Address address;
		Address addressEdit;
		boolean noDelete = true;
		boolean isFirst = false;
		boolean isLast = false;

		public AddressForMainForm(Address address, Address addressEdit) {
			this.address = address;
			this.addressEdit = addressEdit;
		}

		/**
		 * ind is the 1-based position. With mapSize 3, position 2 gets isFirst and isLast false
		 * and may be deleted; with mapSize 2 both entries get noDelete, and position 1 always
		 * does.
		 */
		public void recalcFlags(int ind, int mapSize) {
			this.isFirst = ind == 1;
			this.isLast = ind == mapSize;
			this.noDelete = this.isFirst || mapSize < 3;
		}

		public String getFirstLine(Context context) {
			// Address.EMPTY is compared by identity, so only that shared instance counts as unset.
			if (address == Address.EMPTY) {
				return context.getString(R.string.address_not_specified);
			} else {
				return address.toItem().getSubtitle();
			}
		}

		public String getSecondLine(Context context, boolean checked) {
			return address.toItem().getExtra();
		}

		public Address getAddress() {
			return address;
		}

		public void setAddress(Address address) {
			this.address = address;
		}

		public Address getAddressEdit() {
			return addressEdit;
		}

		public void setAddressEdit(Address addressEdit) {
			this.addressEdit = addressEdit;
		}

		public boolean isCheckFailed() {
			return checkFailed;
		}

		public void setCheckFailed(boolean checkFailed) {
			this.checkFailed = checkFailed;
		}

		public boolean isNoDelete() {
			return noDelete;
		}

		public void setNoDelete(boolean noDelete) {
			this.noDelete = noDelete;
		}

		public boolean isFirst() {
			return isFirst;
		}

		public void setFirst(boolean first) {
			this.isFirst = first;
		}

		public boolean isLast() {
			return isLast;
		}

		public void setLast(boolean last) {
			this.isLast = last;
		}

	}

	public AddressMapHelper() {
		this(null);
	}

	public AddressMapHelper(List<Address> addressList) {
		addressMap = new HashMap<>();
		idents = ClientApplication.getInstance().getResources().getString(R.string.adr_title_idents);

		addressMap.clear();
		// With no list, the form starts with two empty positions; an empty list gives an empty
		// map.
		if (addressList == null) {
			addressMap.put(getNthIdent(1), new AddressForMainForm(Address.EMPTY, Address.EMPTY));
			addressMap.put(getNthIdent(2), new AddressForMainForm(Address.EMPTY, Address.EMPTY));
		} else {
			// Addresses beyond the idents capacity are dropped; each kept one gets its own copy as
			// the edit value.
			for (int i = 1; i <= idents.length() && i <= addressList.size(); i++) {
				Address address = addressList.get(i - 1);
				AddressForMainForm addr = addAddress();
				addr.setAddress(address);
				addr.setAddressEdit(address.copy());
			}
		}
		recalcAllFlags();
	}

	public String getNthIdent(int n) {
		// Converts the 1-based index to a 0-based one; n must be between 1 and idents.length(),
		// or substring throws.
		int i = n - 1;
		return idents.substring(i, i + 1);
	}

	public void recalcAllFlags() {
		// Scans every possible position in order, skipping gaps, and passes the map size so the
		// entry at that position gets isLast.
		for (int i = 1; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm m = addressMap.get(ident);
			if (m != null) {
				m.recalcFlags(i, addressMap.size());
			}
		}
	}

	public AddressForMainForm getAddressByIdent(String ident) {
		return addressMap.get(ident);
	}

	public void setAddressFromCheckFailed(boolean failed) {
		AddressForMainForm m = addressMap.get(getNthIdent(1));
		if (m != null) {
			m.checkFailed = failed;
		}
	}

	/**
	 * Marks each entry from position 2 on as failed when it is Address.EMPTY and clears the mark
	 * otherwise; every entry is updated before the method reports whether any failed.
	 */
	public boolean checkAddressToAndSetCheckFailed() {
		boolean anyFailed = false;
		for (int i = 2; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm m = addressMap.get(ident);
			if (m != null) {
				if (m.address == Address.EMPTY) {
					m.checkFailed = true;
				} else {
					m.checkFailed = false;
				}
				anyFailed = anyFailed || m.checkFailed;
			}
		}
		return anyFailed;
	}

	/**
	 * Setting a committed address clears its failure mark and resets the edit copy to a fresh copy
	 * of the new value; unknown idents are ignored.
	 */
	public void setAddressByIdent(Address value, String ident) {
		AddressForMainForm m = addressMap.get(ident);
		if (m != null) {
			m.checkFailed = false;
			m.address = value;
			m.addressEdit = m.address.copy();
		}
	}

	public void setAddressEditByIdent(Address value, String ident) {
		AddressForMainForm m = addressMap.get(ident);
		if (m != null) {
			m.addressEdit = value;
		}
	}

	public Address getAddressEditByIdent(String ident) {
		AddressForMainForm m = addressMap.get(ident);
		// Unknown idents yield Address.EMPTY rather than null.
		return m != null ? m.addressEdit : Address.EMPTY;
	}

	public AddressForMainForm addAddress() {
		// The next key is the one after the current size, which works only while keys are
		// contiguous from position 1. Returns null when every idents character is in use.
		int n = addressMap.size() + 1;
		if (n <= idents.length()) {
			AddressForMainForm added = new AddressForMainForm(Address.EMPTY, Address.EMPTY);
			addressMap.put(getNthIdent(n), added);
			recalcAllFlags();
			return added;
		}
		return null;
	}

	public void deleteAddress(String ident) {
		addressMap.remove(ident);
		// Closes the gap: with three entries, deleting position 2 moves the third entry to
		// position 2.
		reorderAddressMap();
	}

	/**
	 * Keeps position 1 and drops empty later entries, moving the rest up in order; for example X,
	 * EMPTY, Y becomes X, Y. If nothing remains after position 1, one empty entry is added so the
	 * map holds two entries.
	 */
	public void shrinkAddressMap() {
		Map<String, AddressForMainForm> newMap = new HashMap<>();
		newMap.put(getNthIdent(1), addressMap.get(getNthIdent(1)));
		int n = 2;
		// Iterating only up to the map size assumes keys are contiguous from position 1.
		for (int i = 2; i <= addressMap.size(); i++) {
			String identNew = getNthIdent(n);
			String ident = getNthIdent(i);
			AddressForMainForm adr = addressMap.get(ident);
			if (adr != null && adr.address != Address.EMPTY) {
				newMap.put(identNew, adr);
				n++;
			}
		}
		if (newMap.size() == 1) {
			newMap.put(getNthIdent(2), new AddressForMainForm(Address.EMPTY, Address.EMPTY));
		}
		this.addressMap = newMap;
		recalcAllFlags();
	}

	protected void reorderAddressMap() {
		Map<String, AddressForMainForm> newMap = new HashMap<>();
		int n = 1;
		// Walks every possible position and gives each present entry the next free key, which
		// keeps their order.
		for (int i = 1; i <= idents.length(); i++) {
			String identNew = getNthIdent(n);
			String ident = getNthIdent(i);
			AddressForMainForm adr = addressMap.get(ident);
			if (adr != null) {
				newMap.put(identNew, adr);
				n++;
			}
		}
		this.addressMap = newMap;
		recalcAllFlags();
	}

	public Address getAddressFrom() {
		String ident = getNthIdent(1);
		AddressForMainForm m = addressMap.get(ident);
		// Expects an entry at position 1, as the null-list constructor and shrinkAddressMap
		// provide.
		return m.address;
	}

	public void setAddressFrom(Address value) {
		setAddressByIdent(value, getNthIdent(1));
	}

	private AddressForMainForm getAddressFirstToWithEdit() {
		for (int i = 2; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm m = addressMap.get(ident);
			if (m != null && m.address != Address.EMPTY) {
				return m;
			}
		}
		// With no filled entry after position 1, a new empty holder is returned, so callers get
		// Address.EMPTY instead of a null holder.
		return new AddressForMainForm(Address.EMPTY, Address.EMPTY);
	}

	public Address getAddressFirstTo() {
		return getAddressFirstToWithEdit().address;
	}

	/**
	 * Lists addresses in position order, skipping positions with no entry.
	 */
	public List<SerializedAddress> getAddressListSerializable() {
		List<SerializedAddress> addrList = new ArrayList<>();
		for (int i = 1; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm m = addressMap.get(ident);
			if (m != null) {
				addrList.add(m.address.toSerialized());
			}
		}
		return addrList;
	}

	public List<Address> getAddressList() {
		List<Address> addrList = new ArrayList<>();
		for (int i = 1; i <= idents.length(); i++) {
			String ident = getNthIdent(i);
			AddressForMainForm m = addressMap.get(ident);
			if (m != null) {
				addrList.add(m.address);
			}
		}
		return addrList;
	}

	/**
	 * Returns the live map; shrinkAddressMap and reorderAddressMap swap in a new map, so a held
	 * reference stops tracking later changes.
	 */
	public Map<String, AddressForMainForm> getAddressMap() {
		return addressMap;
	}

}
