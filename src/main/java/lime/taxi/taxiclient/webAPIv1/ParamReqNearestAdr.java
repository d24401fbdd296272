package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

/**
 * Параметр запроса ближайших адресов
 * 
 **/
public class ParamReqNearestAdr  implements Serializable {

    private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	Point coord;
	int limit;
	double range;
	
	/**
	 * Stores the arguments without checks, so a negative limit or range passes through unchanged.
	 */
	public ParamReqNearestAdr(ParamReqAuthRec authrec, Point coord,	int limit, double range) {
		this.authrec = authrec;
		this.coord = coord;
		this.limit = limit;
		this.range = range;
	}

	
	public ParamReqNearestAdr() {
	}


	/**
	 * @param authrec the authrec to set
	 */
	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}
	/**
	 * @return the authrec
	 */
	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}
	/**
	 * @param coord the coord to set
	 */
	public void setCoord(Point coord) {
		this.coord = coord;
	}
	/**
	 * @return the coord
	 */
	public Point getCoord() {
		return coord;
	}
	/**
	 * @param limit the limit to set
	 */
	public void setLimit(int limit) {
		this.limit = limit;
	}
	/**
	 * @return the limit
	 */
	public int getLimit() {
		return limit;
	}
	/**
	 * @param range the range to set
	 */
	public void setRange(double range) {
		this.range = range;
	}
	/**
	 * @return the range
	 */
	public double getRange() {
		return range;
	}
	
	@Override
	public String toString() {
		return "ParamReqNearestAdr [" +
				"authrec=" + authrec +
				", coord=" + coord +
				", limit=" + limit +
				", range=" + range +
				"]";
	}


	/**
	 * Null gives null. Auth and coordinate are converted. limit and range are copied as plain
	 * numbers.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr createFrom(ParamReqNearestAdr src) {
		if (src == null)
			return null;
		
		lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr  na = new lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr ();
		na.setAuthrec(ParamReqAuthRec.createFrom(src.getAuthrec()));
		na.setCoord(Point.createFrom(src.getCoord()));
		na.setLimit(src.getLimit());
		na.setRange(src.getRange());
		return na;
	}
	
}
