/*
 * Base for address payloads whose concrete class Jackson picks from the JSON "type" property,
 * mapping seven names such as "building" and "city" to their subclasses. With visible=true, the
 * "type" value also stays in the input for binding as an ordinary property.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonSubTypes({ 
	@JsonSubTypes.Type(name="building", value=SerializedLimeBuildingAddress.class),
	@JsonSubTypes.Type(name="city", value=SerializedLimeCityAddress.class), 
	@JsonSubTypes.Type(name="place", value=SerializedLimePlaceAddress.class),
	@JsonSubTypes.Type(name="empty", value=SerializedEmptyAddress.class),
	@JsonSubTypes.Type(name="google", value=SerializedGoogleAddress.class),
	@JsonSubTypes.Type(name="yandex", value=SerializedYandexAddress.class),
	@JsonSubTypes.Type(name="custom", value=SerializedCustomAddress.class)
	})
@JsonTypeInfo(include= JsonTypeInfo.As.PROPERTY, property="type", use=JsonTypeInfo.Id.NAME, visible=true) 
public abstract class SerializedAddress implements Serializable{

    public abstract String getType();
}
