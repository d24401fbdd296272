/*
 * Holds a version 1 search-result address in package-private fields that have getters but no
 * setters, so values arrive through createFrom, which copies each field of the version 2 object
 * one by one. toString reports only idx, type, both display lines, distance and coords, and leaves
 * out the names, ids, relevance and detail fields.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

/**
 * Version 1 address found by a search, filled from the version 2 type by createFrom.
 */
public class RespAddressInfo implements Serializable {

	/**
	 * Fixed explicitly so that stored serialized copies stay readable while the field list changes
	 * only compatibly; an incompatible change needs a new value.
	 */
	private static final long serialVersionUID = 1L;

	int idx;
	String type;
	String firstLine;
	String secondLine;
	double distance;
	String iconFileName;
	Point coords;
	String cityName;
	String ulicaName;
	String placeName;
	String houseNumber;
	int relev;
	int cityId;
	int ulicaId;
	int placeId;
	boolean hasDetail;
	String secondLineOrgs;

	public int getIdx() {
		return idx;
	}

	public String getType() {
		return type;
	}

	public String getFirstLine() {
		return firstLine;
	}

	public String getSecondLine() {
		return secondLine;
	}

	public double getDistance() {
		return distance;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public Point getCoords() {
		return coords;
	}

	public String getCityName() {
		return cityName;
	}

	public String getUlicaName() {
		return ulicaName;
	}

	public String getPlaceName() {
		return placeName;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public int getRelev() {
		return relev;
	}

	public int getCityId() {
		return cityId;
	}

	public int getUlicaId() {
		return ulicaId;
	}

	public int getPlaceId() {
		return placeId;
	}

	public boolean getHasDetail() {
		return hasDetail;
	}

	public String getSecondLineOrgs() {
		return secondLineOrgs;
	}

	@Override
	public String toString() {
		return "RespAddressInfo [idx=" + idx + ", type=" + type + ", firstLine=" + firstLine
				+ ", secondLine=" + secondLine + ", distance=" + distance + ", coords=" + coords + "]";
	}

	/**
	 * Null gives null; the point is converted through Point.createFrom.
	 */
	public static RespAddressInfo createFrom(lime.taxi.taxiclient.webAPIv2.RespAddressInfo src) {
		if (src == null)
			return null;

		// The fields are written directly, which works because the factory sits in the same class.
		RespAddressInfo dst = new RespAddressInfo();
		dst.idx = src.getIdx();
		dst.type = src.getType();
		dst.firstLine = src.getFirstLine();
		dst.secondLine = src.getSecondLine();
		dst.distance = src.getDistance();
		dst.iconFileName = src.getIconFileName();
		// The coordinates are the only nested value with their own version 1 type, so they go
		// through Point.createFrom instead of a plain assignment.
		dst.coords = Point.createFrom(src.getCoords());
		dst.cityName = src.getCityName();
		dst.ulicaName = src.getUlicaName();
		dst.placeName = src.getPlaceName();
		dst.houseNumber = src.getHouseNumber();
		dst.relev = src.getRelev();
		dst.cityId = src.getCityId();
		dst.ulicaId = src.getUlicaId();
		dst.placeId = src.getPlaceId();
		dst.hasDetail = src.getHasDetail();
		// Any field later added to either version must be copied here too, or it silently keeps
		// its default (null, 0 or false).
		dst.secondLineOrgs = src.getSecondLineOrgs();
		return dst;
	}
}
