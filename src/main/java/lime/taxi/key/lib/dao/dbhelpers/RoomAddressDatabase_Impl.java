/*
 * Builds the Room database that holds the AddressHistory table at schema version 6.
 * createOpenHelper wraps a delegate in RoomOpenHelper. RoomOpenHelper calls createAllTables on a
 * new file, runs migrations and then validateMigration on an upgrade, and calls onOpen each time
 * the database opens. The invalidation tracker watches AddressHistory, clearAllTables empties it
 * in one transaction, and addressHistoryDao hands out one shared DAO built on this database.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.dao.AddressHistoryDao_Impl;

public class RoomAddressDatabase_Impl extends RoomAddressDatabase {
	/**
	 * Volatile so that a DAO published inside the synchronized block is seen fully built by
	 * threads that read it without taking the lock.
	 */
	private volatile AddressHistoryDao _addressHistoryDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// 6 is the schema version; a file at a lower version goes through the registered
		// migrations before validateMigration checks the result.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(
			6)
		{
			@Override
			public void createAllTables(SupportSQLiteDatabase _db)
			{
				_db.execSQL("CREATE TABLE IF NOT EXISTS `AddressHistory` (`idx` TEXT NOT NULL, `description` TEXT, `isFavorited` INTEGER NOT NULL, `json` TEXT NOT NULL, `createtime` TEXT NOT NULL, `configId` INTEGER, PRIMARY KEY(`idx`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Row 42 stores the identity hash, the same string passed as the first hash
				// argument below; RoomOpenHelper compares the two on open to reject a schema that
				// does not match this code.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"e1822c0444fc632b12c85bdd6f70769c\")");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db)
			{
				// room_master_table is left in place because createAllTables uses IF NOT EXISTS
				// and INSERT OR REPLACE, so recreating the schema only rewrites the hash row.
				_db.execSQL("DROP TABLE IF EXISTS `AddressHistory`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase _db)
			{
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db)
			{
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			protected void validateMigration(SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsAddressHistory = new HashMap<String, TableInfo.Column>(6);
				// Each Column takes name, type, not-null flag and primary-key position: idx is the
				// only key column at position 1, 0 means not in the key, and description and
				// configId are the nullable ones.
				_columnsAddressHistory.put("idx", new TableInfo.Column("idx", "TEXT", true, 1));
				_columnsAddressHistory.put("description", new TableInfo.Column("description", "TEXT", false, 0));
				_columnsAddressHistory.put("isFavorited", new TableInfo.Column("isFavorited", "INTEGER", true, 0));
				_columnsAddressHistory.put("json", new TableInfo.Column("json", "TEXT", true, 0));
				_columnsAddressHistory.put("createtime", new TableInfo.Column("createtime", "TEXT", true, 0));
				_columnsAddressHistory.put("configId", new TableInfo.Column("configId", "INTEGER", false, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysAddressHistory = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesAddressHistory = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoAddressHistory = new TableInfo("AddressHistory", _columnsAddressHistory, _foreignKeysAddressHistory, _indicesAddressHistory);
				// Reads the real shape of the table after migration; any difference, such as
				// configId missing after a 5-to-6 upgrade, fails the open and shows both shapes.
				final TableInfo _existingAddressHistory = TableInfo.read(_db, "AddressHistory");
				if (!_infoAddressHistory.equals(_existingAddressHistory)) {
					throw new IllegalStateException("Migration didn't properly handle AddressHistory(lime.taxi.key.lib.dao.addressbase.AddressHistory).\n"
							+ " Expected:\n" + _infoAddressHistory + "\n"
							+ " Found:\n" + _existingAddressHistory);
				}
			}
		}, "e1822c0444fc632b12c85bdd6f70769c", "363126c23eb9865fba8a44d7373cca96");
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		return new InvalidationTracker(this, "AddressHistory");
	}

	@Override
	public void clearAllTables() {
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// If the DELETE throws, setTransactionSuccessful is skipped and endTransaction in
			// finally rolls the delete back.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `AddressHistory`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
		}
	}

	@Override
	public AddressHistoryDao addressHistoryDao() {
		// Double-checked locking: the fast path skips the lock once the DAO exists, and the second
		// null check under the lock stops two threads from each building one.
		if (_addressHistoryDao != null) {
			return _addressHistoryDao;
		} else {
			synchronized(this) {
				if(_addressHistoryDao == null) {
					_addressHistoryDao = new AddressHistoryDao_Impl(this);
				}
				return _addressHistoryDao;
			}
		}
	}
}
