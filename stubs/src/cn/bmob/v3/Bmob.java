// Stand-in for the Bmob SDK's entry point: instead of the Bmob cloud, the backend's tables are
// read from a JSON data file on this machine (system property "bmob.data", default
// "stubs/bmob-data.json") and kept in memory. The file holds one array of rows per table name,
// each row in Bmob's shape: "objectId" and fields, a pointer as
// {"__type":"Pointer","className":...,"objectId":...}. Users live in the table "_User".
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bmob {

    static final String USER_TABLE = "_User";

    static final Gson GSON = new Gson();

    static Map<String, List<JsonObject>> tables = new HashMap<>();

    /**
     * (Re)loads every table from the data file; the current user is cleared.
     */
    public static void initialize(BmobConfig config) {
        String path = System.getProperty("bmob.data", "stubs/bmob-data.json");
        Map<String, List<JsonObject>> loaded = new HashMap<>();
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : root.entrySet()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                loaded.put(table.getKey(), rows);
            }
        } catch (IOException e) {
            throw new RuntimeException("cannot read Bmob data file " + path, e);
        }
        tables = loaded;
        // Each call also logs the user out, which the SDK's initialize does not do; every test
        // that re-initializes starts logged out.
        BmobUser.current = null;
    }

    /**
     * Table of a model class: its simple name, or "_User" for users.
     */
    static String tableName(Class<?> cls) {
        return BmobUser.class.isAssignableFrom(cls) ? USER_TABLE : cls.getSimpleName();
    }

    /**
     * The type argument the listener's class gives to listenerClass, e.g. DKRecommend for
     * new FindListener&lt;DKRecommend&gt;() {...}.
     */
    static Class<?> typeArgument(Object listener, Class<?> listenerClass) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == listenerClass) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        throw new IllegalArgumentException("no model type on " + listener.getClass());
    }

    static JsonObject findRow(String table, String objectId) {
        List<JsonObject> rows = tables.get(table);
        if (rows != null) {
            for (JsonObject row : rows) {
                if (row.has("objectId") && row.get("objectId").getAsString().equals(objectId)) {
                    return row;
                }
            }
        }
        return null;
    }

    /**
     * Answers on the main thread, as the SDK does.
     */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
