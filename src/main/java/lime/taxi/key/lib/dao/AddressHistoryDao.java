/*
 * Declares Room queries on the addresshistory table, where rows are grouped by configId and looked
 * up by idx inside one config; Room generates the implementation.
 */
package lime.taxi.key.lib.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

/**
 * Room access to the AddressHistory table; AddressHistoryDao_Impl is its generated implementation.
 */
@Dao
public interface AddressHistoryDao {

    @Insert
    void insert(AddressHistory addressHistory);

    /**
     * Both idx and configId must match, so a row with the same idx under another config is kept.
     */
    @Query("DELETE FROM addresshistory where idx = :idx and configId = :configId")
    void delete(String idx, Integer configId);

    /**
     * Removes the rows of every config, not just the current one.
     */
    @Query("DELETE FROM addresshistory")
    void deleteAll();

    @Query("SELECT * FROM addresshistory where idx = :idx and configId = :configId")
    AddressHistory getFromIdx(String idx, Integer configId);

    /**
     * Newest first, by createtime.
     */
    @Query("SELECT * FROM addresshistory where configId = :configId order by createtime desc")
    List<AddressHistory> getAll(Integer configId);
}
