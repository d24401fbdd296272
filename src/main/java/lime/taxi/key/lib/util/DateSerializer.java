/*
 * Writes java.util.Date values to JSON as text in the yyyy-MM-dd HH:mm:ss form that
 * DateDeserializer reads back. Milliseconds are not written, so a round trip keeps whole seconds
 * only.
 */
package lime.taxi.key.lib.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateSerializer extends JsonSerializer {

	static String pattern = "yyyy-MM-dd HH:mm:ss";

	@Override
	public void serialize(Object value, JsonGenerator jg,
			SerializerProvider serializers) throws IOException,
			JsonProcessingException {
		// The value is cast to Date; any other type throws ClassCastException.
		writeDate((Date) value, jg, serializers);

	}

	public void writeDate(Date value, JsonGenerator jg,
			SerializerProvider serializers) throws IOException,
			JsonProcessingException {
		jg.writeString(formatDate(value));

	}

	public static String formatDate(Date value) {
		// A new SimpleDateFormat is made per call because that class is not thread-safe; a null
		// date gives null.
		DateFormat sdf = new SimpleDateFormat(pattern);
		return (value == null) ? null : sdf.format(value);
	}
}
