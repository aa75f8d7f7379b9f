// Stand-in for the Bmob SDK's BmobQuery: runs the query on the tables Bmob.initialize loaded
// (filters, order, limit, included pointers) and answers on the main thread. The cache policy is
// kept as given; every answer comes from the loaded tables.
package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BmobQuery<T> {

    /**
     * The SDK's CachePolicy also has IGNORE_CACHE, CACHE_ONLY, CACHE_ELSE_NETWORK and
     * CACHE_THEN_NETWORK; only these two values exist here.
     */
    public enum CachePolicy {
        NETWORK_ONLY,
        NETWORK_ELSE_CACHE
    }

    private final Map<String, JsonElement> equalTo = new LinkedHashMap<>();
    private final Map<String, JsonElement> lessThan = new LinkedHashMap<>();
    private final List<String> includes = new ArrayList<>();
    private String order;
    /** No limit unless setLimit is called. */
    private int limit = -1;
    private CachePolicy cachePolicy;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        equalTo.put(key, Bmob.GSON.toJsonTree(value));
        return this;
    }

    public BmobQuery<T> addWhereLessThan(String key, Object value) {
        lessThan.put(key, Bmob.GSON.toJsonTree(value));
        return this;
    }

    /**
     * Comma-separated keys, each ascending or, with a leading "-", descending.
     */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * Pointer fields (comma-separated) answered with the whole pointed row instead of its
     * objectId only.
     */
    public void include(String pointerFields) {
        for (String field : pointerFields.split(",")) {
            includes.add(field.trim());
        }
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * Queries the table named by the listener's type argument; a table missing from the data
     * file answers error 101.
     */
    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<?> cls = Bmob.typeArgument(listener, FindListener.class);
        String table = Bmob.tableName(cls);
        List<JsonObject> rows = Bmob.tables.get(table);
        if (rows == null) {
            final BmobException error = new BmobException(101, "object not found for " + table + ".");
            Bmob.post(new Runnable() {
                @Override
                public void run() {
                    listener.done(null, error);
                }
            });
            return;
        }

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows) {
            if (matches(row)) {
                found.add(row);
            }
        }
        if (order != null) {
            Collections.sort(found, rowOrder());
        }
        if (limit >= 0 && found.size() > limit) {
            found = found.subList(0, limit);
        }

        final List<T> result = new ArrayList<>();
        for (JsonObject row : found) {
            JsonObject copy = row.deepCopy();
            for (String field : includes) {
                JsonElement pointer = copy.get(field);
                if (pointer != null && pointer.isJsonObject() && pointer.getAsJsonObject().has("className")) {
                    JsonObject target = Bmob.findRow(pointer.getAsJsonObject().get("className").getAsString(),
                            pointer.getAsJsonObject().get("objectId").getAsString());
                    if (target != null) {
                        copy.add(field, target.deepCopy());
                    }
                }
            }
            result.add((T) Bmob.GSON.fromJson(copy, cls));
        }
        Bmob.post(new Runnable() {
            @Override
            public void run() {
                listener.done(result, null);
            }
        });
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, JsonElement> e : equalTo.entrySet()) {
            JsonElement value = row.get(e.getKey());
            if (value == null || value.isJsonNull() || compare(value, e.getValue()) != 0) {
                return false;
            }
        }
        for (Map.Entry<String, JsonElement> e : lessThan.entrySet()) {
            JsonElement value = row.get(e.getKey());
            if (value == null || value.isJsonNull() || compare(value, e.getValue()) >= 0) {
                return false;
            }
        }
        return true;
    }

    private Comparator<JsonObject> rowOrder() {
        final String[] keys = order.split(",");
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                for (String key : keys) {
                    key = key.trim();
                    boolean desc = key.startsWith("-");
                    if (desc) {
                        key = key.substring(1);
                    }
                    int res = compareMissingFirst(a.get(key), b.get(key));
                    if (res != 0) {
                        return desc ? -res : res;
                    }
                }
                return 0;
            }
        };
    }

    private static int compareMissingFirst(JsonElement a, JsonElement b) {
        boolean aMissing = a == null || a.isJsonNull();
        boolean bMissing = b == null || b.isJsonNull();
        if (aMissing || bMissing) {
            return aMissing == bMissing ? 0 : (aMissing ? -1 : 1);
        }
        return compare(a, b);
    }

    /**
     * Numbers by value, booleans false before true, anything else by its text.
     */
    private static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive()) {
            JsonPrimitive pa = a.getAsJsonPrimitive();
            JsonPrimitive pb = b.getAsJsonPrimitive();
            if (pa.isNumber() && pb.isNumber()) {
                return Double.compare(pa.getAsDouble(), pb.getAsDouble());
            }
            if (pa.isBoolean() && pb.isBoolean()) {
                return Boolean.compare(pa.getAsBoolean(), pb.getAsBoolean());
            }
            return pa.getAsString().compareTo(pb.getAsString());
        }
        return a.toString().compareTo(b.toString());
    }
}
