/*
 * Copies an AddressDetailBuilding onto a row of addressdetailbuilding, which links an
 * addressdetail row to a building row by their ids; no search index entry is written.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.AddressDetailBuilding;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes the link of an address detail to a building into the loading database.
 */
public class AddressDetailBuildingDBHelperLoad {
	private static AddressDetailBuildingDBHelperLoad sInstance;

	public static AddressDetailBuildingDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailBuildingDBHelperLoad();
		}
		return sInstance;
	}

	/**
	 * numord is stored as given, and neither id is checked against the addressdetail or building
	 * tables here. A failed insert returns -1 without throwing, and that result is ignored.
	 */
	public void addAddressDetailBuilding(AddressDetailBuilding detail) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", detail.getIdx());
		values.put("addressdetailid", detail.getAddressdetailid());
		values.put("buildingid", detail.getBuildingid());
		values.put("numord", detail.getNumord());
		db.insert("addressdetailbuilding", null, values);
	}
}
