/*
 * Keeps the address history in the Room database as one JSON row per address, scoped to the
 * current district. saveAddress serializes an address and stores a key from addressKey;
 * loadHistory reads the district's rows back into address objects; deleteAddress and
 * replaceAddress find rows by the same key, so all of them depend on addressKey giving the same
 * string for the same address. On first use, getInstance moves any history from the older
 * AddressHistoryDBHelper store into this format. When loading, an entry that doesn't match the
 * current address search type wipes the whole table.
 */
package lime.taxi.key.lib.ngui.address.base;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.dao.dbhelpers.AddressHistoryDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.RoomAddressDatabase;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.address.NamedAddress;
import lime.taxi.key.lib.ngui.address.YandexAddressModel;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedGoogleAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedYandexAddress;

public class AddressHistoryStore {
    private static AddressHistoryStore instance;

    /**
     * Lazily creates the singleton without synchronization. The migration runs only after the
     * field is set, so its own getInstance calls get this instance instead of recursing.
     */
    public static AddressHistoryStore getInstance() {
        if (instance == null) {
            instance = new AddressHistoryStore();
            migrateOldHistory(); //раз в жизни при первом создании
        }

        return instance;
    }

    /**
     * Copies the older history into the JSON store, guarded by the shared preference flag
     * "copyOldHistory". A missing flag is first written as false. The flag is set to true only
     * after every entry is copied and the old store is cleared. If anything throws, the error is
     * logged, the flag stays false, and the migration runs again the next time the singleton is
     * created.
     */
    private static void migrateOldHistory() {
        Settings settings = OrderManager.getInstance().getSettings();

        Boolean copyOldHistory = settings.readObjectFromSharedPreferences("copyOldHistory", Boolean.class);
        if (copyOldHistory == null) {
            settings.writeObjectToSharedPreferences("copyOldHistory", false);
        }

        if (!settings.readObjectFromSharedPreferences("copyOldHistory", Boolean.class)) {  //копирование старой истории в json формат (раз в жизни)
            try {
                List<AddressSearchParams> listOldtypeAddresses =
                        AddressHistoryDBHelper.getInstance().getLastAddressList();

                for (AddressSearchParams addr : listOldtypeAddresses) {
                    // Every entry in the old store is expected to hold a NamedAddress.
                    NamedAddress oldtypeAddr = (NamedAddress) addr.getAddress();

                    // With the base manager as provider the named address is saved unchanged. With
                    // the Yandex or Google providers only building addresses are rebuilt into that
                    // provider's model, and other entries are dropped.
                    if (settings.getAddressProvider() instanceof AddressBaseManager) {
                        AddressSearchParams newSerializeAddress = new AddressSearchParams(oldtypeAddr, addr.getLabel(), addr.isSelectable());
                        getInstance().saveAddress(newSerializeAddress);
                    } else if(oldtypeAddr instanceof BuildingAddress){
                        String streetName = ((BuildingAddress) oldtypeAddr).getBuilding().getUlicaRef().getName();
                        String buildingName = ((BuildingAddress) oldtypeAddr).getBuilding().getName();
                        String cityName = ((BuildingAddress) oldtypeAddr).getBuilding().getUlicaRef().getCityRef().getName();

                        if (OrderManager.getInstance().getSettings().getAddressProvider() instanceof YandexSearchProvider) {
                            YandexAddressModel model = new YandexAddressModel(oldtypeAddr.getPoint().getLat(), oldtypeAddr.getPoint().getLon(),
                                    "house", null, null, cityName, streetName, buildingName, null, oldtypeAddr.getName());

                            AddressSearchParams addressModel = new AddressSearchParams(model, addr.getLabel(), addr.isSelectable());
                            getInstance().saveAddress(addressModel);

                        } else if (OrderManager.getInstance().getSettings().getAddressProvider() instanceof GoogleSearchProvider) {
                            GoogleAddressModel model = new GoogleAddressModel(oldtypeAddr.getPoint().getLat(), oldtypeAddr.getPoint().getLon(),
                                    "house", null, null, cityName, streetName, buildingName, null, oldtypeAddr.getName());

                            AddressSearchParams addressModel = new AddressSearchParams(model, addr.getLabel(), addr.isSelectable());
                            getInstance().saveAddress(addressModel);
                        }
                    }
                }

                // The old store is cleared even when some entries were skipped above.
                AddressHistoryDBHelper.getInstance().deleteAll();
                settings.writeObjectToSharedPreferences("copyOldHistory", true);
            } catch (Exception e) {
                Log.e("copyOldHistory", e.toString());
            }
        }
    }

    /**
     * Returns only the current district's history, in the order getAll gives. A row whose JSON
     * fails to parse is logged and skipped. A subtype with no matching branch leaves addr null and
     * is dropped as well.
     */
    public List<AddressSearchParams> loadHistory() {
        List<AddressSearchParams> historyAddresses = new ArrayList<>();
        ObjectMapper objectMapper = new ObjectMapper();

        List<AddressHistory> addrHistory = RoomAddressDatabase
                .getInstance()
                .addressHistoryDao()
                .getAll(OrderManager
                        .getInstance().getSettings()
                        .getCurrentConfig().getDistrictInfo().getIdx());

        for (AddressHistory addrH : addrHistory) {
            try {
                // Jackson picks the concrete SerializedAddress subclass from the JSON, and the
                // instanceof checks below depend on that.
                SerializedAddress serializedAddress = objectMapper.readValue(addrH.getJson(), SerializedAddress.class);
                // несовместимая запись очищает историю, дальше не читаем
                if (!isCompatible(serializedAddress)) break;

                Address addr = null;
                if (serializedAddress instanceof SerializedLimeAddress) {
                    addr = AddressBaseManager.fromSerialized((SerializedLimeAddress) serializedAddress);

                } else if (serializedAddress instanceof SerializedYandexAddress) {
                    addr = new YandexAddressModel((SerializedYandexAddress) serializedAddress);

                } else if (serializedAddress instanceof SerializedGoogleAddress) {
                    addr = new GoogleAddressModel((SerializedGoogleAddress) serializedAddress);

                } else if (serializedAddress instanceof SerializedCustomAddress) {
                    addr = new CustomAddress((SerializedCustomAddress) serializedAddress);
                }

                if (addr != null) {
                    // The stored description becomes the label and the favorited flag becomes the
                    // selectable flag, the reverse of what saveAddress writes.
                    AddressSearchParams params = new AddressSearchParams(addr, addrH.getDescription(), addrH.isFavorited());
                    historyAddresses.add(params);
                }
            } catch (IOException e) {
                Log.e("readFromJson", e.toString());
            }
        }

        return historyAddresses;
    }

    /**
     * Writes a new row keyed by addressKey, with the selectable flag stored as favorited and the
     * creation time in epoch milliseconds as a string. This method doesn't remove an existing row
     * with the same key; replaceAddress deletes it first.
     */
    public void saveAddress(AddressSearchParams addressSearchParams) {
        AddressHistory addrH = new AddressHistory();
        ObjectMapper objectMapper = new ObjectMapper();

        addrH.setIdx(addressKey(addressSearchParams));
        addrH.setDescription(addressSearchParams.getLabel());
        addrH.setFavorited(addressSearchParams.isSelectable());
        addrH.setCreatetime(Long.toString(Calendar.getInstance().getTime().getTime()));

        try {
            addrH.setJson(objectMapper.writeValueAsString(addressSearchParams
                    .getAddress()
                    .toSerialized()));

        } catch (JsonProcessingException e) {
            // If serialization fails the row is still inserted, with its JSON left unset.
            Log.e("writeToJson", e.toString());
        }

        RoomAddressDatabase.getInstance().addressHistoryDao().insert(addrH);
    }

    /**
     * Deletes only within the current district, so the same key in another district is kept.
     */
    public void deleteAddress(AddressSearchParams addressSearchParams) {
        String idx = addressKey(addressSearchParams);

        RoomAddressDatabase
                .getInstance()
                .addressHistoryDao()
                .delete(idx, OrderManager
                        .getInstance().getSettings()
                        .getCurrentConfig().getDistrictInfo().getIdx());
    }

    /**
     * Moves an address to a fresh row with a new creation time, unless its stored row is
     * favorited, in which case nothing changes. An address with no stored row is just saved.
     */
    public void replaceAddress(AddressSearchParams addressSearchParams) {
        String idx = addressKey(addressSearchParams);

        AddressHistory addrH = RoomAddressDatabase
                    .getInstance()
                    .addressHistoryDao()
                    .getFromIdx(idx, OrderManager
                        .getInstance().getSettings()
                        .getCurrentConfig().getDistrictInfo().getIdx());

        if (addrH == null || !addrH.isFavorited()) {
            deleteAddress(addressSearchParams);
            saveAddress(addressSearchParams);
        }
    }

    /**
     * Builds the key used to match rows. A named address gives its serialized index followed by
     * its serialized type. Yandex and Google models give full title plus short title. A custom
     * address gives latitude and longitude joined together, so 55.75 and 37.61 give "55.7537.61".
     * Any other type gives an empty string, so all such addresses share one key.
     */
    public static String addressKey(AddressSearchParams params) {
        String idx = "";

        if (params.getAddress() instanceof NamedAddress) {
            // The cast assumes every NamedAddress serializes to a SerializedLimeAddress.
            Number limeIdx = ((SerializedLimeAddress) params.getAddress().toSerialized()).getIdx();
            String type = params.getAddress().toSerialized().getType();
            idx = String.valueOf(limeIdx + type);
        } else if (params.getAddress() instanceof YandexAddressModel) {
            YandexAddressModel model = (YandexAddressModel) params.getAddress();
            idx = model.getFullTitle() + model.getShortTitle();
        } else if (params.getAddress() instanceof GoogleAddressModel) {
            GoogleAddressModel model = (GoogleAddressModel) params.getAddress();
            idx = model.getFullTitle() + model.getShortTitle();
        } else if (params.getAddress() instanceof CustomAddress) {
            CustomAddress model = (CustomAddress) params.getAddress();

            String lat = String.valueOf(model.getLatitude());
            String lon = String.valueOf(model.getLongitude());
            idx = lat + lon;
        }

        return idx;
    }

    /**
     * Incompatible means a base-manager address under the YANDEX or GOOGLE search type, a Yandex
     * address under any type but YANDEX, or a Google address under any type but GOOGLE. Custom
     * addresses always pass. A failed check clears the whole history as a side effect.
     */
    private boolean isCompatible(SerializedAddress address) {
        AddressBaseType searchType = OrderManager.getInstance().getSettings().addressBaseType;

        boolean res = true;
        if ((address instanceof SerializedLimeAddress
                && (searchType == AddressBaseType.YANDEX || searchType == AddressBaseType.GOOGLE))
            || (address instanceof SerializedYandexAddress
                && searchType != AddressBaseType.YANDEX)
            || (address instanceof SerializedGoogleAddress
                && searchType != AddressBaseType.GOOGLE)) {

            res = false;
            clearHistory();
        }

        return res;
    }

    /**
     * Removes every row in every district, not just the current one.
     */
    private void clearHistory() {
        RoomAddressDatabase
                .getInstance()
                .addressHistoryDao()
                .deleteAll();
    }
}
