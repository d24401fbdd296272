/*
 * Keeps a history of used addresses in the addresshistory table of LimeTaxiDBHelper's database,
 * reached through a lazily created single instance. writeAddressToHistory first trims the table
 * and then updates or inserts the row keyed by the address's type and idx. getLastAddressList
 * reads rows newest first and turns each one back into an Address through the serialized city,
 * place and building types, keeping only those that resolve. CREATE_TABLE here is also what
 * LimeTaxiDBHelper runs when it creates or rebuilds the schema.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

public class AddressHistoryDBHelper {

	private static final String IDX = "idx";
	public static final String TABLE_NAME = "addresshistory";

	private static final String TYPE = "type";
	private static final String COMMENT = "comment";
	private static final String SELECTED = "selected";
	public static final String DESCRIPTION = "description";
	private static final String CREATETIME = "createtime";
	private static final String FROMTO = "fromto";
	private static final String LAT = "lat";
	private static final String LON = "lon";
	
	/**
	 * createtime holds epoch milliseconds and selected holds 1 or 0. description is the column
	 * that database version 6 adds to older tables.
	 */
	public static final String CREATE_TABLE = "create table " + TABLE_NAME + " ( "+
			CREATETIME+" double, "+
			FROMTO+" TEXT, " +
			IDX+" integer, " +
			TYPE+" TEXT, " +
			LAT+" double, " +
			LON+" double, " +
			COMMENT+" TEXT, "+
			SELECTED + " integer, " +
			DESCRIPTION + " TEXT );";

	private static AddressHistoryDBHelper sInstance;
	private ErrorLogger logger;
	private LimeTaxiDBHelper dbHelper;

	
	private AddressHistoryDBHelper() {
		logger = ErrorLogger.getInstance();
		dbHelper = LimeTaxiDBHelper.getInstance();
		
		// Just building this helper installs the logger as the default uncaught-exception handler
		// for every thread.
		Thread.setDefaultUncaughtExceptionHandler(logger);

	}	

	public static AddressHistoryDBHelper getInstance() {
		if (sInstance == null)
			sInstance = new AddressHistoryDBHelper();

		return sInstance;
	}
		
	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE_NAME, null, null);
	}
	
	/**
	 * Removes every row with this type and idx, including duplicates.
	 */
	public void deleteAddressFromHistory(String type, int idx) {
		logger.log(true, "deleteAddressToHistory start type="+type+", idx="+idx);		

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete(TABLE_NAME, TYPE+"=? and "+IDX+" = ?", new String[] {type, Integer.toString(idx)});
		logger.log(true, "deleteAddressToHistory end");		
	}
	
	public void writeAddressToHistory(Address adr,  String fromType) {
		logger.log(true, "writeAddressToHistory start fromType="+fromType+",adr="+adr);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// A null address or Address.EMPTY writes nothing.
		if (adr != null && adr != Address.EMPTY) {
			
			// Pruning runs before the write and keeps 100 rows, ranked selectable first and then
			// newest. After an insert the table can therefore hold 101 rows.
			db.delete(TABLE_NAME, "ROWID not in ( select ROWID  from "+TABLE_NAME+
					" order by "+ SELECTED+" DESC, "+CREATETIME+" desc limit 100)", null);
			
			
			SerializedLimeAddress sp = (SerializedLimeAddress) adr.toSerialized();
			// The pair of idx and type identifies an entry. The same array, in that order, serves
			// both the existence check and the update's where clause.
			String[] whereArgs = new String[] { Integer.toString(sp.getIdx()), sp.getType() };

			Cursor c = db.rawQuery("select IDX"
					+ " FROM " + TABLE_NAME + " WHERE "+
					" idx = ? and type=? ", whereArgs);

			ContentValues values = new ContentValues();
			values.put(CREATETIME, Long.toString(Calendar.getInstance().getTime().getTime()));

			values.put(FROMTO, fromType);

			values.put(IDX, sp.getIdx());
			values.put(TYPE, sp.getType());
			Point pt = adr.getPoint();
			// Without a point, lat and lon are not put. An update then keeps the earlier
			// coordinates, and an insert leaves them null.
			if(pt != null) {
				values.put(LAT, pt.getLat());
				values.put(LON, pt.getLon());
			}
			// A boolean in ContentValues is stored as 1 or 0, which getLastAddressList compares
			// against 1.
			values.put(SELECTED, adr.toItem().isSelectable());
			values.put(DESCRIPTION, adr.toItem().getTitle());

			// Choosing update over insert keeps one row per idx and type for writes made through
			// this method.
			if (c != null && c.getCount() > 0) {
				// entry already exists

				db.update(TABLE_NAME, values, " idx = ? and type=? ", whereArgs);
			} else {
				db.insert(TABLE_NAME, null, values);
			}
			if (c != null && !c.isClosed())
				c.close();
				
		}
		logger.log(true, "writeAddressToHistory ok");
	}
	
	public List<AddressSearchParams> getLastAddressList() {
		logger.log(true, "getLastAddressList start");
		List<AddressSearchParams> res = new ArrayList<AddressSearchParams>();
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Cursor c = null;
		// The underscore aliases are the names used later to look up column indexes.
		String CREATETIME_ = "_"+CREATETIME;
		String IDX_ = "_"+IDX;
		String TYPE_ = "_"+TYPE;
		String SELECTED_ = "_"+SELECTED;
		String COMMENT_ = "_"+COMMENT;
		String LAT_ = "_"+LAT;
		String LON_ = "_"+LON;
		String DESCRIPTION_ = "_"+DESCRIPTION;
		
		// probe query; on failure the table is recreated
		try {
		// This probe reads every column. If it throws, for example because a column is missing,
		// the table is dropped and recreated empty so that the real query below can run, and all
		// history is lost.
		db.rawQuery("select "+CREATETIME+" as "+CREATETIME_+", "
				+ IDX + " as "+IDX_+", "
				+ TYPE + " as "+TYPE_+", "
				+ SELECTED + " as "+SELECTED_+", "
				+ COMMENT  + " as "+COMMENT_+", "
				+ LAT  + " as "+LAT_+", "
				+ LON  + " as "+LON_+", "
				+ DESCRIPTION  + " as "+DESCRIPTION_+" "
				+ " FROM " + TABLE_NAME + " order by 1 desc ", null).close();
		} catch (Exception e) {			
			logger.logWithStackTrace(false, "getLastAddressList read 1 error = ", e);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			db.execSQL(AddressHistoryDBHelper.CREATE_TABLE);
		}
		
		try {
			// "order by 1" sorts on createtime, so the newest entries come first.
			c = db.rawQuery("select "+CREATETIME+" as "+CREATETIME_+", "
					+ IDX + " as "+IDX_+", "
					+ TYPE + " as "+TYPE_+", "
					+ SELECTED + " as "+SELECTED_+", "
					+ COMMENT  + " as "+COMMENT_+", "
					+ LAT  + " as "+LAT_+", "
					+ LON  + " as "+LON_+", "
					+ DESCRIPTION  + " as "+DESCRIPTION_+" "
					+ " FROM " + TABLE_NAME + " order by 1 desc ", null);
		} catch (Exception e) {			
			logger.logWithStackTrace(false, "getLastAddressList read 2 error = ", e);
		}
		
	
		if (c != null && c.getCount() != 0) {
			if (c.moveToFirst()) {

				do {

					
					int locidx = c.getInt(c.getColumnIndex(IDX_));
					String loccomment = c.getString(c.getColumnIndex(COMMENT_));
					
					SerializedLimeAddress slla = null;
					
					String stringType = c.getString(c.getColumnIndex(TYPE_));
					// Only "city", "place" and "building" map to a serialized type. Any other
					// value leaves slla null when it reaches fromSerialized.
					switch(stringType) {
					case "city": {
						slla = new SerializedLimeCityAddress(locidx, loccomment);
					}
					break;
					case "place": {
						slla = new SerializedLimePlaceAddress(locidx,loccomment);
					}
					break;
					case "building": {
						slla = new SerializedLimeBuildingAddress(locidx, loccomment);
					}
					break;
					
					}					
					
					Address limeAdr = AddressBaseManager.fromSerialized(slla);
					// Rows that resolve to no address or to an "empty" one are skipped, so the
					// list can be shorter than the row count.
					if (limeAdr!= null && !limeAdr.toSerialized().getType().equals("empty")) {
						String description = c.getString(c.getColumnIndex(DESCRIPTION_));
						boolean selected = c.getInt(c.getColumnIndex(SELECTED_))==1;
						AddressSearchParams params = new AddressSearchParams(limeAdr, description, selected);
				
						res.add(params);
						logger.log(true, "getLastAddressList read r="+params);						
					}					

				} while (c.moveToNext());
			}

			logger.log(true, "getLastAddressList end res.size="+res.size());
		}
		if (c != null && !c.isClosed())
			c.close();
		return res;				
	}
}
