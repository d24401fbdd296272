/*
 * Stores a city twice. One copy is a row of the city table. The other is a row of its full-text
 * index city_fts, whose docid repeats the city idx and whose text is the name in upper case.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes a city into the loading database; defaultcity is stored as the text "true"/"false", as
 * the reader parses it.
 */
public class AddressCityDBHelperLoad {
	private static AddressCityDBHelperLoad sInstance;

	public static AddressCityDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressCityDBHelperLoad();
		}
		return sInstance;
	}

	public void addCity(City city) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", city.getIdx());
		values.put("name", city.getName());
		values.put("defaultcity", Boolean.toString(city.isDefaultcity()));
		values.put("latitude", city.getLatitude());
		values.put("longitude", city.getLongitude());
		db.insert("city", null, values);

		// The index row's docid must equal idx, because AddressBaseDBHelper.search joins d.idx =
		// f.docid to get from a match back to the city row.
		ContentValues fts = new ContentValues();
		fts.put("docid", city.getIdx());
		// The name must not be null; it is upper-cased with the device's default locale.
		fts.put("name", city.getName().toUpperCase());
		db.insert("city_fts", null, fts);
	}
}
