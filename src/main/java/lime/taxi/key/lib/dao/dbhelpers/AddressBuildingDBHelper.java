package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressBaseDBHelper;
import lime.taxi.key.lib.ngui.addressitems.BuildingItem;

/**
 * Singleton holding the building queries on the live address base.
 */
public class AddressBuildingDBHelper extends AddressBaseDBHelper {
	private static AddressBuildingDBHelper sInstance;
	private static final String COLUMNS = "d.idx, d.name, d.idxstreet, d.latitude, d.longitude";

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
	public List<BuildingItem> getBuildings(List<FindRec> filterRecs, int idStreet) {
		// Only the first part filters, and the rest are ignored. No parts, or a null first part,
		// give the prefix "", which every non-null name matches.
		String findpart = filterRecs.isEmpty() || filterRecs.get(0).getFindpart() == null ? "" :
				filterRecs.get(0).getFindpart().trim().toUpperCase();
		List<BuildingItem> res = new ArrayList<BuildingItem>();
		for (Building building : query(this::readBuilding, "select " + COLUMNS + " FROM building d WHERE d.idxstreet = ?",
				Integer.toString(idStreet))) {
			// The filtering is done in Java, so every building of the street is read. A null name
			// never matches. Example: the part "12" keeps "12", "12a" and "120".
			if (building.getName() != null && building.getName().toUpperCase().startsWith(findpart)) {
				res.add(new BuildingItem(building));
			}
		}
		return res;
	}

	/**
	 * At most 100 buildings inside the square of half-side defRadius km around the point, nearest
	 * first.
	 */
	public List<Building> getClosestBuildings(double defLat, double defLon, double defRadius) {
		return closest("building", COLUMNS, defLat, defLon, defRadius, this::readBuilding);
	}

	/**
	 * Returns null when no building has this idx or the query fails.
	 */
	public Building getBuildingById(int idx) {
		// A failed query gives an empty list from query(), which turns into null here as well.
		List<Building> res = query(this::readBuilding, "select " + COLUMNS + " FROM building d WHERE d.idx = ?", Integer.toString(idx));
		return res.isEmpty() ? null : res.get(0);
	}

	private Building readBuilding(Cursor c) {
		return new Building(c.getInt(c.getColumnIndex("idx")), c.getString(c.getColumnIndex("name")),
				c.getInt(c.getColumnIndex("idxstreet")), c.getDouble(c.getColumnIndex("latitude")),
				c.getDouble(c.getColumnIndex("longitude")));
	}
}
