/*
 * Converts java.util.Date to and from JSON strings of the form yyyy-MM-dd'T'HH:mm:ss in UTC, for
 * use as a Gson adapter. Formatting and parsing share one SimpleDateFormat fixed to a POSIX US
 * locale, so digits and separators do not vary with the device locale. Malformed input is logged
 * through Timber and mapped to null rather than thrown.
 */
package tr.com.cyriro.turkuaz.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * This class is responsible for transforming the ISO8601 format date to Date object or otherwise.
 *
 */
public final class ISODateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final DateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("en", "US", "POSIX"));

    public ISODateAdapter() {
        // Without this the formatter would use the device time zone; with it, new Date(0)
        // serializes to "1970-01-01T00:00:00".
        iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null){
            return null;
        }
        return new JsonPrimitive(iso8601Format.format(src));
    }

    @Override public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // Objects and arrays are rejected with a logged error and a null result.
        if (!(json instanceof JsonPrimitive)) {
            Timber.e(new JsonParseException("The date should be a string value"));
            return null;
        }

        // Parsing stops at the end of the pattern and ignores trailing text, so
        // "2020-01-02T03:04:05.123Z" parses as 03:04:05 UTC.
        String jsonAsString = json.getAsString();

        try {
            return iso8601Format.parse(jsonAsString);
        } catch (ParseException e) {
            Timber.e(new JsonSyntaxException(jsonAsString, e));
            return null;
        }
    }
}
