package lime.taxi.key.lib.comm.payment;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * How an order is paid. The "type" property names the subclass in JSON.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({
	// These names are the values of "type" in JSON, so renaming one breaks reading existing data.
	@JsonSubTypes.Type(name = "cash", value = PaymentTypeCash.class),
	@JsonSubTypes.Type(name = "card", value = PaymentTypeCard.class),
	@JsonSubTypes.Type(name = "contract", value = PaymentTypeContract.class)
	})
public abstract class PaymentType {
}
