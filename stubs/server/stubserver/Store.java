// Stands in for the records of the driving school's backend, which can't be had: loads data.json, keeps it in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToLongFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The records of data.json, one array per kind, with the helpers the handlers share.
 * In data.json a string "@-3d 09:30" is a time 3 days before today at 09:30, "@-40m" 40 minutes
 * before now (both become epoch ms at load); "${base}" is this server's http://host:port.
 */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long DAY = 86400000L;
    private static final Pattern REL = Pattern.compile("\"@(-?\\d+)([dm])(?: (\\d{1,2}):(\\d\\d))?\"");
    final JsonObject db;
    /** This server's host:port. */
    final String host;
    private long seq = 1000;

    Store(String path, String base) throws IOException {
        host = base.replace("http://", "");
        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)
                .replace("${base}", base).replace("${host}", host);
        Matcher m = REL.matcher(text);
        StringBuffer out = new StringBuffer();
        long now = System.currentTimeMillis();
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            long t = "m".equals(m.group(2)) ? now + n * 60000L
                    : day(now) + n * DAY + (m.group(3) == null ? 0 : (Long.parseLong(m.group(3)) * 60 + Long.parseLong(m.group(4))) * 60000L);
            m.appendReplacement(out, Long.toString(t));
        }
        m.appendTail(out);
        db = new JsonParser().parse(out.toString()).getAsJsonObject();
    }

    /** The records of a kind, live (changes stay). */
    List<JsonObject> all(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(kind)) list.add(e.getAsJsonObject());
        return list;
    }

    List<JsonObject> where(String kind, Predicate<JsonObject> p) {
        return all(kind).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject find(String kind, String key, String value) {
        for (JsonObject o : all(kind)) if (s(o, key).equals(value)) return o;
        return null;
    }

    JsonObject byId(String kind, String id) {
        return find(kind, "id", id);
    }

    /** The record of a kind by id, or a failure with the given message. */
    JsonObject need(String kind, String id, String message) {
        JsonObject o = byId(kind, id);
        if (o == null) throw new Fail(message);
        return o;
    }

    JsonObject add(String kind, JsonObject o) {
        if (s(o, "id").isEmpty()) o.addProperty("id", kind + (++seq));
        db.getAsJsonArray(kind).add(o);
        return o;
    }

    boolean remove(String kind, JsonObject o) {
        return db.getAsJsonArray(kind).remove(o);
    }

    /** Name of a record looked up by id, "" when there is none. */
    String name(String kind, String id) {
        JsonObject o = byId(kind, id);
        return o == null ? "" : s(o, "name");
    }

    // ---- value helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k) {
        String v = s(o, k);
        try {
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static List<JsonObject> objs(JsonObject o, String k) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.getAsJsonObject());
        return list;
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> list = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) list.add(x.isJsonPrimitive() ? x.getAsString() : x.toString());
        else if (e != null && !e.isJsonNull() && !e.getAsString().isEmpty()) list.add(e.getAsString());
        return list;
    }

    /** A JSON object of key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A copy of a record with more key/value pairs set. */
    static JsonObject with(JsonObject src, Object... kv) {
        JsonObject o = src.deepCopy();
        for (java.util.Map.Entry<String, JsonElement> e : obj(kv).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    // ---- filters ----

    /** True when the text is empty or found in one of the fields. */
    static boolean like(String text, JsonObject o, String... keys) {
        if (text == null || text.trim().isEmpty()) return true;
        for (String k : keys) if (s(o, k).toLowerCase().contains(text.trim().toLowerCase())) return true;
        return false;
    }

    /** True when no values are asked for or the value is one of them. */
    static boolean in(List<String> wanted, String value) {
        return wanted.isEmpty() || wanted.contains(value);
    }

    /** True when the time lies in [from, to]; 0 leaves a side open; a "to" at midnight takes in that whole day. */
    static boolean between(long t, long from, long to) {
        if (to != 0 && to == day(to)) to += DAY - 1;
        return (from == 0 || t >= from) && (to == 0 || t <= to);
    }

    static List<JsonObject> newestFirst(List<JsonObject> list, String key) {
        return newestFirst(list, x -> n(x, key));
    }

    static List<JsonObject> newestFirst(List<JsonObject> list, ToLongFunction<JsonObject> time) {
        list.sort(Comparator.comparingLong(time).reversed());
        return list;
    }

    static JsonArray arr(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    // ---- time ----

    static long day(long ms) {
        return ms(date(ms));
    }

    static LocalDate date(long ms) {
        return java.time.Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    static long ms(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static String fmt(long ms, String pattern) {
        return java.time.Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).format(java.time.format.DateTimeFormatter.ofPattern(pattern));
    }

    /** A business failure: the reply says success false with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }
}
