/*
 * Builds and queries a local address base of cities, streets, places, buildings and detail rows.
 * loadAddressBase decrypts a zipped archive, parses one protobuf list per entry, writes the lists
 * table by table into a separate load database and then moves that file over the working database.
 * While streets and places are loaded, the in-memory caches resolve category abbreviations, street
 * names and city names so each row is stored with them. The query methods read the working
 * database through the helper singletons and turn rows into Address or item objects. The fragment
 * methods use the shared query and address fields to pick the next screen.
 */
package lime.taxi.key.lib.ngui.address.base;

import android.os.Environment;
import android.support.v4.app.Fragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lime.taxi.key.lib.util.CryptoUtils;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.util.Tuple;
import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.addressbase.AddressDetail;
import lime.taxi.key.lib.dao.addressbase.AddressDetailBuilding;
import lime.taxi.key.lib.dao.addressbase.AddressDetailPlace;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.addressbase.UlicaCat;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailBuildingProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailPlaceProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.BuildingProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.CityProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.PlaceProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.PlacesCatProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.UlicaCatProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.UlicaProto;
import lime.taxi.key.lib.dao.dbhelpers.AddressBuildingDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressDetailBuildingDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressDetailPlaceDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressPlaceDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressPlacesCatDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.AddressUlicaDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressWorkDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressBuildingDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressCityDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressDetailBuildingDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressDetailDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressDetailPlaceDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressPlaceDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressPlacesCatDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressUlicaCatDBHelperLoad;
import lime.taxi.key.lib.dao.dbhelpers.load.AddressUlicaDBHelperLoad;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.AddressCommentDetailFragment;
import lime.taxi.key.lib.ngui.SuggestFragment;
import lime.taxi.key.lib.ngui.frmAddressCommentLime;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressView;
import lime.taxi.key.lib.ngui.address.BuildingAddress;
import lime.taxi.key.lib.ngui.address.CityAddress;
import lime.taxi.key.lib.ngui.address.NamedAddress;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.addressitems.BuildingItem;
import lime.taxi.key.lib.ngui.addressitems.PlaceItem;
import lime.taxi.key.lib.ngui.addressitems.TextItem;
import lime.taxi.key.lib.ngui.query.AddressQuery;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

public class AddressBaseManager extends AddressSearchProvider {

    /**
     * Id-keyed lookups filled during loadAddressBase and read only by it: cities and street
     * categories must be filled before streets, and place categories, streets and cities before
     * places, because later stages read these maps.
     */
    private EntityCache<City> cities = new EntityCache<City>(City.class);
    private EntityCache<PlacesCat> placesCats = new EntityCache<PlacesCat>(PlacesCat.class);
    private EntityCache<UlicaCat> ulicaCats = new EntityCache<UlicaCat>(UlicaCat.class);
    private EntityCache<Ulica> ulicas = new EntityCache<Ulica>(Ulica.class);

    private ErrorLogger logger = ErrorLogger.getInstance();

    /**
     * A plain id-to-entity map; entityClass is stored but not read anywhere in the code here.
     */
    public class EntityCache<T> {
        private Map<Integer, T> cache = new HashMap<Integer, T>();
        private Class<T> entityClass;

        private EntityCache(Class<T> entityClass) {
            // Each cache construction sets the process-wide default handler for uncaught
            // exceptions, so all four field initialisers set it again to the same logger instance.
            Thread.setDefaultUncaughtExceptionHandler(ErrorLogger.getInstance());
            this.entityClass = entityClass;
        }

        /**
         * Returns null for an id that was never put, which the loaders treat as a missing
         * category, street or city.
         */
        private T get(int idx) {
            return cache.get(idx);
        }

        public Map<Integer, T> getCache() {
            return cache;
        }
    }

    /**
     * Called after every zip entry and every record so a long load stops soon once the order state
     * is back in restoreState with no address-base update flagged. The thrown Exception is caught
     * by loadAddressBase, which logs it and returns false.
     */
    private void ensureRunning() throws Exception {
        StateManager sm = OrderManager.getInstance().getOrderState();
        if (sm.getCurrentState() == sm.restoreState && !OrderManager.getInstance().isAddressBaseUpdating()) {
            throw new Exception("Программа была закрыта во время загрузки адресной базы");
        }
    }

    /**
     * Returns true only when all nine lists were parsed, written and the database file was moved;
     * any exception along the way is logged and gives false. The working database is only touched
     * at the very end, so an aborted load leaves it as it was, while the load database may hold
     * some committed tables.
     */
    public boolean loadAddressBase(byte[] encrypted) {
        logger.info("loading adress base...");
        byte[] data;
        try {
            // The input is DES-decrypted through CryptoUtils before being read as a zip archive.
            data = CryptoUtils.decryptDes(encrypted, "CHANGEME");
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            ByteArrayInputStream instream_city = null;
            ByteArrayInputStream instream_ulicacat = null;
            ByteArrayInputStream instream_ulica = null;
            ByteArrayInputStream instream_placescat = null;
            ByteArrayInputStream instream_place = null;
            ByteArrayInputStream instream_building = null;
            ByteArrayInputStream instream_addressdetail = null;
            ByteArrayInputStream instream_addressdetailbuilding = null;
            ByteArrayInputStream instream_addressdetailplace = null;

            ZipInputStream zis = new ZipInputStream(byteArrayInputStream);
            byte[] buffer = new byte[1024];
            int len;
            ZipEntry entry;
            // Each entry is matched by its exact file name; names not listed are read and dropped,
            // and a repeated name replaces the stream from an earlier entry.
            while ((entry = zis.getNextEntry()) != null) {
                // read the whole entry into memory
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                // copies one entry and stops.
                while ((len = zis.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                // Each line keeps its previous stream unless this entry has the matching name, so
                // the nine streams stay independent of entry order.
                instream_city = entry.getName().equals("city.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_city;
                instream_ulicacat = entry.getName().equals("ulicacat.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_ulicacat;
                instream_ulica = entry.getName().equals("ulica.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_ulica;
                instream_placescat = entry.getName().equals("placescat.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_placescat;
                instream_place = entry.getName().equals("place.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_place;
                instream_building = entry.getName().equals("building.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_building;
                instream_addressdetail = entry.getName().equals("addressdetail.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_addressdetail;
                instream_addressdetailbuilding = entry.getName().equals("addressdetailbuilding.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_addressdetailbuilding;
                instream_addressdetailplace = entry.getName().equals("addressdetailplace.dat") ? new ByteArrayInputStream(baos.toByteArray()) : instream_addressdetailplace;
                baos.flush();
                baos.close();
                ensureRunning();
            }
            zis.close();
            byteArrayInputStream.close();

            LimeTaxiAddressLoadDBHelper dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
            // Clears the load database before any table is written, so each load starts from empty
            // tables rather than adding to an earlier one.
            dbHelper.cleanAll();

            CityProto.CityPBList cityList;
            logger.info("instream=city");
            cityList = CityProto.CityPBList.parseFrom(instream_city);
            // The cache is cleared before being refilled so ids from an earlier load cannot leak
            // into the name lookups below.
            cities.getCache().clear();
            AddressCityDBHelperLoad cityLoader = AddressCityDBHelperLoad.getInstance();
            // Each table is written in one transaction; without setTransactionSuccessful the
            // finally block's endTransaction rolls the whole table back, for example when
            // ensureRunning throws halfway.
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (CityProto.CityPB cityPB : cityList.getCityList()) {
                    City city = new City(cityPB.getIdx(), cityPB.getName(), cityPB.getDefaultcity(), cityPB.getLatitude(), cityPB.getLongitude());
                    cities.getCache().put(cityPB.getIdx(), city);
                    cityLoader.addCity(city);
                    ensureRunning();
                }
                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + cityList.getCityList().size());

            // ulicacat
            UlicaCatProto.UlicaCatPBList ulicaCatList;
            logger.info("instream=ulicacat");
            ulicaCatList = UlicaCatProto.UlicaCatPBList.parseFrom(instream_ulicacat);
            ulicaCats.getCache().clear();
            AddressUlicaCatDBHelperLoad ulicaCatLoader = AddressUlicaCatDBHelperLoad.getInstance();
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (UlicaCatProto.UlicaCatPB ulicaCatPB : ulicaCatList.getUlicacatList()) {
                    UlicaCat ulicaCat = new UlicaCat(ulicaCatPB.getIdx(), ulicaCatPB.getName(), ulicaCatPB.getAbbrs());
                    ulicaCats.getCache().put(ulicaCatPB.getIdx(), ulicaCat);
                    ulicaCatLoader.addUlicaCat(ulicaCat);
                    ensureRunning();
                }
                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + ulicaCatList.getUlicacatList().size());

            // ulica
            UlicaProto.UlicaPBList ulicaList;
            logger.info("instream=ulica");
            ulicaList = UlicaProto.UlicaPBList.parseFrom(instream_ulica);
            ulicas.getCache().clear();
            AddressUlicaDBHelperLoad ulicaLoader = AddressUlicaDBHelperLoad.getInstance();
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (UlicaProto.UlicaPB ulicaPB : ulicaList.getUlicaList()) {
                    // Streets are cached before their own insert because the place stage later
                    // looks up street names by id.
                    Ulica ulica = new Ulica(ulicaPB.getIdx(), ulicaPB.getName(), ulicaPB.getComment(), ulicaPB.getUlicacategoryid(), ulicaPB.getCityid(), ulicaPB.getDisplaypriority());
                    ulicas.getCache().put(ulicaPB.getIdx(), ulica);
                    String abbrs = "";
                    // Id 0 means no category or city; an id with no cached entry also leaves the
                    // abbreviation or city name as an empty string instead of failing.
                    if (ulica.getUlicacategoryid() != 0) {
                        UlicaCat ulicaCat = ulicaCats.get(ulica.getUlicacategoryid());
                        if (ulicaCat != null) {
                            abbrs = ulicaCat.getAbbrs();
                        }
                    }
                    String cityname = "";
                    if (ulica.getCityid() != 0) {
                        City city = cities.get(ulica.getCityid());
                        if (city != null) {
                            cityname = city.getName();
                        }
                    }
                    // The street row is stored with its category abbreviations and city name
                    // alongside, so searches need no joins to those tables.
                    ulicaLoader.addUlica(ulica, abbrs, cityname);
                    ensureRunning();
                }
                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + ulicaList.getUlicaList().size());

            // placescat
            PlacesCatProto.PlacesCatPBList placesCatList;
            logger.info("instream=placescat");
            placesCatList = PlacesCatProto.PlacesCatPBList.parseFrom(instream_placescat);
            placesCats.getCache().clear();
            AddressPlacesCatDBHelperLoad placesCatLoader = AddressPlacesCatDBHelperLoad.getInstance();
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (PlacesCatProto.PlacesCatPB placesCatPB : placesCatList.getPlacescatList()) {
                    PlacesCat placesCat = new PlacesCat(placesCatPB.getIdx(), placesCatPB.getName(), placesCatPB.getAbbrs(), placesCatPB.getIconfilename());
                    placesCats.getCache().put(placesCatPB.getIdx(), placesCat);
                    placesCatLoader.addPlacesCat(placesCat);
                    ensureRunning();
                }
                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + placesCatList.getPlacescatList().size());

            // building
            BuildingProto.BuildingPBList buildingList;
            logger.info("instream=building");
            buildingList = BuildingProto.BuildingPBList.parseFrom(instream_building);
            logger.info("parsed");
            AddressBuildingDBHelperLoad buildingLoader = AddressBuildingDBHelperLoad.getInstance();
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (BuildingProto.BuildingPB buildingPB : buildingList.getBuildingList()) {
                    // Buildings are not cached, since no later stage looks them up by id.
                    Building building = new Building(buildingPB.getIdx(), buildingPB.getName(), buildingPB.getIdxStreet()
                            , buildingPB.getLatitude(), buildingPB.getLongitude());
                    buildingLoader.addBuilding(building);
                    ensureRunning();
                }

                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + buildingList.getBuildingList().size());

            // place
            PlaceProto.PlacePBList placeList;
            logger.info("instream=place");
            placeList = PlaceProto.PlacePBList.parseFrom(instream_place);
            AddressPlaceDBHelperLoad placeLoader = AddressPlaceDBHelperLoad.getInstance();
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (PlaceProto.PlacePB placePB : placeList.getPlaceList()) {
                    Place place = new Place(placePB.getIdx(), placePB.getName(), placePB.getPublicplacecategoryid(), placePB.getBuildingid()
                            , placePB.getLatitude(), placePB.getLongitude(), placePB.getUlicaid(), placePB.getCityid()
                            , placePB.getNamesyn(), placePB.getDisplaypriority());
                    String abbrs = "";
                    String ulicaname = "";
                    String cityname = "";
                    // Same rule as for streets: a zero or unknown category, street or city id
                    // leaves that text empty.
                    if (place.getPublicplacecategoryid() != 0) {
                        PlacesCat placesCat = placesCats.get(place.getPublicplacecategoryid());
                        if (placesCat != null) {
                            abbrs = placesCat.getAbbrs();
                        }
                    }
                    if (place.getUlicaid() != 0) {
                        Ulica ulica = ulicas.get(place.getUlicaid());
                        if (ulica != null) {
                            ulicaname = ulica.getName();
                        }
                    }
                    if (place.getCityid() != 0) {
                        City city = cities.get(place.getCityid());
                        if (city != null) {
                            cityname = city.getName();
                        }
                    }
                    // Places are stored with category abbreviations, city name and street name so
                    // they can be matched by any of them.
                    placeLoader.addPlace(place, abbrs, cityname, ulicaname);
                    ensureRunning();
                }

                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + placeList.getPlaceList().size());

            // addressdetail
            logger.info("instream=addressdetail");
            // Detail rows carry only id and name; the building and place link tables below refer
            // to them by addressdetailid.
            AddressDetailProto.AddressDetailPBList addressDetailList = AddressDetailProto.AddressDetailPBList.parseFrom(instream_addressdetail);
            AddressDetailDBHelperLoad addressDetailLoader = AddressDetailDBHelperLoad.getInstance();
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (AddressDetailProto.AddressDetailPB addressDetailPB : addressDetailList.getAddressdetailList()) {
                    addressDetailLoader.addAddressDetail(new AddressDetail(addressDetailPB.getIdx(), addressDetailPB.getName()));
                    ensureRunning();
                }

                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + addressDetailList.getAddressdetailList().size());

            // addressdetailbuilding
            logger.info("instream=addressdetailbuilding");
            AddressDetailBuildingProto.AddressDetailBuildingPBList addressDetailBuildingList = AddressDetailBuildingProto.AddressDetailBuildingPBList.parseFrom(instream_addressdetailbuilding);
            AddressDetailBuildingDBHelperLoad addressDetailBuildingLoader = AddressDetailBuildingDBHelperLoad.getInstance();
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (AddressDetailBuildingProto.AddressDetailBuildingPB addressDetailBuildingPB : addressDetailBuildingList.getAddressdetailbuildingList()) {
                    // The link row gets an empty name; it is built from the detail id, building id
                    // and numord order value.
                    addressDetailBuildingLoader.addAddressDetailBuilding(new AddressDetailBuilding(addressDetailBuildingPB.getIdx(),
                            "", addressDetailBuildingPB.getAddressdetailid(), addressDetailBuildingPB.getBuildingid(), addressDetailBuildingPB.getNumord()));
                    ensureRunning();
                }

                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + addressDetailBuildingList.getAddressdetailbuildingList().size());

            // addressdetailplace
            logger.info("instream=addressdetailplace");
            AddressDetailPlaceProto.AddressDetailPlacePBList addressDetailPlaceList = AddressDetailPlaceProto.AddressDetailPlacePBList.parseFrom(instream_addressdetailplace);
            AddressDetailPlaceDBHelperLoad addressDetailPlaceLoader = AddressDetailPlaceDBHelperLoad.getInstance();
            dbHelper.getWritableDatabase().beginTransaction();
            try {
                for (AddressDetailPlaceProto.AddressDetailPlacePB addressDetailPlacePB : addressDetailPlaceList.getAddressdetailplaceList()) {
                    addressDetailPlaceLoader.addAddressDetailPlace(new AddressDetailPlace(addressDetailPlacePB.getIdx(),
                            "", addressDetailPlacePB.getAddressdetailid(), addressDetailPlacePB.getPlaceid(), addressDetailPlacePB.getNumord()));
                    ensureRunning();
                }

                dbHelper.getWritableDatabase().setTransactionSuccessful();

            } finally {
                dbHelper.getWritableDatabase().endTransaction();
            }
            logger.info("loaded records=" + addressDetailPlaceList.getAddressdetailplaceList().size());

            logger.info("end loading adress base");
            // Both the load and working helpers are closed before the file move so no open
            // connection holds either file.
            dbHelper.close();
            LimeTaxiAddressWorkDBHelper.getInstance().close();
            File currentDB = ClientApplication.getInstance().getDatabasePath(Settings.ADDRESS_DB_NAME_LOAD);
            File backupDB = ClientApplication.getInstance().getDatabasePath(Settings.ADDRESS_DB_NAME);
            logger.info("begin moving dbfile adress base");
            // The old working file is deleted and the freshly loaded file is renamed to the
            // working name; the boolean results of delete and renameTo are not checked.
            backupDB.delete();
            currentDB.renameTo(backupDB);
            // After a successful rename nothing remains at the load path, so this delete only has
            // an effect when the rename did not happen.
            currentDB.delete();
            logger.info("end moving dbfile adress base");
            // Clears the version-changed flag only after the move, so a failure earlier leaves it
            // set.
            dbHelper.setVersionChanged(false);
            logger.info("loading adress base...");
            return true;
        } catch (Exception e) {
            logger.logWithStackTrace(false, "error loading addressbase to sqlite", e);
            return false;
        }

    }

    /**
     * Splits the filter into tokens, queries cities, streets and places with them, sorts all hits
     * by weight and returns at most 1001 views. Any exception gives an empty list.
     */
    public List<AddressView> suggestAddresses(Integer idxCity, String filterText) {

        logger.info("start addressSuggest for:" + filterText);
        // Null becomes an empty string so the uppercase and split below never see null.
        if (filterText == null || filterText.equals("")) {
            filterText = "";
        }

        List<Tuple<Integer, ? extends AddressView>> result = new ArrayList<Tuple<Integer, ? extends AddressView>>();

        // Spaces, dots, commas and line breaks all become spaces, then double spaces are collapsed
        // once: "MAIN ST., 5" becomes "MAIN ST  5" and then "MAIN ST 5". A run of three separators
        // still leaves two spaces, which gives an empty token.
        filterText = filterText.toUpperCase().replaceAll("[ .,\r\n]", " ").replaceAll("  ", " ");
        // String.split drops trailing empty strings, so "MAIN ST." gives the two tokens MAIN and
        // ST, while an input of only separators such as "." gives zero tokens.
        String[] filter = filterText.split(" ");
        // Reached for an input made only of separators; an empty input still gives one empty token
        // and goes on to the search.
        if (filter.length == 0) {
            return new ArrayList<AddressView>();
        }

        logger.info("filter.length: " + filter.length);

        try {
            List<FindRec> filterRecs = new ArrayList<FindRec>();
            List<FindRec> filterRecTest = new ArrayList<FindRec>();

            for (int i = 0; i < filter.length; i++) {
                // Each token is first checked alone against place categories; a token that names a
                // category is passed on with 10 instead of 50 as the FindRec value.
                int maxs = 50;
                filterRecTest.clear();
                filterRecTest.add(new FindRec(filter[i], 0));
                List matchedCat = AddressPlacesCatDBHelper.getInstance().getPlacesCats(filterRecTest);
                if (matchedCat.size() > 0) {
                    maxs = 10;
                }
                filterRecs.add(new FindRec(filter[i], maxs));
            }

            // City search
            result.addAll(AddressCityDBHelper.getInstance().getCities(filterRecs, false));

            // Ulica search
            result.addAll(AddressUlicaDBHelper.getInstance().getUlicas(idxCity, filterRecs));

            // The category lookup runs with the full filter, but its result is not used for the
            // searches that follow.
            List<PlacesCat> placesCatList_testCats = AddressPlacesCatDBHelper.getInstance().getPlacesCats(filterRecs);
            if (placesCatList_testCats.size() > 0) {
                PlacesCat testPlacesCat = placesCatList_testCats.get(0);
                testPlacesCat.getIdx();
            }

            // Place search
            result.addAll(AddressPlaceDBHelper.getInstance().getPlaces(idxCity, filterRecs));

            logger.info("found :" + result.size());
            // sort by weight, highest first
            Collections.sort(result, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    return compareFirst((Tuple<Integer, ? extends AddressView>) arg0, (Tuple<Integer, ? extends AddressView>) arg1);
                }

                // Compares the integer weights in reverse, so a hit with weight 7 sorts ahead of
                // one with weight 3; equal weights keep their relative order, since
                // Collections.sort is stable.
                public int compareFirst(Tuple<Integer, ? extends AddressView> arg0, Tuple<Integer, ? extends AddressView> arg1) {
                    if (arg1.getFirst() > arg0.getFirst()) {
                        return 1;
                    } else if (arg1.getFirst() < arg0.getFirst()) {
                        return -1;
                    }
                    return 0;
                }

            });

            // limit list
            List<AddressView> result2 = new ArrayList<AddressView>();
            int cntr = 0;
            for (Tuple<Integer, ? extends AddressView> item : result) {
                result2.add(item.getSecond());
                cntr++;
                // The check runs after adding, so the loop stops once 1001 items are in the list.
                if (cntr > 1000) break;
            }

            return result2;
        } catch (Exception e) {
            logger.logWithStackTrace(false, "error in addresssuggest", e);
        }
        return new ArrayList<AddressView>();
    }

    /**
     * Loads the buildings of one street matching findStr and orders them in place; the raw list
     * from the helper is cast to BuildingItem inside the comparator.
     */
    public List<BuildingItem> suggestBuildings(int idStreet, String findStr) {
        List<FindRec> filterRecs = new ArrayList<FindRec>();
        // The whole search string is passed as a single FindRec with value 0; it is not split into
        // tokens as in suggestAddresses.
        filterRecs.add(new FindRec(findStr, 0));

        List buildingList = AddressBuildingDBHelper.getInstance().getBuildings(filterRecs, idStreet);
        logger.info("found :" + buildingList.size());

        // sort by house number, then by name; names without a number go last
        try {
            // Only the first run of digits in a name is used, so "12/3" sorts as 12 and "Block 4A"
            // as 4.
            final Pattern pattern = Pattern.compile("(\\d+)");
            Collections.sort(buildingList, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    try {
                        Matcher matcher;
                        String name1 = ((BuildingItem) arg0).getBuilding().getName();
                        String name2 = ((BuildingItem) arg1).getBuilding().getName();
                        int numbers[] = new int[2];
                        // Names without digits keep Integer.MAX_VALUE and therefore sort after
                        // every numbered name.
                        numbers[0] = Integer.MAX_VALUE;
                        numbers[1] = Integer.MAX_VALUE;
                        matcher = pattern.matcher(name1);
                        if (matcher.find()) {
                            // A digit run too large for an int makes parseInt throw; the catch
                            // below logs both items and treats the pair as equal.
                            numbers[0] = Integer.parseInt(matcher.group().trim());
                        }
                        matcher = pattern.matcher(name2);
                        if (matcher.find()) {
                            numbers[1] = Integer.parseInt(matcher.group().trim());
                        }
                        // Different numbers decide the order, so "3" comes before "12A"; equal
                        // numbers fall back to a plain string compare, so "5" comes before "5B".
                        if (numbers[0] != numbers[1]) {
                            return numbers[1] > numbers[0] ? -1 : 1;
                        } else {
                            return ((BuildingItem) arg0).getBuilding().getName().compareTo(((BuildingItem) arg1).getBuilding().getName());
                        }
                    } catch (Exception e) {
                        logger.logWithStackTrace(true, "house suggest compare ", e);
                        logger.log(true, "arg0=" + arg0);
                        logger.log(true, "arg1=" + arg1);
                    }
                    return 0;
                }
            });
        } catch (Exception e) {
            logger.logWithStackTrace(true, "house suggest", e);
        }


        return buildingList;
    }

    /**
     * Widens the search circle around lat and lon until enough addresses are found or range is
     * reached, then returns places, buildings and cities ordered by distance. A resultCount of 0
     * means no limit, so the search always runs up to the full range.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Address> getAddressesNear(double lat, double lon, double range, int resultCount) {

        List<Address> result = new ArrayList<Address>();
        // The TreeSet uses this comparator for both ordering and duplicates, so an address found
        // again in a wider pass is not added twice.
        TreeSet<DistancedAddress> sorted = new TreeSet<DistancedAddress>(new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                return compareDistance((DistancedAddress) arg0, (DistancedAddress) arg1);
            }

            public int compareDistance(DistancedAddress o1, DistancedAddress o2) {
                if (o1.distance > o2.distance) {
                    return 1;
                } else if (o1.distance < o2.distance) {
                    return -1;
                } else {
                    // At equal distance buildings sort before places and cities.
                    if (!(o1.address instanceof BuildingAddress) && (o2.address instanceof BuildingAddress)) {
                        return 1;
                    } else if ((o1.address instanceof BuildingAddress) && !(o2.address instanceof BuildingAddress)) {
                        return -1;
                    } else {
                        // told apart by type and index, so only the same address counts as a duplicate
                        return o1.address.toSerialized().toString().compareTo(o2.address.toSerialized().toString());
                    }
                }
            }
        });

        try {
            double maxRange = range;
            double closestRange = Settings.CLOSEST_RANGE_SEARCH_KM;
            // The first pass uses the closest-search radius, or the full range when that is
            // smaller; in that case the first pass is also the last.
            double currentRange = Math.min(closestRange, maxRange);

            int numSteps = 4; // extend the search range up to maxRange in 4 equal steps
            double[] stepRange = new double[numSteps + 1];
            // For example, with a starting radius of 1, a first step of 0.5 and a range of 10, the
            // radii are 1, 1.5, 4, 6.5, 9 and then 10. Because the first step and four quarters of
            // the range add up to more than the range, the radius reaches maxRange before the step
            // index passes the array.
            if (maxRange > closestRange) {
                stepRange[0] = Settings.CLOSEST_RANGE_KM;
                for (int i = 1; i <= numSteps; i++) {
                    stepRange[i] = maxRange / numSteps;
                }
            }
            int steps = 0;
            // With a positive resultCount the loop stops as soon as the set holds that many
            // addresses, even if the range is not yet exhausted.
            while (resultCount == 0 || sorted.size() < resultCount) {
                logger.info("try search in radius=" + currentRange);
                List<Place> places = AddressPlaceDBHelper.getInstance().getClosestPlace(lat, lon, currentRange);
                for (Place place : places) {
                    // Each helper query may return rows outside the circle, so the exact distance
                    // from BaseAddress.getRange is checked against the current radius.
                    double distance = Math.abs(BaseAddress.getRange(place.getLatitude(), place.getLongitude(), lat, lon));
                    if (distance >= 0 && distance <= currentRange) {
                        PlaceAddress address = new PlaceAddress(place, null);
                        sorted.add(new DistancedAddress(address, distance));
                    }
                }
                List<Building> buildings = AddressBuildingDBHelper.getInstance().getClosestBuildings(lat, lon, currentRange);
                for (Building building : buildings) {
                    double distance = Math.abs(BaseAddress.getRange(building.getLatitude(), building.getLongitude(), lat, lon));
                    if (distance >= 0 && distance <= currentRange) {
                        BuildingAddress address = new BuildingAddress(building, null);
                        sorted.add(new DistancedAddress(address, distance));
                    }
                }
                List<City> cities = AddressCityDBHelper.getInstance().getClosestCity(lat, lon, currentRange);
                for (City city : cities) {
                    double distance = Math.abs(BaseAddress.getRange(city.getLatitude(), city.getLongitude(), lat, lon));
                    if (distance >= 0 && distance <= currentRange) {
                        CityAddress address = new CityAddress(city, null);
                        sorted.add(new DistancedAddress(address, distance));
                    }
                }
                // The search ends after the pass that used the full range.
                if (currentRange == maxRange) {
                    break;
                }
                // The radius grows by the next step but never past maxRange, which makes the break
                // above reachable.
                currentRange = Math.min(currentRange + stepRange[steps], maxRange);
                steps++;
            }
            // Copies addresses in distance order and stops adding once resultCount is reached,
            // since the last pass can overshoot it.
            for (DistancedAddress m : sorted) {
                if (resultCount == 0 || result.size() < resultCount) {
                    result.add(m.address);
                }
            }
        } catch (Exception e) {
            logger.logWithStackTrace(true, "error get closest location ", e);
        }

        logger.info("result search size=" + result.size());
        return result;
    }

    /**
     * Pairs an address with its distance from the search point for sorting in getAddressesNear.
     */
    public static class DistancedAddress {
        public Address address;
        public double distance;

        public DistancedAddress(Address address, double distance) {
            this.address = address;
            this.distance = distance;
        }

        /**
         * A constant hash keeps hashCode consistent with equals, which compares only the index;
         * the TreeSet in getAddressesNear uses its comparator instead of either method.
         */
        @Override
        public int hashCode() {
            return 0;
        }

        /**
         * Two wrappers are equal when their serialized addresses have the same index, regardless
         * of address type or distance.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof DistancedAddress) {
                SerializedLimeAddress address1 = (SerializedLimeAddress) ((DistancedAddress) o).address.toSerialized();
                SerializedLimeAddress address2 = (SerializedLimeAddress) address.toSerialized();
                return address1.getIdx() == address2.getIdx();
            }
            return false;
        }
    }

    /**
     * Returns the detail rows linked to the place's index; hasDetails uses its size to decide
     * whether a place has details.
     */
    public List<TextItem> getPlaceDetails(PlaceAddress placeAddress) {
        logger.info("start checkdetail list for idx=" + placeAddress.getPlaceRef().getIdx());

        List<TextItem> detailList = new ArrayList<TextItem>();
        detailList.addAll(AddressDetailPlaceDBHelper.getInstance().getAddressDetailPlaces(placeAddress.getPlaceRef().getIdx()));
        logger.info("size of detail list=" + detailList.size());

        return detailList;
    }

    /**
     * Looks up building details by the index of the base address.
     */
    public List<TextItem> getBuildingDetails(BuildingAddress buildingAddress) {
        logger.info("start checkdetail list for idx=" + buildingAddress.getBaseAddress().getIdx());

        List<TextItem> detailList = new ArrayList<TextItem>();
        detailList.addAll(AddressDetailBuildingDBHelper.getInstance().getAddressDetailBuildings(buildingAddress.getBaseAddress().getIdx()));
        logger.info("size of detail list=" + detailList.size());

        return detailList;
    }

    /**
     * Lists the places that stand in the given building, looked up by building index.
     */
    public List<PlaceItem> getBuildingPlaces(BuildingAddress buildingAddress) {
        logger.info("start checkdetail list places for idx=" + buildingAddress.getBaseAddress().getIdx());

        List<PlaceItem> detailList = new ArrayList<PlaceItem>();
        detailList.addAll(AddressPlaceDBHelper.getInstance().getPlaceOnBuilding(buildingAddress.getBuilding().getIdx()));
        logger.info("size of detail list places=" + detailList.size());

        return detailList;
    }

    /**
     * Rebuilds an address from its serialized form by reloading the row by index and keeping the
     * serialized comment. An unknown type, a missing row or any exception gives Address.EMPTY.
     */
    public static Address fromSerialized(SerializedLimeAddress serialized) {
        try {
            if (serialized instanceof SerializedLimePlaceAddress) {
                Place place = AddressPlaceDBHelper.getInstance().getPlaceById(serialized.getIdx());
                if (place != null) return new PlaceAddress(place, serialized.getComment());
            }
            if (serialized instanceof SerializedLimeBuildingAddress) {
                Building building = AddressBuildingDBHelper.getInstance().getBuildingById(serialized.getIdx());
                if (building != null) return new BuildingAddress(building, serialized.getComment());
            }
            if (serialized instanceof SerializedLimeCityAddress) {
                City city = AddressCityDBHelper.getInstance().getCityById(serialized.getIdx());
                if (city != null) return new CityAddress(city, serialized.getComment());
            }
        } catch (Exception e) {
            // fall back to the empty address
        }

        return Address.EMPTY;
    }

    /**
     * Only places can have details here; every other address type gives false without a query.
     */
    public boolean hasDetails(Address address) {
        if (address instanceof PlaceAddress) {
            return getPlaceDetails((PlaceAddress) address).size() > 0;
        }
        return false;
    }

    /**
     * Wraps a base row with the comment into the matching address type; a row that is not a place,
     * city or building gives Address.EMPTY.
     */
    public Address wrapAddress(BaseAddress baseAddress, String comment) {


        if (baseAddress instanceof Place) {
            return new PlaceAddress((Place) baseAddress, comment);
        } else if (baseAddress instanceof City) {
            return new CityAddress((City) baseAddress, comment);
        } else if (baseAddress instanceof Building) {
            return new BuildingAddress((Building) baseAddress, comment);
        }

        return Address.EMPTY;
    }

    /**
     * Starts a new search: reset runs before the query is replaced, then the suggestion screen is
     * returned.
     */
    @Override
    public Fragment search(String title, String backStackTag,
                       boolean exact) {
        reset();
        query = new AddressQuery(backStackTag, title, exact);
        return SuggestFragment.Companion.create();
    }

    /**
     * Picks the next screen for the current query and address, or null when none is needed.
     */
    @Override
    public Fragment completeAddress() {
        return resolveScreen();
    }

    /**
     * Replaces only the query and keeps the rest of the state, so the current address decides the
     * screen at once.
     */
    @Override
    public Fragment searchWithoutReset(String title, String backStackTag, boolean exact) {
        query = new AddressQuery(backStackTag, title, exact);
        return resolveScreen();
    }

    private Fragment resolveScreen() {
        // choose the screen that asks for the missing address details
        if (query.isExact() && address instanceof NamedAddress &&
                !((NamedAddress) address).hasName()) {
            // A building without a name always gets the detail screen.
            if (address instanceof BuildingAddress) {
                return AddressCommentDetailFragment.newInstance();
            } else if (address instanceof PlaceAddress) {
                // A place goes to the detail screen only when detail rows exist for it; otherwise
                // no screen is needed.
                if (hasDetails(address)) {
                    return AddressCommentDetailFragment.newInstance();
                } else return null;
            }
            // Any other named address without a name gets the comment screen.
            return frmAddressCommentLime.newInstance();
        }
        // Reached when the query is not exact, the address is not a NamedAddress, or it already
        // has a name.
        return null;
    }

}
