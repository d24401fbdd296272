/*
 * Describes card payment as an immutable value: the withBouns flag, an optional coupon id and the
 * bound card info. Equality looks at the card only through its binding id.
 */
package lime.taxi.key.lib.comm.payment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public final class PaymentTypeCard extends PaymentType {

	private final boolean withBouns;

	private final Long couponId;

	private final CardBindInfo cardBindInfo;

	public PaymentTypeCard(boolean withBouns, Long couponId, CardBindInfo cardBindInfo) {
		this.withBouns = withBouns;
		this.couponId = couponId;
		this.cardBindInfo = cardBindInfo;
	}

	public final boolean getWithBouns() {
		return this.withBouns;
	}

	public final Long getCouponId() {
		return this.couponId;
	}

	@Override
	public boolean equals(Object otherObj) {
		// Only another PaymentTypeCard can be equal; any other PaymentType subclass or null gives
		// false.
		if (!(otherObj instanceof PaymentTypeCard)) {
			return false;
		}
		// Equal when withBouns matches, coupon ids are equal or both null, and binding ids match
		// case-sensitively (false means case is not ignored); two objects with no card info at all
		// are also equal.
		return (this.withBouns == ((PaymentTypeCard) otherObj).withBouns)
				&& ((this.couponId != null && this.couponId.equals(((PaymentTypeCard) otherObj).couponId))
						|| (this.couponId == null && ((PaymentTypeCard) otherObj).couponId == null))
				&& ((StringsKt.equals(this.cardBindInfo != null ? this.cardBindInfo.getBindingId() : null,
						((PaymentTypeCard) otherObj).cardBindInfo != null
								? ((PaymentTypeCard) otherObj).cardBindInfo.getBindingId() : null,
						false))
								|| (this.cardBindInfo == null && ((PaymentTypeCard) otherObj).cardBindInfo == null));
	}

	/**
	 * No-argument form: no withBouns, no coupon and no card.
	 */
	public PaymentTypeCard() {
		this(false, null, null);
	}

	public PaymentTypeCard(boolean withBouns, Long couponId, CardBindInfo cardBindInfo, int mask, DefaultConstructorMarker constructorMarker) {
		// Each set bit in mask replaces one argument with its default. For example, mask = 5 (bits 1
		// and 4) gives false and null card info and keeps couponId.
		this((mask & 1) != 0 ? false : withBouns, (mask & 2) != 0 ? null : couponId, (mask & 4) != 0 ? null : cardBindInfo);

	}

	public final CardBindInfo getCardBindInfo() {
		return this.cardBindInfo;
	}

}
