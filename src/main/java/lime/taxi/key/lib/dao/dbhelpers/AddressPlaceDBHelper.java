package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressCityDBHelperBase;
import lime.taxi.key.lib.ngui.addressitems.PlaceItem;
import lime.taxi.key.lib.util.Tuple;
import lime.taxi.taxiclient.webAPIv2.Point;

/**
 * Singleton holding the place queries on the live address base.
 */
public class AddressPlaceDBHelper extends AddressCityDBHelperBase {
	private static AddressPlaceDBHelper sInstance;
	private static final String COLUMNS = "d.idx, d.name, d.publicplacecategoryid, d.buildingid, d.latitude, d.longitude,"
			+ " d.ulicaid, d.cityid, d.namesyn, d.displaypriority";

	public static AddressPlaceDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AddressPlaceDBHelper();
		}
		return sInstance;
	}

	/**
	 * Places whose name, synonyms, category, street or city match every part, each paired with its
	 * rank (FTS offsets plus the place's display priority). A null idxCity searches all cities.
	 */
	public List<Tuple<Integer, PlaceItem>> getPlaces(Integer idxCity, List<FindRec> mSubStr) {
		List<Tuple<Integer, PlaceItem>> res = new ArrayList<Tuple<Integer, PlaceItem>>();
		String match = buildMatch(mSubStr);
		if (match.length() == 0)
			return res;

		List<String> params = new ArrayList<String>();
		String sel = "select " + COLUMNS + ", offsets(place_fts) as offsdata FROM place d, place_fts f"
				+ " WHERE d.idx = f.docid AND place_fts MATCH ?";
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
				Place place = readPlace(c);
				res.add(new Tuple<Integer, PlaceItem>(rank(c.getString(c.getColumnIndex("offsdata")))
						+ place.getDisplaypriority(), new PlaceItem(place)));
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, "getPlaces error = ", e);
		} finally {
			if (c != null)
				c.close();
		}
		logger.log(true, "getPlaces end res.size=" + res.size());
		return res;
	}

	/**
	 * At most 100 places inside the square of half-side defRaius km around the point, nearest first.
	 */
	public List<Place> getClosestPlace(double defLat, double defLon, double defRaius) {
		Point north = BaseAddress.getNextPoint(defLat, defLon, defRaius, 0);
		Point east = BaseAddress.getNextPoint(defLat, defLon, defRaius, 90);
		Point south = BaseAddress.getNextPoint(defLat, defLon, defRaius, 180);
		Point west = BaseAddress.getNextPoint(defLat, defLon, defRaius, 270);
		String lat = Double.toString(defLat);
		String lon = Double.toString(defLon);
		return query("select " + COLUMNS + " FROM place d WHERE d.latitude >= ? AND d.latitude <= ?"
						+ " AND d.longitude >= ? AND d.longitude <= ?"
						+ " ORDER BY (d.latitude - ?) * (d.latitude - ?) + (d.longitude - ?) * (d.longitude - ?) LIMIT 100",
				Double.toString(south.getLat()), Double.toString(north.getLat()),
				Double.toString(west.getLon()), Double.toString(east.getLon()), lat, lat, lon, lon);
	}

	public List<PlaceItem> getPlaceOnBuilding(int buildingIdx) {
		List<PlaceItem> res = new ArrayList<PlaceItem>();
		for (Place place : query("select " + COLUMNS + " FROM place d WHERE d.buildingid = ?", Integer.toString(buildingIdx))) {
			res.add(new PlaceItem(place));
		}
		return res;
	}

	/**
	 * Returns null when no place has this idx or the query fails.
	 */
	public Place getPlaceById(int idx) {
		List<Place> res = query("select " + COLUMNS + " FROM place d WHERE d.idx = ?", Integer.toString(idx));
		return res.isEmpty() ? null : res.get(0);
	}

	private List<Place> query(String sel, String... params) {
		List<Place> res = new ArrayList<Place>();
		Cursor c = null;
		try {
			SQLiteDatabase db = LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
			c = db.rawQuery(sel, params);
			while (c.moveToNext()) {
				res.add(readPlace(c));
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, "place read error = ", e);
		} finally {
			if (c != null)
				c.close();
		}
		return res;
	}

	private Place readPlace(Cursor c) {
		return new Place(c.getInt(c.getColumnIndex("idx")), c.getString(c.getColumnIndex("name")),
				c.getInt(c.getColumnIndex("publicplacecategoryid")), c.getInt(c.getColumnIndex("buildingid")),
				c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude")),
				c.getInt(c.getColumnIndex("ulicaid")), c.getInt(c.getColumnIndex("cityid")),
				c.getString(c.getColumnIndex("namesyn")), c.getInt(c.getColumnIndex("displaypriority")));
	}
}
