/*
 * Room database over the AddressHistory entity, stored in the file "roomdatabase" at schema
 * version 6 and exposing AddressHistoryDao. One instance is built lazily from the application
 * context.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.dao.dbhelpers.migrations.Migration5To6;
import lime.taxi.key.lib.ngui.ClientApplication;

@Database(entities = {AddressHistory.class}, version = 6, exportSchema = false)
public abstract class RoomAddressDatabase extends RoomDatabase {

    private static RoomAddressDatabase instance;
    public abstract AddressHistoryDao addressHistoryDao ();


    public static RoomAddressDatabase getInstance() {
        if (instance == null) {
            // Migration5To6 covers version 5 to 6. Any other version without a path is dropped and
            // rebuilt empty, and DAO calls are allowed on the main thread.
            instance = Room.databaseBuilder(ClientApplication.getInstance().getApplicationContext(), RoomAddressDatabase.class, "roomdatabase").fallbackToDestructiveMigration().allowMainThreadQueries()
                    .addMigrations(new Migration5To6())
                    .build();
        }
        return instance;
    }
}
