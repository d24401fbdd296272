package lime.taxi.key.lib.dao.dbhelpers;

import java.util.List;

import lime.taxi.key.lib.dao.dbhelpers.base.AddressBaseDBHelper;
import lime.taxi.key.lib.ngui.addressitems.TextItem;

/**
 * Singleton reading the address details (entrances, gates, ...) offered for a place.
 */
public class AddressDetailPlaceDBHelper extends AddressBaseDBHelper {
	private static AddressDetailPlaceDBHelper sInstance;

	public static AddressDetailPlaceDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailPlaceDBHelper();
		}
		return sInstance;
	}

	/**
	 * The detail names of the place in their numord order, one TextItem each.
	 */
	public List<TextItem> getAddressDetailPlaces(int placeIdx) {
		// The join goes through addressdetailplace, so a detail linked twice shows twice. An
		// unknown place gives an empty list. Column 0 is a.name.
		return query(c -> new TextItem(c.getString(0)), "select a.name FROM addressdetailplace b, addressdetail a"
				+ " WHERE a.idx = b.addressdetailid AND b.placeid = ? ORDER BY b.numord", Integer.toString(placeIdx));
	}
}
