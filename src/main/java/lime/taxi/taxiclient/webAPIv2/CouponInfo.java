package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * A coupon of the client. The app adds a "no coupon" entry with idx null. Coupons sort by end
 * date, the soonest first; coupons without an end date go last.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponInfo implements Serializable, Comparable<CouponInfo> {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a Long and not a long, so the app's "no coupon" entry can carry a null idx.
	 */
	Long idx;
	String name;
	double nominal; // номинал купона
	Date dateEnd; // срок действия, null - бессрочный

	public CouponInfo() {
	}

	public Long getIdx() {
		return idx;
	}

	public void setIdx(Long idx) {
		this.idx = idx;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getNominal() {
		return nominal;
	}

	public void setNominal(double nominal) {
		this.nominal = nominal;
	}

	public Date getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(Date dateEnd) {
		this.dateEnd = dateEnd;
	}

	/**
	 * Example: coupons ending later, never and sooner sort as sooner, later, never. Two coupons
	 * without an end date compare as 0, so a stable sort keeps their order.
	 */
	@Override
	public int compareTo(CouponInfo other) {
		if (dateEnd == null)
			return other.dateEnd == null ? 0 : 1;
		if (other.dateEnd == null)
			return -1;
		return dateEnd.compareTo(other.dateEnd);
	}

	@Override
	public String toString() {
		return "CouponInfo{" +
				"idx=" + idx +
				", name=" + name +
				", nominal=" + nominal +
				", dateEnd=" + dateEnd +
				'}';
	}
}
