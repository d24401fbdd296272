package lime.taxi.key.lib.dao.dbhelpers.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressWorkDBHelper;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.Point;

/**
 * Shared by the readers of the address base: the logger, the queries on the live base, the FTS match text
 * and the rank of a match.
 */
public abstract class AddressBaseDBHelper {
	protected ErrorLogger logger = ErrorLogger.getInstance();

	/** Makes one result of the cursor's current row. */
	protected interface RowReader<T> {
		T read(Cursor c);
	}

	/**
	 * The rows of a query on the live address base, each made by the reader; an empty list when the query fails.
	 */
	protected <T> List<T> query(RowReader<T> reader, String sel, String... params) {
		List<T> res = new ArrayList<T>();
		Cursor c = null;
		try {
			// The live database is fetched on every query, so a base moved in after close() is
			// seen.
			SQLiteDatabase db = LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
			c = db.rawQuery(sel, params);
			while (c.moveToNext()) {
				res.add(reader.read(c));
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, getClass().getSimpleName() + " read error = ", e);
		} finally {
			if (c != null)
				c.close();
		}
		return res;
	}

	/**
	 * The rows (alias d) of a table whose FTS index (table_fts) matches every part, with their offsets()
	 * as offsdata (see rank); a null idxCity searches all cities, no parts find nothing.
	 */
	protected <T> List<T> search(String table, String columns, Integer idxCity, List<FindRec> filterRecs, RowReader<T> reader) {
		String match = buildMatch(filterRecs);
		// With no usable parts the method returns at once, so an empty MATCH is never run.
		if (match.length() == 0)
			return new ArrayList<T>();
		// The MATCH text is bound as a parameter. Its trailing * are FTS prefix terms.
		String sel = "select " + columns + ", offsets(" + table + "_fts) as offsdata FROM " + table + " d, " + table
				+ "_fts f WHERE d.idx = f.docid AND " + table + "_fts MATCH ?";
		List<T> res = idxCity == null ? query(reader, sel, match)
				: query(reader, sel + " AND d.cityid = ?", match, Integer.toString(idxCity));
		logger.log(true, table + " search end res.size=" + res.size());
		return res;
	}

	/**
	 * At most 100 rows (alias d) of a table inside the square of half-side defRadius km around the point,
	 * nearest first.
	 */
	protected <T> List<T> closest(String table, String columns, double defLat, double defLon, double defRadius, RowReader<T> reader) {
		// Bearings 0 and 180 give the latitude bounds, and 90 and 270 give the longitude bounds.
		Point north = BaseAddress.getNextPoint(defLat, defLon, defRadius, 0);
		Point east = BaseAddress.getNextPoint(defLat, defLon, defRadius, 90);
		Point south = BaseAddress.getNextPoint(defLat, defLon, defRadius, 180);
		Point west = BaseAddress.getNextPoint(defLat, defLon, defRadius, 270);
		String lat = Double.toString(defLat);
		String lon = Double.toString(defLon);
		// Rows are ordered by squared difference in degrees with no latitude scaling, so a degree
		// of longitude weighs as much as a degree of latitude.
		return query(reader, "select " + columns + " FROM " + table + " d WHERE d.latitude >= ? AND d.latitude <= ?"
						+ " AND d.longitude >= ? AND d.longitude <= ?"
						+ " ORDER BY (d.latitude - ?) * (d.latitude - ?) + (d.longitude - ?) * (d.longitude - ?) LIMIT 100",
				Double.toString(south.getLat()), Double.toString(north.getLat()),
				Double.toString(west.getLon()), Double.toString(east.getLon()), lat, lat, lon, lon);
	}

	/**
	 * Every non-empty part becomes an FTS prefix term ("new* yo*"); no parts give "".
	 */
	protected String buildMatch(List<FindRec> filterRecs) {
		StringBuilder sb = new StringBuilder();
		for (FindRec rec : filterRecs) {
			// Parts that are null or only spaces are skipped. Example: " new ", "" and "yo" give
			// "new* yo*".
			if (rec.getFindpart() != null && rec.getFindpart().trim().length() > 0) {
				sb.append(rec.getFindpart().trim()).append("*").append(" ");
			}
		}
		// The trim removes the space after the last term.
		return sb.toString().trim();
	}

	/**
	 * Rank of a search row from its offsdata (FTS offsets()), starting at 100: matches near the start of the
	 * text and short matches score higher (as in AddressCityDBHelper.getCities).
	 */
	protected int rank(Cursor c) {
		// getColumnIndex is -1 unless the query selected offsdata, so only rows from search() can
		// be ranked.
		String offsets = c.getString(c.getColumnIndex("offsdata"));
		int rank = 100;
		if (offsets != null) {
			String[] offsArr = offsets.split(" ");
			// offsets() gives four numbers per match: column, term, byte offset and byte size.
			// Only the last two count, and an incomplete group at the end is skipped.
			for (int i = 0; i <= (offsArr.length / 4) - 1; i++) {
				int offset = Integer.parseInt(offsArr[i * 4 + 2]);
				int size = Integer.parseInt(offsArr[i * 4 + 3]);
				// Example: offset 6 with size 3 adds 12 squared plus 12, which is 156. From offset
				// 30 on, only the size weight is added.
				int offsetWeight = Math.max(0, 15 - offset / 2);
				int sizeWeight = Math.max(0, 15 - size);
				rank += offsetWeight * offsetWeight + sizeWeight;
			}
		}
		return rank;
	}
}
