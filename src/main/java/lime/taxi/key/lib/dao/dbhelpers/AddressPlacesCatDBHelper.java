package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressCityDBHelperBase;

/**
 * Singleton holding the place category queries on the live address base.
 */
public class AddressPlacesCatDBHelper extends AddressCityDBHelperBase {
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
	public List<PlacesCat> getPlacesCats(List<FindRec> mSubStr) {
		List<PlacesCat> res = new ArrayList<PlacesCat>();
		String match = buildMatch(mSubStr);
		if (match.length() == 0)
			return res;
		res.addAll(query("select " + COLUMNS + " FROM placescat d, placescat_fts f"
				+ " WHERE d.idx = f.docid AND placescat_fts MATCH ?", match));
		return res;
	}

	/**
	 * Returns null when no category has this idx or the query fails.
	 */
	public PlacesCat getPlacesCatById(int idx) {
		List<PlacesCat> res = query("select " + COLUMNS + " FROM placescat d WHERE d.idx = ?", Integer.toString(idx));
		return res.isEmpty() ? null : res.get(0);
	}

	private List<PlacesCat> query(String sel, String param) {
		List<PlacesCat> res = new ArrayList<PlacesCat>();
		Cursor c = null;
		try {
			SQLiteDatabase db = LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
			c = db.rawQuery(sel, new String[] { param });
			while (c.moveToNext()) {
				res.add(new PlacesCat(c.getInt(c.getColumnIndex("idx")), c.getString(c.getColumnIndex("name")),
						c.getString(c.getColumnIndex("abbrs")), c.getString(c.getColumnIndex("iconfilename"))));
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, "placescat read error = ", e);
		} finally {
			if (c != null)
				c.close();
		}
		return res;
	}
}
