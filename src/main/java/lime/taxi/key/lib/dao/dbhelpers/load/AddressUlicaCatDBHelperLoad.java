/*
 * Stores a street category, with its name and abbrs, as one row of ulicacat. Unlike streets,
 * places and place categories, it gets no full-text index row.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes a street category into the loading database.
 */
public class AddressUlicaCatDBHelperLoad {
	private static AddressUlicaCatDBHelperLoad sInstance;

	public static AddressUlicaCatDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressUlicaCatDBHelperLoad();
		}
		return sInstance;
	}

	public void addUlicaCat(UlicaCat ulicaCat) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", ulicaCat.getIdx());
		values.put("name", ulicaCat.getName());
		values.put("abbrs", ulicaCat.getAbbrs());
		// The insert's result is unused, so a failed insert leaves no row and raises nothing.
		db.insert("ulicacat", null, values);
	}
}
