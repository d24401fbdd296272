/*
 * Opens the app's SQLite database, whose name and version come from Settings, and keeps its two
 * tables: address history and triphistory. A single instance is built on ClientApplication, and
 * AddressHistoryDBHelper gets its databases from it. Creation, upgrade and downgrade each decide
 * whether existing rows survive.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.ngui.ClientApplication;

public class LimeTaxiDBHelper extends SQLiteOpenHelper{
	private static LimeTaxiDBHelper sInstance;
	private ErrorLogger logger;

	private LimeTaxiDBHelper(Context ctx) {
		super(ctx, Settings.OTHER_DB_NAME, null, Settings.OTHER_DB_VERSION);
		
		logger = ErrorLogger.getInstance();
		
		// Building this helper also installs the logger as the default uncaught-exception handler.
		Thread.setDefaultUncaughtExceptionHandler(logger);
	}

	public static LimeTaxiDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new LimeTaxiDBHelper(ClientApplication.getInstance());
		}
		return sInstance;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(AddressHistoryDBHelper.CREATE_TABLE);
		db.execSQL("create table triphistory ( refid TEXT, endtime double, tromtype TEXT, tromidx int, tromcomment TEXT, totype TEXT, toidx int, tocomment TEXT, addresslist TEXT, tripinfo TEXT );");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.log(false,"onUpgrade limetaxiclientdb, oldVersion="+oldVersion+", newVersion="+newVersion);
		// Databases older than version 4 are rebuilt from scratch, so all history rows are
		// dropped.
		if (oldVersion < 4) {
			db.execSQL("DROP TABLE IF EXISTS " + AddressHistoryDBHelper.TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS triphistory");
			
			db.execSQL(AddressHistoryDBHelper.CREATE_TABLE);
			db.execSQL("create table triphistory ( refid TEXT, endtime double, tromtype TEXT, tromidx int, tromcomment TEXT, totype TEXT, toidx int, tocomment TEXT, addresslist TEXT, tripinfo TEXT );");
			logger.log(false,"onUpgrade recreate all");

		} else {
			// The steps add up: from version 4 both ALTERs run, and from version 5 only the
			// description column is added.
			if (oldVersion < 5) {
				db.execSQL("ALTER TABLE triphistory add column addresslist TEXT");
				logger.log(false,"onUpgrade add to version 5 ok");				
			
			}

			if (oldVersion < 6) {
				db.execSQL("ALTER TABLE "+AddressHistoryDBHelper.TABLE_NAME+" add column "+AddressHistoryDBHelper.DESCRIPTION+" TEXT");
				logger.log(false,"onUpgrade add to version 6 ok");
			}
			
		}
	}
	
	/**
	 * Any downgrade wipes both tables and recreates them with the current schema.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.log(false,"onDowngrade limetaxiclientdb, oldVersion="+oldVersion+", newVersion="+newVersion);
		db.execSQL("DROP TABLE IF EXISTS " + AddressHistoryDBHelper.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS triphistory");
		
		db.execSQL(AddressHistoryDBHelper.CREATE_TABLE);
		db.execSQL("create table triphistory ( refid TEXT, endtime double, tromtype TEXT, tromidx int, tromcomment TEXT, totype TEXT, toidx int, tocomment TEXT, addresslist TEXT, tripinfo TEXT );");
		
	}
}
