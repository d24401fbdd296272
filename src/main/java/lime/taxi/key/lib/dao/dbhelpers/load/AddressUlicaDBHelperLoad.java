/*
 * Stores a street as a row of ulica and a row of ulica_fts whose docid is the street idx. The
 * search text adds the caller's category abbreviations and city name, so a query can name the
 * street's type or its city.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes a street into the loading database; its search text is the name, the category
 * abbreviations and the city name.
 */
public class AddressUlicaDBHelperLoad {
	private static AddressUlicaDBHelperLoad sInstance;

	public static AddressUlicaDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressUlicaDBHelperLoad();
		}
		return sInstance;
	}

	/**
	 * abbrs and cityname go only into the search text; the street row keeps ulicacategoryid and
	 * cityid instead.
	 */
	public void addUlica(Ulica ulica, String abbrs, String cityname) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", ulica.getIdx());
		values.put("name", ulica.getName());
		values.put("comment", ulica.getComment());
		values.put("ulicacategoryid", ulica.getUlicacategoryid());
		values.put("cityid", ulica.getCityid());
		values.put("displaypriority", ulica.getDisplaypriority());
		db.insert("ulica", null, values);

		ContentValues fts = new ContentValues();
		fts.put("docid", ulica.getIdx());
		// The name comes first, so name matches get the low offsets AddressBaseDBHelper.rank
		// favours. Because search requires every part to match, parts naming the street and its
		// city can both be found in this one text.
		fts.put("name", (ulica.getName() + " " + abbrs + " " + cityname).toUpperCase());
		db.insert("ulica_fts", null, fts);
	}
}
