/*
 * Opens the load database and defines the one address schema, which both this helper and
 * LimeTaxiAddressWorkDBHelper build through the shared static createTables and dropTables.
 * Whenever either helper meets another schema version, it drops and recreates every table and sets
 * versionChanged. Other code reads that flag through isVersionChanged and resets it with
 * setVersionChanged. cleanAll empties the load database the same way before new data is written.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.util.ErrorLogger;

/**
 * The database the address base is loaded into ("limetaxiclientdb_adr_load"). When the load is
 * complete, AddressBaseManager moves its file over the live database (LimeTaxiAddressWorkDBHelper).
 * The *_fts tables hold the searchable text of a row under docid = idx, upper-cased.
 */
public class LimeTaxiAddressLoadDBHelper extends SQLiteOpenHelper {
	/**
	 * Every table created in CREATE_TABLES must appear here, or dropTables leaves it behind and
	 * the next createTables fails on the existing name. Indexes are not listed because dropping a
	 * table removes its indexes.
	 */
	private static final String[] TABLES = { "city", "city_fts", "ulicacat", "ulica", "ulica_fts", "placescat",
			"placescat_fts", "building", "place", "place_fts", "addressdetail", "addressdetailbuilding",
			"addressdetailplace" };

	/**
	 * Each index statement must come after the table it indexes, because the statements run in
	 * array order.
	 */
	private static final String[] CREATE_TABLES = {
			"create table city ( idx integer primary key, name TEXT, defaultcity TEXT, latitude double, longitude double );",
			"create virtual table city_fts using fts3 ( name );",
			"create table ulicacat ( idx integer primary key, name TEXT, abbrs TEXT );",
			"create table ulica ( idx integer primary key, name TEXT, comment TEXT, ulicacategoryid integer, cityid integer, displaypriority integer );",
			"create virtual table ulica_fts using fts3 ( name );",
			"create table placescat ( idx integer primary key, name TEXT, abbrs TEXT, iconfilename TEXT );",
			"create virtual table placescat_fts using fts3 ( name );",
			"create table building ( idx integer primary key, name TEXT, idxstreet integer, latitude double, longitude double );",
			"create index building_idxstreet on building ( idxstreet );",
			"create index building_latitude on building ( latitude );",
			"create table place ( idx integer primary key, name TEXT, publicplacecategoryid integer, buildingid integer, latitude double, longitude double, ulicaid integer, cityid integer, namesyn TEXT, displaypriority integer );",
			"create index place_buildingid on place ( buildingid );",
			"create index place_latitude on place ( latitude );",
			"create virtual table place_fts using fts3 ( name );",
			"create table addressdetail ( idx integer primary key, name TEXT );",
			"create table addressdetailbuilding ( idx integer primary key, addressdetailid integer, buildingid integer, numord integer );",
			"create index addressdetailbuilding_buildingid on addressdetailbuilding ( buildingid );",
			"create table addressdetailplace ( idx integer primary key, addressdetailid integer, placeid integer, numord integer );",
			"create index addressdetailplace_placeid on addressdetailplace ( placeid );" };

	private static LimeTaxiAddressLoadDBHelper sInstance;
	private ErrorLogger logger;
	/**
	 * Held only in memory, so it is false in each new process until an upgrade in that process
	 * sets it.
	 */
	private boolean versionChanged = false;

	private LimeTaxiAddressLoadDBHelper(Context ctx) {
		// Uses the same version constant as the live database, so one schema change triggers the
		// upgrade in both.
		super(ctx, Settings.ADDRESS_DB_NAME_LOAD, null, Settings.ADDRESS_DB_VERSION);
		logger = ErrorLogger.getInstance();
	}

	public static LimeTaxiAddressLoadDBHelper getInstance() {
		if (sInstance == null) {
			// Built from the application context, so the singleton does not hold an activity.
			sInstance = new LimeTaxiAddressLoadDBHelper(ClientApplication.getInstance());
		}
		return sInstance;
	}

	static void createTables(SQLiteDatabase db) {
		for (String sql : CREATE_TABLES) {
			db.execSQL(sql);
		}
	}

	static void dropTables(SQLiteDatabase db) {
		for (String table : TABLES) {
			// IF EXISTS lets this run on an empty or partly built database without failing.
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The load file is moved away after every load, so a schema change shows on the live
		// database: opening it runs its upgrade, which sets versionChanged.
		LimeTaxiAddressWorkDBHelper.getInstance().getReadableDatabase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.log(false, "onUpgrade " + Settings.ADDRESS_DB_NAME_LOAD + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
		// The old data is discarded, not migrated; it has to be loaded again.
		dropTables(db);
		createTables(db);
		versionChanged = true;
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A lower version is handled like a higher one, so any version mismatch rebuilds the
		// schema.
		onUpgrade(db, oldVersion, newVersion);
	}

	/**
	 * Empties every address table before a new load.
	 */
	public void cleanAll() {
		// Opening may first run onCreate or onUpgrade and then onOpen, which also opens the live
		// database.
		SQLiteDatabase db = getWritableDatabase();
		// Dropping and recreating clears the fts tables as well, leaving every table empty.
		dropTables(db);
		createTables(db);
	}

	/**
	 * True once either helper has rebuilt its schema in this process, until
	 * setVersionChanged(false) is called.
	 */
	public boolean isVersionChanged() {
		return versionChanged;
	}

	public void setVersionChanged(boolean versionChanged) {
		this.versionChanged = versionChanged;
	}
}
