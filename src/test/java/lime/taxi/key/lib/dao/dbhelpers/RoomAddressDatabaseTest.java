/*
 * Inserts three address-history rows into the shared Room database, two in district 1 and one in
 * district 2, then checks the DAO's per-district listing, its lookup by key and district, and its
 * deletion.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppTestRunner.class)
public class RoomAddressDatabaseTest {

    /** Room's database of address history: rows per district, latest first, deleted by key. */
    @Test
    public void storesAndReadsAddressHistory() {
        AddressHistoryDao dao = RoomAddressDatabase.getInstance().addressHistoryDao();
        AddressHistory home = new AddressHistory("b:1", "Дом", true, "{\"type\":\"building\",\"idx\":1}", "100", 1);
        AddressHistory work = new AddressHistory("b:2", "Работа", false, "{\"type\":\"building\",\"idx\":2}", "200", 1);
        dao.insert(home);
        dao.insert(work);
        dao.insert(new AddressHistory("b:3", null, false, "{}", "300", 2));
        // getAll(1) must return work before home, the reverse of insertion order, and must leave
        // out the district-2 row.
        assertEquals(Arrays.asList(work, home), dao.getAll(1));
        assertEquals(home, dao.getFromIdx("b:1", 1));
        dao.delete("b:1", 1);
        assertNull(dao.getFromIdx("b:1", 1));
        // Deleting b:1 in district 1 leaves district 2's single row in place.
        assertEquals(1, dao.getAll(2).size());
    }
}
