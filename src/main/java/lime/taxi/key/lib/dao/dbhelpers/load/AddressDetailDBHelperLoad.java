/*
 * Stores an AddressDetail as one idx and name row of the addressdetail table, with no search index
 * entry; the single instance is made on first use.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.AddressDetail;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes an address detail into the loading database.
 */
public class AddressDetailDBHelperLoad {
	private static AddressDetailDBHelperLoad sInstance;

	public static AddressDetailDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailDBHelperLoad();
		}
		return sInstance;
	}

	public void addAddressDetail(AddressDetail addressDetail) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", addressDetail.getIdx());
		values.put("name", addressDetail.getName());
		// A failed insert only makes insert return -1, which is not checked, so the caller is not
		// told.
		db.insert("addressdetail", null, values);
	}
}
