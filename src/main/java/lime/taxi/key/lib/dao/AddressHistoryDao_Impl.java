/*
 * Stores and reads AddressHistory rows in the AddressHistory table through Room. The constructor
 * builds one insertion adapter and two reusable delete statements over the given database, and
 * insert and both deletes run each write in its own transaction. getFromIdx and getAll bind their
 * arguments into pooled queries and map cursor rows onto new AddressHistory objects by column
 * name. Single-row lookups and deletes are scoped by the pair idx and configId, listing by
 * configId alone, and deleteAll clears the table.
 */
package lime.taxi.key.lib.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

@SuppressWarnings({ "unchecked", "deprecation" })
public class AddressHistoryDao_Impl implements AddressHistoryDao {
    private final RoomDatabase __db;

    // Holds the INSERT statement and the mapping of an AddressHistory's fields onto its six
    // placeholders.
    private final EntityInsertionAdapter __insertionAdapterOfAddressHistory;

    // Reused compiled statement for deleting one row; each acquire must be paired with a release,
    // as in delete.
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AddressHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAddressHistory = new EntityInsertionAdapter<AddressHistory>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT: a row that breaks a table constraint aborts the statement and
                // the insert throws instead of replacing the existing row.
                return "INSERT OR ABORT INTO `AddressHistory`(`idx`,`description`,`isFavorited`,`json`,`createtime`,`configId`) VALUES (?,?,?,?,?,?)";
			}

			// Placeholders are 1-based and follow the column order of the INSERT; each nullable
			// field binds SQL NULL when it is absent.
			@Override
            public void bind(SupportSQLiteStatement stmt, AddressHistory value) {
                if (value.getIdx() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIdx());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDescription());
                }
                final int _tmp;
                // The boolean is stored as an integer, 1 for true and 0 for false; the readers
                // below turn any nonzero value back into true.
                _tmp = value.isFavorited() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                if (value.getJson() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getJson());
                }
                if (value.getCreatetime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCreatetime());
                }
                if (value.getConfigId() == null) {
                    stmt.bindNull(6);
                } else {
                    // The Integer configId is widened to long for binding; the readers get it back
                    // with getInt.
                    stmt.bindLong(6, value.getConfigId());
                }
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
			@Override
            public String createQuery() {
                // Comparison with = never matches NULL in SQL, so passing a null idx or configId
                // deletes nothing.
                final String _query = "DELETE FROM addresshistory where idx = ? and configId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM addresshistory";
                return _query;
            }
        };
    }

    @Override
    public void insert(AddressHistory addressHistory) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAddressHistory.insert(addressHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String idx, Integer configId) {
        // Takes the shared compiled statement; the finally block hands it back so later calls can
        // reuse it even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            if (idx == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, idx);
            }
            if (configId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindLong(2, configId);
            }
            // Runs the delete; the number of affected rows is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        // Same acquire, transaction and release pattern as delete, with no arguments, so every row
        // is removed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public AddressHistory getFromIdx(String idx, Integer configId) {
        final String _sql = "SELECT * FROM addresshistory where idx = ? and configId = ?";
        // Takes a pooled query object sized for two arguments; the release in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null argument binds SQL NULL, which = never matches, so the method then returns null.
        if (idx == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, idx);
        }
        _argIndex = 2;
        if (configId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, configId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfIdx = _cursor.getColumnIndexOrThrow("idx");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfFavorited = _cursor.getColumnIndexOrThrow("isFavorited");
            final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
            final int _cursorIndexOfCreatetime = _cursor.getColumnIndexOrThrow("createtime");
            final int _cursorIndexOfConfigId = _cursor.getColumnIndexOrThrow("configId");
            final AddressHistory _result;
            // Only the first row is read; with no matching row the result is null.
            if(_cursor.moveToFirst()) {
                _result = new AddressHistory();
                _result.setIdx(_cursor.getString(_cursorIndexOfIdx));
                _result.setDescription(_cursor.getString(_cursorIndexOfDescription));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorited);
                _result.setFavorited(_tmp != 0);
                _result.setJson(_cursor.getString(_cursorIndexOfJson));
                _result.setCreatetime(_cursor.getString(_cursorIndexOfCreatetime));
                // Checked with isNull so a NULL configId stays null instead of depending on what
                // getInt returns for NULL.
                if (_cursor.isNull(_cursorIndexOfConfigId)) {
                    _result.setConfigId(null);
                } else {
                    _result.setConfigId(_cursor.getInt(_cursorIndexOfConfigId));
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, on both the
            // normal and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AddressHistory> getAll(Integer configId) {
        // createtime is a text column, so rows come back in descending string order of that
        // column.
        final String _sql = "SELECT * FROM addresshistory where configId = ? order by createtime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null configId binds SQL NULL, and the query then returns an empty list.
        if (configId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, configId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfIdx = _cursor.getColumnIndexOrThrow("idx");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfFavorited = _cursor.getColumnIndexOrThrow("isFavorited");
            final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
            final int _cursorIndexOfCreatetime = _cursor.getColumnIndexOrThrow("createtime");
            final int _cursorIndexOfConfigId = _cursor.getColumnIndexOrThrow("configId");
            // Presized to the row count; with no rows the empty list is returned, never null.
            final List<AddressHistory> _result = new ArrayList<AddressHistory>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once.
            while(_cursor.moveToNext()) {
                final AddressHistory _item;
                _item = new AddressHistory();
                _item.setIdx(_cursor.getString(_cursorIndexOfIdx));
                _item.setDescription(_cursor.getString(_cursorIndexOfDescription));
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFavorited);
                _item.setFavorited(_tmp != 0);
                _item.setJson(_cursor.getString(_cursorIndexOfJson));
                _item.setCreatetime(_cursor.getString(_cursorIndexOfCreatetime));
                if (_cursor.isNull(_cursorIndexOfConfigId)) {
                    _item.setConfigId(null);
                } else {
                    _item.setConfigId(_cursor.getInt(_cursorIndexOfConfigId));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
