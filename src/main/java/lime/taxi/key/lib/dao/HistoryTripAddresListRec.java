/*
 * Serializable holder for one history trip's addresses; the list starts empty and setAddressList
 * replaces it by reference.
 */
package lime.taxi.key.lib.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;

/**
 * Список адресов поездки из истории
 */
public class HistoryTripAddresListRec implements Serializable {

	private List<Address> addressList = new ArrayList<Address>();

	public List<Address> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<Address> addressList) {
		this.addressList = addressList;
	}

}
