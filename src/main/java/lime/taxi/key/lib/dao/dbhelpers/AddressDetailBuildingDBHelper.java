package lime.taxi.key.lib.dao.dbhelpers;

import java.util.List;

import lime.taxi.key.lib.dao.dbhelpers.base.AddressBaseDBHelper;
import lime.taxi.key.lib.ngui.addressitems.TextItem;

/**
 * Singleton reading the address details (entrances, gates, ...) offered for a building.
 */
public class AddressDetailBuildingDBHelper extends AddressBaseDBHelper {
	private static AddressDetailBuildingDBHelper sInstance;

	public static AddressDetailBuildingDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailBuildingDBHelper();
		}
		return sInstance;
	}

	/**
	 * The detail names of the building in their numord order, one TextItem each.
	 */
	public List<TextItem> getAddressDetailBuildings(int buildingIdx) {
		// The join goes through addressdetailbuilding, so a detail linked twice shows twice. An
		// unknown building gives an empty list. Column 0 is a.name.
		return query(c -> new TextItem(c.getString(0)), "select a.name FROM addressdetailbuilding b, addressdetail a"
				+ " WHERE a.idx = b.addressdetailid AND b.buildingid = ? ORDER BY b.numord", Integer.toString(buildingIdx));
	}
}
