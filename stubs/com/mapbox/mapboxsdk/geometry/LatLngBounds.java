// Stand-in for the map renderer (Mapbox Android SDK): the smallest latitude/longitude box holding
// the points given to its Builder.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {

    private final double north;
    private final double east;
    private final double south;
    private final double west;

    private LatLngBounds(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    /** The north-east and south-west corners. */
    public LatLng[] toLatLngs() {
        return new LatLng[]{new LatLng(north, east), new LatLng(south, west)};
    }

    public static final class Builder {

        private double north = -90;
        private double east = -180;
        private double south = 90;
        private double west = 180;

        public Builder include(LatLng latLng) {
            north = Math.max(north, latLng.getLatitude());
            south = Math.min(south, latLng.getLatitude());
            east = Math.max(east, latLng.getLongitude());
            west = Math.min(west, latLng.getLongitude());
            return this;
        }

        /**
         * This builds from any number of points, even none, where Mapbox throws for fewer than
         * two.
         */
        public LatLngBounds build() {
            return new LatLngBounds(north, east, south, west);
        }
    }
}
