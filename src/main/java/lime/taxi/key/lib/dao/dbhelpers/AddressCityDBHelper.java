/*
 * Reads cities from the address database held by LimeTaxiAddressWorkDBHelper, which is reached
 * through a single lazily created instance. getCities runs a full-text search over city_fts joined
 * to city and gives each hit a rank built from SQLite FTS offsets(). getClosestCity bounds a box
 * of cities around a point and orders them by squared distance in degrees. getCityById fetches one
 * row by its key. Each method builds City objects from the same five columns and closes its cursor
 * before returning.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressBaseDBHelper;
import lime.taxi.key.lib.util.Tuple;
import lime.taxi.key.lib.ngui.addressitems.CityItem;
import lime.taxi.taxiclient.webAPIv2.Point;

public class AddressCityDBHelper extends AddressBaseDBHelper {
	private static AddressCityDBHelper sInstance;
	public LimeTaxiAddressWorkDBHelper dbHelper;
	/**
	 * Every query method reads through dbHelper, so it is set here, right after the instance is
	 * created and before anything else can use it.
	 */
	public static AddressCityDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AddressCityDBHelper();
			sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();

		}
		return sInstance;
	}
	
	/**
	 * Returns each matching city paired with a rank that starts at 100. Returns an empty list when
	 * there is no usable search text and getAllIfEmpty is false, and also when the query or a
	 * row read fails.
	 */
	public List<Tuple<Integer,CityItem>> getCities(List<FindRec> filterRecs, boolean getAllIfEmpty) {
		logger.log(true, "getCities start getAll=" + getAllIfEmpty);
		List<Tuple<Integer, CityItem>> res = new ArrayList<Tuple<Integer, CityItem>>();
		Cursor c = null;
		
		try {
			StringBuilder sb = new StringBuilder();

			// Each search part becomes an FTS prefix term, so the parts "new" and "yo" give the
			// match text "new* yo*".
			for (FindRec rec : filterRecs) {
				sb.append(rec.getFindpart()).append("*").append(" ");
			}
			String match = sb.toString().trim();
			
			
			List<String> params = new ArrayList<String>();

			SQLiteDatabase db = dbHelper.getReadableDatabase();

			String sel = "select d.idx, d.name, d.defaultcity, d.latitude,  d.longitude,  offsets(city_fts) as offsdata " +
					" FROM city d, city_fts f " +
					" WHERE d.idx = f.docid";

			// A single empty part yields just "*", which is handled as having no search text.
			if (filterRecs.size() > 0 && !match.equals("*")) {
				sel += " AND city_fts MATCH ?";
				params.add(match);
			} else if (getAllIfEmpty) {
				sel += " ORDER BY d.defaultcity DESC," + " d.name";
			} else
				return res;

			try {
				// A failed query is only logged. The cursor stays null and the empty list is
				// returned.
				c = db.rawQuery(sel, params.toArray(new String[params.size()]));
			} catch (Exception e) {
				logger.logWithStackTrace(false, "getCity read 1 error = ", e);
			}

			if (c != null && c.getCount() != 0) {

				if (c.moveToFirst()) {
					do {
						
						// Per Boolean.parseBoolean, defaultcity counts as true only when the
						// stored text is "true" in any letter case.
						City currCity = new City(c.getInt(c.getColumnIndex("idx")), c.getString(c
								.getColumnIndex("name")), Boolean.parseBoolean(c.getString(c
										.getColumnIndex("defaultcity"))), c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c
												.getColumnIndex("longitude")));

						CityItem cityItem = new CityItem(currCity);
						
						int rank = 100;
						
						// rank by FTS offsets: matches near the start and short matches score higher
						String offsets = c.getString(c.getColumnIndex("offsdata"));
						// offsets() yields groups of four integers per hit: column, term, byte
						// offset and byte size. The loop uses only the last two of each group and
						// skips a trailing partial group.
						if(offsets!=null) {
							String[] offsArr = offsets.split(" ");
							
							for (int i=0; i <= (offsArr.length/4)-1; i++) {
								int offset = Integer.parseInt(offsArr[i*4+2]);
								int size = Integer.parseInt(offsArr[i*4+3]);
								// Take a hit at offset 0 of size 3: it adds 15*15+12=237, for a
								// rank of 337. A hit at offset 10 of size 5 adds 10*10+10=110, for
								// 210. Offsets of 30 or more and sizes of 15 or more add nothing.
								int offsetWeight = Math.max(0,15-offset/2);
								int sizeWeight = Math.max(0,15-size);
								rank+=offsetWeight*offsetWeight+sizeWeight;
							}
						}
						
						// Rows stay in cursor order. The rank is only handed back, so callers must
						// sort by it themselves.
						res.add(new Tuple<Integer, CityItem>(rank, cityItem));				
						
					}

					while (c.moveToNext());
				}

				logger.log(true, "getCity end res.size=" + res.size());
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, "getCity  error = ", e);
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return res;		
	}
	
	/**
	 * On failure it returns null instead of throwing, so the caller must check for null before
	 * using the cursor.
	 */
	private Cursor getCursorForRawSelect(SQLiteDatabase db, String sel, String[] params) {
		Cursor c = null;
		try {
			c = db.rawQuery(sel, params);
		} catch (Exception e) {
			logger.logWithStackTrace(false, "read 2 error = ", e);
		}
		return c;
	}
	
	/**
	 * Returns at most 100 cities inside a square whose half-side is defRadius around the point,
	 * nearest first. The bearings passed to getNextPoint decide which corner gives each bound, so
	 * the order of params must match the four placeholders of the bounds.
	 */
	public List<City> getClosestCity (double defLat, double defLon, double defRadius) {
		List <City> res = new ArrayList<City>();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		Point north = BaseAddress.getNextPoint(defLat, defLon, defRadius, 0);
		Point east = BaseAddress.getNextPoint(defLat, defLon, defRadius, 90);
		Point south = BaseAddress.getNextPoint(defLat, defLon, defRadius, 180);
		Point west = BaseAddress.getNextPoint(defLat, defLon, defRadius, 270);
		
		List<String> params = new ArrayList<String>();
		
		// The ORDER BY does not scale longitude by latitude, so "nearest" means nearest in raw
		// degrees, not in ground distance.
		String sel = "select idx, name, defaultcity, latitude, longitude"+
				" from city d "+
		
				" WHERE d.latitude >= ? AND d.latitude <= ?"
				+ " AND "
				+ " d.longitude >= ? AND d.longitude <= ?  "
				
				+ " ORDER BY (d.latitude - ?) * (d.latitude - ?) + (d.longitude - ?) * (d.longitude - ?) ASC LIMIT " + 100 + " ";

		// These follow the eight placeholders in order: latitude low and high, longitude low and
		// high, then defLat twice and defLon twice for the ordering expression.
		params.add(Double.toString(south.getLat()));
		params.add(Double.toString(north.getLat()));
		params.add(Double.toString(west.getLon()));
		params.add(Double.toString(east.getLon()));
		params.add(Double.toString(defLat));
		params.add(Double.toString(defLat));
		params.add(Double.toString(defLon));
		params.add(Double.toString(defLon));
		
		
		
		logger.log(true, "closest, select="+sel+", args="+ params);			
		Cursor c = getCursorForRawSelect(db, sel, params.toArray(new String[params.size()]));
		if (c != null && c.getCount() != 0) {

			if (c.moveToFirst()) {
				do {
					City cs =  new City(c.getInt(c.getColumnIndex("idx")), c.getString(c
							.getColumnIndex("name")), Boolean.parseBoolean(c.getString(c
									.getColumnIndex("defaultcity"))), c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c
											.getColumnIndex("longitude")));

					res.add(cs);
				}

				while (c.moveToNext());
			}
		}
		if (c != null && !c.isClosed())
			c.close();

		
		
		return res;
	}

	/**
	 * Returns null when no row has this idx or the query fails. If several rows match, the loop
	 * leaves the last one in res.
	 */
	public City getCityById(int idx) {
		City res = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor c = null;

		try {
			c = db.query("city", new String[] { "idx", "name",
					"defaultcity", "latitude", "longitude" }, "idx"
					+ " = ? ", new String[] { Integer.toString(idx) }, null,
					null, null);
		} catch (Exception e) {
			logger.logWithStackTrace(false, "getCityById read 1 error = ", e);
		}

		if (c != null && c.getCount() != 0) {
			if (c.moveToFirst()) {
				do {
					
					City cs =  new City(c.getInt(c.getColumnIndex("idx")), c.getString(c
							.getColumnIndex("name")), Boolean.parseBoolean(c.getString(c
									.getColumnIndex("defaultcity"))), c.getDouble(c.getColumnIndex("latitude")), c.getDouble(c
											.getColumnIndex("longitude")));

					res =cs; 
				}

				while (c.moveToNext());
			}
		}
		if (c != null && !c.isClosed())
			c.close();

		return res;

	}
	

}
