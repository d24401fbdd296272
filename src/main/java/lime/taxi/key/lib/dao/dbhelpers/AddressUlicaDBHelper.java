package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;

import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressBaseDBHelper;
import lime.taxi.key.lib.ngui.addressitems.StreetItem;
import lime.taxi.key.lib.util.Tuple;

/**
 * Singleton holding the street lookup queries on the live address base.
 */
public class AddressUlicaDBHelper extends AddressBaseDBHelper {
	private static AddressUlicaDBHelper sInstance;
	/**
	 * readUlica reads every column named here. search() appends offsdata after them.
	 */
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
	public List<Tuple<Integer, StreetItem>> getUlicas(Integer idxCity, List<FindRec> filterRecs) {
		return search("ulica", COLUMNS, idxCity, filterRecs, c -> {
			Ulica ulica = readUlica(c);
			// Example: one match at offset 2 with size 5 ranks 100 + 196 + 10 = 306, and
			// displaypriority is then added.
			return new Tuple<Integer, StreetItem>(rank(c) + ulica.getDisplaypriority(), new StreetItem(ulica));
		});
	}

	/**
	 * Returns null when no street has this idx or the query fails.
	 */
	public Ulica getUlicaById(int idx) {
		// A failed query gives an empty list, so it also returns null.
		List<Ulica> res = query(this::readUlica, "select " + COLUMNS + " FROM ulica d WHERE d.idx = ?", Integer.toString(idx));
		return res.isEmpty() ? null : res.get(0);
	}

	private Ulica readUlica(Cursor c) {
		return new Ulica(c.getInt(c.getColumnIndex("idx")), c.getString(c.getColumnIndex("name")),
				c.getString(c.getColumnIndex("comment")), c.getInt(c.getColumnIndex("ulicacategoryid")),
				c.getInt(c.getColumnIndex("cityid")), c.getInt(c.getColumnIndex("displaypriority")));
	}
}
