/*
 * Stores a place as a row of the place table and a row of place_fts. The index row's docid is the
 * place idx, and its upper-cased text joins the name with lookup texts the caller passes in.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;

/**
 * Writes a place into the loading database; its search text is the name, its synonyms, the
 * category abbreviations, the street and the city.
 */
public class AddressPlaceDBHelperLoad {
	private static AddressPlaceDBHelperLoad sInstance;

	public static AddressPlaceDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressPlaceDBHelperLoad();
		}
		return sInstance;
	}

	/**
	 * abbrs, cityname and ulicaname are supplied by the caller rather than read from the database;
	 * they feed only the search text, not the place row.
	 */
	public void addPlace(Place place, String abbrs, String cityname, String ulicaname) {
		SQLiteDatabase db = LimeTaxiAddressLoadDBHelper.getInstance().getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("idx", place.getIdx());
		values.put("name", place.getName());
		values.put("publicplacecategoryid", place.getPublicplacecategoryid());
		values.put("buildingid", place.getBuildingid());
		values.put("latitude", place.getLatitude());
		values.put("longitude", place.getLongitude());
		values.put("ulicaid", place.getUlicaid());
		values.put("cityid", place.getCityid());
		values.put("namesyn", place.getNamesyn());
		values.put("displaypriority", place.getDisplaypriority());
		db.insert("place", null, values);

		ContentValues fts = new ContentValues();
		fts.put("docid", place.getIdx());
		// The name comes first, so a match on it sits at a low offset and AddressBaseDBHelper.rank
		// scores it higher. A match at offset 0 adds 15*15 = 225 plus its size weight; one at
		// offset 30 or more adds only the size weight.
		fts.put("name", (place.getName() + " " + place.getNamesyn() + " " + abbrs + " " + ulicaname + " " + cityname).toUpperCase());
		db.insert("place_fts", null, fts);
	}
}
