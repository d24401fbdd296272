/*
 * Represents cash payment as an immutable value holding the withBouns flag and an optional coupon
 * id, built from JSON through the annotated constructor.
 */
package lime.taxi.key.lib.comm.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public final class PaymentTypeCash extends PaymentType {

	private final boolean withBouns;

	private final Long couponId;

	@JsonCreator
	public PaymentTypeCash(@JsonProperty("withBouns") boolean withBouns, @JsonProperty("couponId") Long couponId) {
		this.withBouns = withBouns;
		this.couponId = couponId;
	}

	public final boolean getWithBouns() {
		return this.withBouns;
	}

	public final Long getCouponId() {
		return this.couponId;
	}

	@Override
	public boolean equals(Object otherObj) {
		if (!(otherObj instanceof PaymentTypeCash)) {
			return false;
		}
		// Equal when withBouns matches and coupon ids are equal or both null; for example coupons
		// 5 and 5 match, while 5 and null do not.
		return (this.withBouns == ((PaymentTypeCash) otherObj).withBouns)
				&& ((this.couponId != null && this.couponId.equals(((PaymentTypeCash) otherObj).couponId))
						|| (this.couponId == null && ((PaymentTypeCash) otherObj).couponId == null));
	}

}
