/*
 * Stand-in for the ESB server (test and demo replacement, not the real server): the in-memory
 * document store. Documents are JSON objects grouped by kind and keyed by "pkId"; pkIds are unique
 * across all kinds. Documents a user creates carry "empId"/"empName" of that user (EsbServer.Call.stamp).
 */
package esbstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** Kinds of the documents the home feed (090007) and the sales figures (090006) read. */
    public static final String SALE_ORDER = "saleOrder";
    public static final String SALE_RETURN = "saleReturn";
    public static final String PURCHASE_ORDER = "purchaseOrder";
    public static final String PURCHASE_RETURN = "purchaseReturn";
    public static final String TERMINAL_ORDER = "terminalOrder";

    /** Base data and goods kinds shared by the modules; documents keep the keys of the app's entities. */
    public static final String BRAND = "brand";
    public static final String STORAGE = "storage";
    public static final String TERMINAL = "terminal";
    public static final String CLIENT_LEVEL = "clientLevel";
    public static final String CLIENT = "client";
    public static final String SUPPLIER = "supplier";
    /** One document, pkId "parameter": the business parameters (Parameter). */
    public static final String PARAMETER = "parameter";
    /** Goods as 050011 saves them (EnterGoods); their SKUs are read through Stock.skus. */
    public static final String GOODS = "goods";

    private final Map<String, LinkedHashMap<String, JsonObject>> kinds = new HashMap<String, LinkedHashMap<String, JsonObject>>();
    /** Insertion sequence of each pkId, for "newest first" across kinds. */
    private final Map<String, Long> sequence = new HashMap<String, Long>();
    private long lastId = 1000;
    private long saved;

    public synchronized String newId() {
        return String.valueOf(++lastId);
    }

    /**
     * Inserts a document, or merges its keys into the stored one with the same pkId. A missing or
     * empty pkId gets a new one, a new document gets "createTime". Returns a copy of the stored document.
     */
    public synchronized JsonObject save(String kind, JsonObject doc) {
        LinkedHashMap<String, JsonObject> docs = docs(kind);
        String pkId = str(doc, "pkId");
        JsonObject stored = pkId.isEmpty() ? null : docs.get(pkId);
        if (stored == null) {
            if (pkId.isEmpty()) {
                pkId = newId();
            }
            stored = new JsonObject();
            stored.addProperty("createTime", now());
            docs.put(pkId, stored);
            sequence.put(pkId, ++saved);
        }
        for (Map.Entry<String, JsonElement> e : doc.entrySet()) {
            stored.add(e.getKey(), e.getValue().deepCopy());
        }
        stored.addProperty("pkId", pkId);
        return stored.deepCopy();
    }

    /** A copy of the document, or null. */
    public synchronized JsonObject get(String kind, String pkId) {
        JsonObject doc = docs(kind).get(pkId);
        return doc == null ? null : doc.deepCopy();
    }

    /** The kind holding this pkId, or null (for codes that take a bare pkId of several kinds). */
    public synchronized String kindOf(String pkId) {
        for (Map.Entry<String, LinkedHashMap<String, JsonObject>> e : kinds.entrySet()) {
            if (e.getValue().containsKey(pkId)) {
                return e.getKey();
            }
        }
        return null;
    }

    public synchronized boolean delete(String kind, String pkId) {
        sequence.remove(pkId);
        return docs(kind).remove(pkId) != null;
    }

    /** Copies of all documents of the given kinds, newest first. */
    public synchronized List<JsonObject> all(String... kindNames) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String kind : kindNames) {
            for (JsonObject doc : docs(kind).values()) {
                list.add(doc.deepCopy());
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return seq(b).compareTo(seq(a));
            }
        });
        return list;
    }

    private Long seq(JsonObject doc) {
        Long s = sequence.get(str(doc, "pkId"));
        return s == null ? Long.valueOf(0) : s;
    }

    private LinkedHashMap<String, JsonObject> docs(String kind) {
        LinkedHashMap<String, JsonObject> docs = kinds.get(kind);
        if (docs == null) {
            docs = new LinkedHashMap<String, JsonObject>();
            kinds.put(kind, docs);
        }
        return docs;
    }

    // ---- list helpers ----

    /** The rows whose given fields contain the keyword (case-insensitive); all rows for an empty keyword. */
    public static List<JsonObject> match(List<JsonObject> rows, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return rows;
        }
        String key = keyword.trim().toLowerCase();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject row : rows) {
            for (String field : fields) {
                if (str(row, field).toLowerCase().contains(key)) {
                    found.add(row);
                    break;
                }
            }
        }
        return found;
    }

    /** List answer {rows, total}: offset = (page-1)*pageSize, limit = pageSize; "last" is ignored. */
    public static JsonObject page(List<JsonObject> rows, JsonObject request) {
        int page = Math.max(1, integer(request, "page", 1));
        int pageSize = integer(request, "pageSize", 0);
        int from = pageSize > 0 ? (page - 1) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(rows.size(), from + pageSize) : rows.size();
        JsonArray array = new JsonArray();
        for (int i = from; i < to; i++) {
            array.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("rows", array);
        data.addProperty("total", rows.size());
        return data;
    }

    // ---- lenient readers: the app sends numbers as numbers or as text ----

    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    public static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int integer(JsonObject o, String key, int fallback) {
        String s = str(o, key).trim();
        try {
            return s.isEmpty() ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
