/*
 * Copies an AddressDetailPlace onto a row of addressdetailplace: the link from an addressdetail
 * row to a place row by id, with its numord. No search index entry is written.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.AddressDetailPlace;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes the link of an address detail to a place into the loading database.
 */
public class AddressDetailPlaceDBHelperLoad {
	private static AddressDetailPlaceDBHelperLoad sInstance;

	public static AddressDetailPlaceDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailPlaceDBHelperLoad();
		}
		return sInstance;
	}

	/**
	 * Neither id is looked up here, so the link is written as given. insert reports failure only
	 * by returning -1, and this method ignores that.
	 */
	public void addAddressDetailPlace(AddressDetailPlace detail) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", detail.getIdx());
		values.put("addressdetailid", detail.getAddressdetailid());
		values.put("placeid", detail.getPlaceid());
		values.put("numord", detail.getNumord());
		db.insert("addressdetailplace", null, values);
	}
}
