/*
 * Holds one address entry as a JSON-bound bean, with unknown keys ignored. It carries display
 * lines, coordinates, name and id parts, a relev number and a detail flag. Its compareTo gives a
 * natural order by distance with a building-first tie-break, so a list of these can be sorted with
 * Collections.sort.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RespAddressInfo implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	int idx;
	String type;
	String firstLine;
	String secondLine;
	/**
	 * Compared as a raw double in compareTo; this class fixes no unit for it.
	 */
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

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFirstLine() {
		return firstLine;
	}

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}

	public String getSecondLine() {
		return secondLine;
	}

	public void setSecondLine(String secondLine) {
		this.secondLine = secondLine;
	}

	public String getSecondLineOrgs() {
		return secondLineOrgs;
	}

	public void setSecondLineOrgs(String secondLineOrgs) {
		this.secondLineOrgs = secondLineOrgs;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public Point getCoords() {
		return coords;
	}

	public void setCoords(Point coords) {
		this.coords = coords;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getUlicaName() {
		return ulicaName;
	}

	public void setUlicaName(String ulicaName) {
		this.ulicaName = ulicaName;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public int getRelev() {
		return relev;
	}

	public void setRelev(int relev) {
		this.relev = relev;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getUlicaId() {
		return ulicaId;
	}

	public void setUlicaId(int ulicaId) {
		this.ulicaId = ulicaId;
	}

	public int getPlaceId() {
		return placeId;
	}

	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}

	/**
	 * Named getHasDetail rather than isHasDetail, so Jackson reads and writes the key "hasDetail".
	 */
	public boolean getHasDetail() {
		return hasDetail;
	}

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}

	@Override
	public String toString() {
		return "RespAddressInfo:["+
				"idx="+idx+
				", type="+type+
				", firstLine="+firstLine+
				", secondLine="+secondLine+
				", distance="+distance+
				", iconFileName="+iconFileName+
				", coords="+coords+
				", cityName="+cityName+
				", placeName="+placeName+
				", ulicaName="+ulicaName+
				", houseNumber="+houseNumber+
				", relev="+relev+
				", hasDetail="+hasDetail+
				", secondLineOrgs="+secondLineOrgs+
				"]"
				;
	}

	/**
	 * Orders results by ascending distance. At equal distance, a "building" type comes before any
	 * other type; two non-buildings, or two buildings, at the same distance are equal.
	 */
	@Override
	public int compareTo(Object o) {
		// Comparable is raw here, so the argument arrives as Object. Comparing against anything
		// other than a RespAddressInfo throws ClassCastException from this cast.
		RespAddressInfo obj=(RespAddressInfo)o;

		// Distance decides first. If either distance is NaN, both tests fail and the result falls
		// through to the type rule.
		if (getDistance()>obj.getDistance()) {
			return 1;
		}
		if (getDistance()<obj.getDistance()) {
			return -1;
		}
		//при одинаковом расстоянии здание идёт раньше не-здания
		if (getType().equals("building") && !obj.getType().equals("building")) {
			return -1;
		}
		if (!getType().equals("building") && obj.getType().equals("building")) {
			return 1;
		}
		return 0;
	}
}
