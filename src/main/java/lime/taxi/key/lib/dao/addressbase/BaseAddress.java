package lime.taxi.key.lib.dao.addressbase;

import lime.taxi.taxiclient.webAPIv2.Point;

/**
 * A row of the local address base: every entity has an idx and a name. The static helpers work on
 * the sphere with distances in kilometres and bearings in degrees clockwise from north.
 */
public abstract class BaseAddress {
    private static final double EARTH_RADIUS_KM = 6371.0;

    private int idx;
    private String name;

    protected BaseAddress(int idx, String name) {
        this.idx = idx;
        this.name = name;
    }

    public int getIdx() {
        return idx;
    }

    public String getName() {
        return name;
    }

    /**
     * Great-circle distance between two points, in km.
     */
    public static double getRange(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // Haversine term; one degree of latitude gives about 111.19 km.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // The atan2 form stays accurate for both very short and nearly antipodal distances.
        return EARTH_RADIUS_KM * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * The point reached from (lat, lon) after distance km along the bearing (0 north, 90 east).
     */
    public static Point getNextPoint(double lat, double lon, double distance, double bearing) {
        // Angular distance in radians; 6.371 km gives 0.001.
        double d = distance / EARTH_RADIUS_KM;
        double b = Math.toRadians(bearing);
        double lat1 = Math.toRadians(lat);
        double lon1 = Math.toRadians(lon);
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(d) + Math.cos(lat1) * Math.sin(d) * Math.cos(b));
        // The longitude is not wrapped, so the result can fall outside -180..180.
        double lon2 = lon1 + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(lat1),
                Math.cos(d) - Math.sin(lat1) * Math.sin(lat2));
        return new Point(Math.toDegrees(lat2), Math.toDegrees(lon2));
    }
}
