package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.util.ErrorLogger;

/**
 * The live address base ("limetaxiclientdb_adr") that the searches read. Until a base is loaded its
 * tables exist and are empty. After close() the next getReadableDatabase() opens the file again, so
 * it sees a base that AddressBaseManager moved in meanwhile.
 */
public class LimeTaxiAddressWorkDBHelper extends SQLiteOpenHelper {
	private static LimeTaxiAddressWorkDBHelper sInstance;
	private ErrorLogger logger;

	private LimeTaxiAddressWorkDBHelper(Context ctx) {
		// The version is the same as the load database's, so the file moved over this one has the
		// same schema.
		super(ctx, Settings.ADDRESS_DB_NAME, null, Settings.ADDRESS_DB_VERSION);
		logger = ErrorLogger.getInstance();
	}

	public static LimeTaxiAddressWorkDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new LimeTaxiAddressWorkDBHelper(ClientApplication.getInstance());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The schema is taken from the load helper so that a loaded file and a fresh live file
		// match.
		LimeTaxiAddressLoadDBHelper.createTables(db);
	}

	/**
	 * A base of another schema version can't be read: it is emptied and marked for a new load.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.log(false, "onUpgrade " + Settings.ADDRESS_DB_NAME + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
		LimeTaxiAddressLoadDBHelper.dropTables(db);
		LimeTaxiAddressLoadDBHelper.createTables(db);
		// The flag lives on the load helper, which decides when a new load is needed. This can run
		// from inside its onOpen.
		LimeTaxiAddressLoadDBHelper.getInstance().setVersionChanged(true);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Without this override SQLiteOpenHelper throws on a lower version. A downgrade empties
		// the tables like an upgrade.
		onUpgrade(db, oldVersion, newVersion);
	}
}
