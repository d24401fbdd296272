// Stands in for the taxi server's address data: reads the small data set addresses.csv (its header describes the
// rows; from the classpath next to this class, else from the file that the system property localserver.addresses
// names, default stubs/localserver/addresses.csv under the working directory) and builds a district's address
// base as the app's AddressBaseManager.loadAddressBase reads it: one protobuf list per table, each a .dat entry of
// a zip, the zip DES-encrypted.
package localserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailBuildingProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailPlaceProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.AddressDetailProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.BuildingProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.CityProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.PlaceProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.PlacesCatProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.UlicaCatProto;
import lime.taxi.key.lib.dao.addressbase.protobuf.UlicaProto;

public final class AddressData {
    /** Column numbers of a row. */
    public static final int TABLE = 0, IDX = 1, PARENT = 2, NAME = 3, LAT = 4, LON = 5, EXTRA = 6;

    private static List<String[]> all;

    private AddressData() {
    }

    /** The rows of one table, each {table, idx, parent, name, lat, lon, extra}. */
    public static synchronized List<String[]> rows(String table) {
        if (all == null)
            all = load();
        List<String[]> res = new ArrayList<>();
        for (String[] r : all)
            if (r[TABLE].equals(table))
                res.add(r);
        return res;
    }

    /** Adds a row {table, idx, parent, name, lat, lon, extra}. */
    static synchronized void add(String... row) {
        rows(row[TABLE]);
        all.add(row);
    }

    public static String[] row(String table, int idx) {
        for (String[] r : rows(table))
            if (num(r, IDX) == idx)
                return r;
        return null;
    }

    private static List<String[]> load() {
        try (InputStream in = open()) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            List<String[]> res = new ArrayList<>();
            for (String line; (line = reader.readLine()) != null; )
                if (!line.trim().isEmpty() && !line.startsWith("#"))
                    res.add(line.split(";", -1));
            return res;
        } catch (IOException e) {
            throw new IllegalStateException("no address data", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = AddressData.class.getResourceAsStream("addresses.csv");
        return in != null ? in
                : new FileInputStream(System.getProperty("localserver.addresses", "stubs/localserver/addresses.csv"));
    }

    /** An int column, 0 when empty. */
    public static int num(String[] r, int column) {
        return r[column].isEmpty() ? 0 : Integer.parseInt(r[column]);
    }

    /** {lat, lon} of a row; a place without its own coordinates has its building's. */
    public static double[] latLon(String[] r) {
        if (r[LAT].isEmpty() && r[TABLE].equals("place"))
            return latLon(row("building", num(r, PARENT)));
        return new double[]{Double.parseDouble(r[LAT]), Double.parseDouble(r[LON])};
    }

    /** The address text of a city, street, building or place row, e.g. "ул. Тверская, 7". */
    public static String text(String[] r) {
        if (r[TABLE].equals("street"))
            return row("streetcat", num(r, EXTRA))[EXTRA] + " " + r[NAME];
        if (r[TABLE].equals("building"))
            return text(row("street", num(r, PARENT))) + ", " + r[NAME];
        return r[NAME];
    }

    /** The city idx of a city, street, building or place row. */
    public static int cityOf(String[] r) {
        switch (r[TABLE]) {
            case "city":
                return num(r, IDX);
            case "street":
                return num(r, PARENT);
            case "building":
                return cityOf(row("street", num(r, PARENT)));
            default:
                return cityOf(row("building", num(r, PARENT)));
        }
    }

    /** The district idx of a city, street, building or place row. */
    public static int districtOf(String[] r) {
        return num(row("city", cityOf(r)), PARENT);
    }

    /** The district's address base (getadb's data): the tables as the app's protobuf lists, zipped, DES-encrypted. */
    static byte[] addressBase(int district) throws Exception {
        CityProto.CityPBList.Builder cities = CityProto.CityPBList.newBuilder();
        for (String[] r : rows("city"))
            if (districtOf(r) == district)
                cities.addCity(CityProto.CityPB.newBuilder().setIdx(num(r, IDX)).setName(r[NAME])
                        .setDefaultcity(cities.getCityCount() == 0)
                        .setLatitude(latLon(r)[0]).setLongitude(latLon(r)[1]));
        UlicaCatProto.UlicaCatPBList.Builder streetCats = UlicaCatProto.UlicaCatPBList.newBuilder();
        for (String[] r : rows("streetcat"))
            streetCats.addUlicacat(UlicaCatProto.UlicaCatPB.newBuilder().setIdx(num(r, IDX)).setName(r[NAME])
                    .setAbbrs(r[EXTRA]));
        UlicaProto.UlicaPBList.Builder streets = UlicaProto.UlicaPBList.newBuilder();
        for (String[] r : rows("street"))
            if (districtOf(r) == district)
                streets.addUlica(UlicaProto.UlicaPB.newBuilder().setIdx(num(r, IDX)).setName(r[NAME])
                        .setUlicacategoryid(num(r, EXTRA)).setCityid(cityOf(r)));
        PlacesCatProto.PlacesCatPBList.Builder placeCats = PlacesCatProto.PlacesCatPBList.newBuilder();
        for (String[] r : rows("placecat"))
            placeCats.addPlacescat(PlacesCatProto.PlacesCatPB.newBuilder().setIdx(num(r, IDX)).setName(r[NAME])
                    .setAbbrs(r[EXTRA]));
        BuildingProto.BuildingPBList.Builder buildings = BuildingProto.BuildingPBList.newBuilder();
        for (String[] r : rows("building"))
            if (districtOf(r) == district)
                buildings.addBuilding(BuildingProto.BuildingPB.newBuilder().setIdx(num(r, IDX)).setName(r[NAME])
                        .setIdxStreet(num(r, PARENT)).setLatitude(latLon(r)[0]).setLongitude(latLon(r)[1]));
        PlaceProto.PlacePBList.Builder places = PlaceProto.PlacePBList.newBuilder();
        for (String[] r : rows("place"))
            if (districtOf(r) == district)
                places.addPlace(PlaceProto.PlacePB.newBuilder().setIdx(num(r, IDX)).setName(r[NAME])
                        .setPublicplacecategoryid(num(r, EXTRA)).setBuildingid(num(r, PARENT))
                        .setLatitude(latLon(r)[0]).setLongitude(latLon(r)[1])
                        .setUlicaid(num(row("building", num(r, PARENT)), PARENT)).setCityid(cityOf(r)));
        // one addressdetail per entrance text, linked to the buildings that have it
        Map<String, Integer> details = new LinkedHashMap<>();
        AddressDetailProto.AddressDetailPBList.Builder detailList = AddressDetailProto.AddressDetailPBList.newBuilder();
        AddressDetailBuildingProto.AddressDetailBuildingPBList.Builder detailBuildings =
                AddressDetailBuildingProto.AddressDetailBuildingPBList.newBuilder();
        for (String[] r : rows("entrance")) {
            if (districtOf(row("building", num(r, PARENT))) != district)
                continue;
            if (!details.containsKey(r[NAME])) {
                details.put(r[NAME], details.size() + 1);
                detailList.addAddressdetail(AddressDetailProto.AddressDetailPB.newBuilder()
                        .setIdx(details.size()).setName(r[NAME]));
            }
            detailBuildings.addAddressdetailbuilding(AddressDetailBuildingProto.AddressDetailBuildingPB.newBuilder()
                    .setIdx(num(r, IDX)).setAddressdetailid(details.get(r[NAME]))
                    .setBuildingid(num(r, PARENT)).setNumord(num(r, EXTRA)));
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "city.dat", cities.build().toByteArray());
            put(zip, "ulicacat.dat", streetCats.build().toByteArray());
            put(zip, "ulica.dat", streets.build().toByteArray());
            put(zip, "placescat.dat", placeCats.build().toByteArray());
            put(zip, "place.dat", places.build().toByteArray());
            put(zip, "building.dat", buildings.build().toByteArray());
            put(zip, "addressdetail.dat", detailList.build().toByteArray());
            put(zip, "addressdetailbuilding.dat", detailBuildings.build().toByteArray());
            put(zip, "addressdetailplace.dat", AddressDetailPlaceProto.AddressDetailPlacePBList.getDefaultInstance().toByteArray());
        }
        Cipher des = Cipher.getInstance("DES");
        des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("CHANGEME".getBytes(), "DES"));
        return des.doFinal(bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
