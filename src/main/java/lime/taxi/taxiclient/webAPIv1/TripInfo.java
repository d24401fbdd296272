/*
 * Keeps a finished trip in version 1 form, as read-only package-private fields behind getters.
 * createFrom copies the scalar values and the end time from the version 2 trip, then rebuilds the
 * track as a new list of version 1 points in the same order.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Version 1 summary of a finished trip, filled from the version 2 type by createFrom.
 */
public class TripInfo implements Serializable {

	/**
	 * Fixed explicitly so that serialized copies stay readable across compatible edits of the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	String refid;
	double cost; // стоимость заказа
	double distance; // расстояние
	double time; // время
	Date endtime;
	double bonusPaySum; // оплачено бонусами
	double bonusAccSum; // начислено бонусов
	List<Point> coords; // координаты точек

	public String getRefid() {
		return refid;
	}

	public double getCost() {
		return cost;
	}

	public double getDistance() {
		return distance;
	}

	public double getTime() {
		return time;
	}

	public Date getEndtime() {
		return endtime;
	}

	public double getBonusPaySum() {
		return bonusPaySum;
	}

	public double getBonusAccSum() {
		return bonusAccSum;
	}

	public List<Point> getCoords() {
		return coords;
	}

	@Override
	public String toString() {
		return "TripInfo [refid=" + refid + ", cost=" + cost + ", distance=" + distance + ", time=" + time
				+ ", endtime=" + endtime + ", bonusPaySum=" + bonusPaySum + ", bonusAccSum=" + bonusAccSum
				+ ", coords=" + coords + "]";
	}

	/**
	 * Null gives null; coords stay null when the source has none.
	 */
	public static TripInfo createFrom(lime.taxi.taxiclient.webAPIv2.TripInfo src) {
		if (src == null)
			return null;

		TripInfo dst = new TripInfo();
		dst.refid = src.getRefid();
		dst.cost = src.getCost();
		dst.distance = src.getDistance();
		dst.time = src.getTime();
		dst.endtime = src.getEndtime();
		dst.bonusPaySum = src.getBonusPaySum();
		dst.bonusAccSum = src.getBonusAccSum();
		// The check stops a null source list from being iterated; an empty source list gives an
		// empty, non-null list, e.g. zero points in gives an ArrayList of size 0.
		if (src.getCoords() != null) {
			dst.coords = new ArrayList<Point>();
			// Each point is converted separately, because the two Point types differ; order is
			// kept, so the first source point stays first.
			for (lime.taxi.taxiclient.webAPIv2.Point p : src.getCoords())
				dst.coords.add(Point.createFrom(p));
		}
		return dst;
	}
}
