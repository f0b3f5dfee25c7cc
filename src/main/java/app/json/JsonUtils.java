/*
 * Static JSON helpers built on one shared Gson instance. The fromJson and toJson overloads hand
 * straight to it. formatJson and toJsonSafe parse text into a tree and re-serialize it with
 * PrettyGsonHolder's Gson. The JsonReader overload first copies Android's streaming reader into a
 * Gson element tree with readElement, then binds that tree to the requested type.
 */
package app.json;

import android.util.JsonReader;
import android.util.MalformedJsonException;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LazilyParsedNumber;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Type;

public class JsonUtils {

    private static Gson getGson() {
        return GsonHolder.getGson();
    }

    public static class GsonHolder {
        /**
         * Created once when the holder class loads and reused by every call; Gson instances can be
         * shared across threads.
         */
        private static Gson gson = new Gson();

        private GsonHolder() {
        }

        public static Gson getGson() {
            return gson;
        }
    }

    /**
     * Serializes, re-parses and reformats the result. On any failure it returns the exception
     * message instead of JSON, so the result is not always valid JSON.
     */
    public static String toJsonSafe(Object obj) {
        try {
            JsonElement element = new JsonParser().parse(JsonUtils.toJson(obj));
            return PrettyGsonHolder.getGson().toJson(element);
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Unparseable input comes back unchanged rather than throwing.
     */
    public static String formatJson(String json) {
        try {
            JsonElement element = new JsonParser().parse(json);
            return PrettyGsonHolder.getGson().toJson(element);
        } catch (Exception e) {
            return json;
        }
    }

    /**
     * Gson cannot read android.util.JsonReader directly, so readElement builds the tree first and
     * Gson binds it.
     */
    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        try {
            return getGson().fromJson(readElement(reader), typeOfT);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (IllegalStateException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private static JsonElement readElement(JsonReader reader) throws IOException {
        // Recurses once per nesting level and consumes exactly one complete value from the reader.
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                JsonArray array = new JsonArray();
                reader.beginArray();
                while (reader.hasNext()) {
                    array.add(readElement(reader));
                }
                reader.endArray();
                return array;
            case BEGIN_OBJECT:
                JsonObject object = new JsonObject();
                reader.beginObject();
                while (reader.hasNext()) {
                    // With a duplicate name, JsonObject.add replaces the earlier value, so the
                    // last one wins.
                    object.add(reader.nextName(), readElement(reader));
                }
                reader.endObject();
                return object;
            case STRING:
                return new JsonPrimitive(reader.nextString());
            case NUMBER:
                // Kept as text so the target type decides the precision. "12345678901234567890"
                // can still bind exactly to a BigInteger.
                return new JsonPrimitive(new LazilyParsedNumber(reader.nextString()));
            case BOOLEAN:
                return new JsonPrimitive(reader.nextBoolean());
            case NULL:
                reader.nextNull();
                return JsonNull.INSTANCE;
            default:
                // Reached on END_ARRAY, END_OBJECT, NAME or END_DOCUMENT, for example on an empty
                // document.
                throw new IllegalStateException("Unexpected token: " + reader.peek());
        }
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(reader, classOfT);
    }

    public static <T> T fromJson(Reader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return getGson().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return getGson().toJson(src, typeOfSrc);
    }

}
