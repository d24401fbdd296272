package lime.taxi.taxiclient.webAPIv2.err;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * An error the server reports to the client (HTTP 420, the JSON body holds it). The "type"
 * property names the subclass, so a caller can catch a particular error; a body without a
 * known type reads as a plain PublicException. Only the type and the message go into JSON.
 */
@JsonIgnoreProperties(value = {"stackTrace", "cause", "suppressed", "localizedMessage"}, ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type",
		defaultImpl = PublicException.class)
@JsonSubTypes({
	// A new subclass must be listed here, or its type name reads as a plain PublicException and a
	// catch for it never fires.
	@JsonSubTypes.Type(name = "needrelogin", value = NeedReloginError.class)
	})
public class PublicException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public PublicException() {
	}

	public PublicException(String message) {
		super(message);
	}
}
