/*
 * Upgrades the address database from version 5 to 6. It adds a nullable configId column to the
 * address history table and fills it on every existing row with the current district's idx.
 */
package lime.taxi.key.lib.dao.dbhelpers.migrations;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import lime.taxi.key.lib.service.OrderManager;

public class Migration5To6 extends Migration {
	public Migration5To6() {
		super(5, 6);
	}

	@Override
	public void migrate(SupportSQLiteDatabase database)
	{
		startMigration(database);
	}

	public void startMigration(SupportSQLiteDatabase database)
	{
		database.execSQL("ALTER TABLE addresshistory  ADD COLUMN configId INTEGER");
		// OrderManager settings must already hold a current config when a version 5 database is
		// first opened, because the value is read at that moment.
		database.execSQL("update addresshistory set configId = " + OrderManager.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx());
	}
}
