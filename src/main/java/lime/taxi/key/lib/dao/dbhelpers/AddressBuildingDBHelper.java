package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressCityDBHelperBase;
import lime.taxi.key.lib.ngui.addressitems.BuildingItem;
import lime.taxi.taxiclient.webAPIv2.Point;

/**
 * Singleton holding the building queries on the live address base.
 */
public class AddressBuildingDBHelper extends AddressCityDBHelperBase {
	private static AddressBuildingDBHelper sInstance;
	private static final String COLUMNS = "idx, name, idxstreet, latitude, longitude";

	public static AddressBuildingDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AddressBuildingDBHelper();
		}
		return sInstance;
	}

	/**
	 * The buildings of a street whose number starts with the first part (any case); an empty part
	 * gives all of them.
	 */
	public List<BuildingItem> getBuildings(List<FindRec> mSubStr, int idStreet) {
		String findpart = mSubStr.isEmpty() || mSubStr.get(0).getFindpart() == null ? "" :
				mSubStr.get(0).getFindpart().trim().toUpperCase();
		List<BuildingItem> res = new ArrayList<BuildingItem>();
		for (Building building : query("select " + COLUMNS + " FROM building WHERE idxstreet = ?", Integer.toString(idStreet))) {
			if (building.getName() != null && building.getName().toUpperCase().startsWith(findpart)) {
				res.add(new BuildingItem(building));
			}
		}
		return res;
	}

	/**
	 * At most 100 buildings inside the square of half-side defRaius km around the point, nearest
	 * first.
	 */
	public List<Building> getClosestBuildings(double defLat, double defLon, double defRaius) {
		Point north = BaseAddress.getNextPoint(defLat, defLon, defRaius, 0);
		Point east = BaseAddress.getNextPoint(defLat, defLon, defRaius, 90);
		Point south = BaseAddress.getNextPoint(defLat, defLon, defRaius, 180);
		Point west = BaseAddress.getNextPoint(defLat, defLon, defRaius, 270);
		String lat = Double.toString(defLat);
		String lon = Double.toString(defLon);
		return query("select " + COLUMNS + " FROM building WHERE latitude >= ? AND latitude <= ?"
						+ " AND longitude >= ? AND longitude <= ?"
						+ " ORDER BY (latitude - ?) * (latitude - ?) + (longitude - ?) * (longitude - ?) LIMIT 100",
				Double.toString(south.getLat()), Double.toString(north.getLat()),
				Double.toString(west.getLon()), Double.toString(east.getLon()), lat, lat, lon, lon);
	}

	/**
	 * Returns null when no building has this idx or the query fails.
	 */
	public Building getBuildingById(int idx) {
		List<Building> res = query("select " + COLUMNS + " FROM building WHERE idx = ?", Integer.toString(idx));
		return res.isEmpty() ? null : res.get(0);
	}

	private List<Building> query(String sel, String... params) {
		List<Building> res = new ArrayList<Building>();
		Cursor c = null;
		try {
			SQLiteDatabase db = LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
			c = db.rawQuery(sel, params);
			while (c.moveToNext()) {
				res.add(new Building(c.getInt(c.getColumnIndex("idx")), c.getString(c.getColumnIndex("name")),
						c.getInt(c.getColumnIndex("idxstreet")), c.getDouble(c.getColumnIndex("latitude")),
						c.getDouble(c.getColumnIndex("longitude"))));
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, "building read error = ", e);
		} finally {
			if (c != null)
				c.close();
		}
		return res;
	}
}
