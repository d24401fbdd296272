/*
 * Stores a place category as a row of placescat and a row of placescat_fts under the same idx, so
 * a search can match the category by its name or by any of its abbreviations.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes a place category into the loading database; its search text is the name and the
 * abbreviations.
 */
public class AddressPlacesCatDBHelperLoad {
	private static AddressPlacesCatDBHelperLoad sInstance;

	public static AddressPlacesCatDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressPlacesCatDBHelperLoad();
		}
		return sInstance;
	}

	public void addPlacesCat(PlacesCat placesCat) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", placesCat.getIdx());
		values.put("name", placesCat.getName());
		values.put("abbrs", placesCat.getAbbrs());
		values.put("iconfilename", placesCat.getIconfilename());
		db.insert("placescat", null, values);

		ContentValues fts = new ContentValues();
		fts.put("docid", placesCat.getIdx());
		// The name comes first, then abbrs, joined by a space and upper-cased in the default
		// locale. The docid must equal idx because the address base search joins d.idx = f.docid.
		fts.put("name", (placesCat.getName() + " " + placesCat.getAbbrs()).toUpperCase());
		db.insert("placescat_fts", null, fts);
	}
}
