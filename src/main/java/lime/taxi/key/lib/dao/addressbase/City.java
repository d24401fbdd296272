/*
 * Holds one city row: its coordinates and a flag for the default city, all set once in the
 * constructor.
 */
package lime.taxi.key.lib.dao.addressbase;

public class City extends BaseAddress {
    private boolean defaultcity;
    private double latitude;
    private double longitude;

    public City(int idx, String name, boolean defaultcity, double latitude, double longitude) {
        super(idx, name);
        this.defaultcity = defaultcity;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean isDefaultcity() {
        return defaultcity;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
