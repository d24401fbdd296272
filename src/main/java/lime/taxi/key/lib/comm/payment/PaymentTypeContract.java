/*
 * Contract payment carries no data, so any two instances compare equal.
 */
package lime.taxi.key.lib.comm.payment;

public final class PaymentTypeContract extends PaymentType {

	@Override
	public boolean equals(Object otherObj) {
		return otherObj instanceof PaymentTypeContract;
	}

}
