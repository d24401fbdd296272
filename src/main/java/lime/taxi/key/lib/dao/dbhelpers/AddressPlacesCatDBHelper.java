package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;

import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressBaseDBHelper;

/**
 * Singleton holding the place category queries on the live address base.
 */
public class AddressPlacesCatDBHelper extends AddressBaseDBHelper {
	private static AddressPlacesCatDBHelper sInstance;
	private static final String COLUMNS = "d.idx, d.name, d.abbrs, d.iconfilename";

	public static AddressPlacesCatDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AddressPlacesCatDBHelper();
		}
		return sInstance;
	}

	/**
	 * Categories whose name or abbreviations match every part.
	 */
	public List<PlacesCat> getPlacesCats(List<FindRec> filterRecs) {
		// The city filter is null because placescat has no cityid column. The rows are not ranked
		// and come in SQLite's order.
		return search("placescat", COLUMNS, null, filterRecs, this::readPlacesCat);
	}

	/**
	 * Returns null when no category has this idx or the query fails.
	 */
	public PlacesCat getPlacesCatById(int idx) {
		// A failed query gives an empty list, so it also returns null.
		List<PlacesCat> res = query(this::readPlacesCat, "select " + COLUMNS + " FROM placescat d WHERE d.idx = ?", Integer.toString(idx));
		return res.isEmpty() ? null : res.get(0);
	}

	private PlacesCat readPlacesCat(Cursor c) {
		return new PlacesCat(c.getInt(c.getColumnIndex("idx")), c.getString(c.getColumnIndex("name")),
				c.getString(c.getColumnIndex("abbrs")), c.getString(c.getColumnIndex("iconfilename")));
	}
}
