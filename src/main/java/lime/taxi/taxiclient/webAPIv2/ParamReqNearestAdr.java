/*
 * Request body naming one point as a Point in coord, with limit and range passed to the server
 * unchanged. The caller's authrec rides along, and unknown incoming keys are skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Request of the addresses nearest to a point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqNearestAdr implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	Point coord;
	/**
	 * Both are primitives, so a request built with the no-argument constructor and no setter calls
	 * sends limit 0 and range 0.0.
	 */
	int limit;
	double range;

	public ParamReqNearestAdr() {
	}

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public Point getCoord() {
		return coord;
	}

	public void setCoord(Point coord) {
		this.coord = coord;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public double getRange() {
		return range;
	}

	public void setRange(double range) {
		this.range = range;
	}

	@Override
	public String toString() {
		// coord prints through Point.toString, for example coord=(55.7, 37.6).
		return "ParamReqNearestAdr{" +
				"authrec=" + authrec +
				", coord=" + coord +
				", limit=" + limit +
				", range=" + range +
				'}';
	}
}
