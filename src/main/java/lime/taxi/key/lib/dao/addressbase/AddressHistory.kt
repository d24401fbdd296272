/*
 * Defines a Room table row for one address history entry, keyed by idx, holding a description, a
 * favorite flag, JSON text and a creation time string.
 */
package lime.taxi.key.lib.dao.addressbase

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import lime.taxi.key.lib.service.OrderManager

/**
 * When configId is not passed, its default is read from OrderManager's current config each time an
 * instance is constructed.
 */
@Entity
data class AddressHistory(
        @PrimaryKey(autoGenerate = false) var idx: String = "",
        var description: String? = "",
        var isFavorited: Boolean = false,
        var json: String = "",
        var createtime: String = "",
        var configId: Int? = OrderManager.getInstance().settings.currentConfig.districtInfo.idx
)
