/*
 * Parses JSON text in the yyyy-MM-dd HH:mm:ss form, the same pattern DateSerializer writes, into a
 * java.util.Date in the default time zone.
 */
package lime.taxi.key.lib.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer extends JsonDeserializer {
	static String pattern = "yyyy-MM-dd HH:mm:ss";

	@Override
	public Object deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException, JsonProcessingException {
		return parseDate(jp, ctxt);
	}

	public Date parseDate(JsonParser jp, DeserializationContext ctxt) throws IOException {
		// A new SimpleDateFormat is made per call because that class keeps mutable state and is
		// not thread-safe.
		DateFormat sdf = new SimpleDateFormat(pattern);
		try {
			return sdf.parse(jp.getText());
		} catch (ParseException e) {
			// Parse failures surface as an IllegalArgumentException wrapping the ParseException.
			throw new IllegalArgumentException(e);
		}
	}
}
