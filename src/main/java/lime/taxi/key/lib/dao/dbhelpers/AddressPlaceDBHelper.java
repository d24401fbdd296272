package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressBaseDBHelper;
import lime.taxi.key.lib.ngui.addressitems.PlaceItem;
import lime.taxi.key.lib.util.Tuple;

/**
 * Singleton holding the place queries on the live address base.
 */
public class AddressPlaceDBHelper extends AddressBaseDBHelper {
	private static AddressPlaceDBHelper sInstance;
	/**
	 * readPlace reads every column named here. search() appends offsdata after them.
	 */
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
	public List<Tuple<Integer, PlaceItem>> getPlaces(Integer idxCity, List<FindRec> filterRecs) {
		return search("place", COLUMNS, idxCity, filterRecs, c -> {
			Place place = readPlace(c);
			// Example: one match at offset 0 with size 4 ranks 100 + 225 + 11 = 336. With
			// displaypriority 5 the rank is 341.
			return new Tuple<Integer, PlaceItem>(rank(c) + place.getDisplaypriority(), new PlaceItem(place));
		});
	}

	/**
	 * At most 100 places inside the square of half-side defRadius km around the point, nearest first.
	 */
	public List<Place> getClosestPlace(double defLat, double defLon, double defRadius) {
		return closest("place", COLUMNS, defLat, defLon, defRadius, this::readPlace);
	}

	public List<PlaceItem> getPlaceOnBuilding(int buildingIdx) {
		// The result is neither limited by city nor ranked. An unknown building gives an empty
		// list.
		return query(c -> new PlaceItem(readPlace(c)), "select " + COLUMNS + " FROM place d WHERE d.buildingid = ?",
				Integer.toString(buildingIdx));
	}

	/**
	 * Returns null when no place has this idx or the query fails.
	 */
	public Place getPlaceById(int idx) {
		List<Place> res = query(this::readPlace, "select " + COLUMNS + " FROM place d WHERE d.idx = ?", Integer.toString(idx));
		return res.isEmpty() ? null : res.get(0);
	}

	/**
	 * Columns are read by name, so the order of COLUMNS does not matter. A name missing from it
	 * makes getColumnIndex return -1, and the read then fails inside query().
	 */
	private Place readPlace(Cursor c) {
		return new Place(c.getInt(c.getColumnIndex("idx")), c.getString(c.getColumnIndex("name")),
				c.getInt(c.getColumnIndex("publicplacecategoryid")), c.getInt(c.getColumnIndex("buildingid")),
				c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c.getColumnIndex("longitude")),
				c.getInt(c.getColumnIndex("ulicaid")), c.getInt(c.getColumnIndex("cityid")),
				c.getString(c.getColumnIndex("namesyn")), c.getInt(c.getColumnIndex("displaypriority")));
	}
}
