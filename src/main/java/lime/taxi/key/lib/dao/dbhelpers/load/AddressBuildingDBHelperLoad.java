/*
 * Copies each field of a Building onto one row of the building table; the one instance is created
 * on the first getInstance call and reused after that.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes a building into the loading database.
 */
public class AddressBuildingDBHelperLoad {
	private static AddressBuildingDBHelperLoad sInstance;

	public static AddressBuildingDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressBuildingDBHelperLoad();
		}
		return sInstance;
	}

	public void addBuilding(Building building) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", building.getIdx());
		values.put("name", building.getName());
		values.put("idxstreet", building.getIdxStreet());
		values.put("latitude", building.getLatitude());
		values.put("longitude", building.getLongitude());
		// On failure SQLiteDatabase.insert returns -1 instead of throwing, and that result is not
		// checked, so a rejected row leaves nothing behind and raises no error.
		db.insert("building", null, values);
	}
}
