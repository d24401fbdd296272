package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressCityDBHelperBase;
import lime.taxi.key.lib.ngui.addressitems.StreetItem;
import lime.taxi.key.lib.util.Tuple;

/**
 * Singleton holding the street lookup queries on the live address base.
 */
public class AddressUlicaDBHelper extends AddressCityDBHelperBase {
	private static AddressUlicaDBHelper sInstance;
	private static final String COLUMNS = "d.idx, d.name, d.comment, d.ulicacategoryid, d.cityid, d.displaypriority";

	public static AddressUlicaDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AddressUlicaDBHelper();
		}
		return sInstance;
	}

	/**
	 * Streets whose name, category or city match every part, each paired with its rank (FTS offsets
	 * plus the street's display priority). A null idxCity searches all cities.
	 */
	public List<Tuple<Integer, StreetItem>> getUlicas(Integer idxCity, List<FindRec> mSubStr) {
		List<Tuple<Integer, StreetItem>> res = new ArrayList<Tuple<Integer, StreetItem>>();
		String match = buildMatch(mSubStr);
		if (match.length() == 0)
			return res;

		List<String> params = new ArrayList<String>();
		String sel = "select " + COLUMNS + ", offsets(ulica_fts) as offsdata FROM ulica d, ulica_fts f"
				+ " WHERE d.idx = f.docid AND ulica_fts MATCH ?";
		params.add(match);
		if (idxCity != null) {
			sel += " AND d.cityid = ?";
			params.add(Integer.toString(idxCity));
		}
		Cursor c = null;
		try {
			SQLiteDatabase db = LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
			c = db.rawQuery(sel, params.toArray(new String[params.size()]));
			while (c.moveToNext()) {
				Ulica ulica = readUlica(c);
				res.add(new Tuple<Integer, StreetItem>(rank(c.getString(c.getColumnIndex("offsdata")))
						+ ulica.getDisplaypriority(), new StreetItem(ulica)));
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, "getUlicas error = ", e);
		} finally {
			if (c != null)
				c.close();
		}
		logger.log(true, "getUlicas end res.size=" + res.size());
		return res;
	}

	/**
	 * Returns null when no street has this idx or the query fails.
	 */
	public Ulica getUlicaById(int idx) {
		Ulica res = null;
		Cursor c = null;
		try {
			SQLiteDatabase db = LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
			c = db.rawQuery("select " + COLUMNS + " FROM ulica d WHERE d.idx = ?", new String[] { Integer.toString(idx) });
			if (c.moveToFirst())
				res = readUlica(c);
		} catch (Exception e) {
			logger.logWithStackTrace(false, "getUlicaById error = ", e);
		} finally {
			if (c != null)
				c.close();
		}
		return res;
	}

	private Ulica readUlica(Cursor c) {
		return new Ulica(c.getInt(c.getColumnIndex("idx")), c.getString(c.getColumnIndex("name")),
				c.getString(c.getColumnIndex("comment")), c.getInt(c.getColumnIndex("ulicacategoryid")),
				c.getInt(c.getColumnIndex("cityid")), c.getInt(c.getColumnIndex("displaypriority")));
	}
}
