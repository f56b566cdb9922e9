package stubs.server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * In-memory tables of the backend stand-in. Loaded from every stubs/server/data/*.json file (each
 * an object {"table": [row, ...], ...}; rows of the same table from several files are joined).
 * A row is a Map (JSON object). Everything posted is kept here for the life of the server.
 */
public final class Store {
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();

    public Store() {
    }

    /** The data folder: system property backend.data.dir, else stubs/server/data under the working folder. */
    public static File defaultDataDir() {
        String dir = System.getProperty("backend.data.dir");
        if (dir != null && dir.length() > 0) {
            return new File(dir);
        }
        return new File("stubs/server/data");
    }

    public static Store load(File dir) {
        Store store = new Store();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            ObjectMapper mapper = new ObjectMapper();
            for (File f : files) {
                if (!f.getName().endsWith(".json")) {
                    continue;
                }
                try {
                    Map<String, List<Map<String, Object>>> data = mapper.readValue(f,
                            new TypeReference<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() { });
                    for (Map.Entry<String, List<Map<String, Object>>> e : data.entrySet()) {
                        List<Map<String, Object>> t = store.table(e.getKey());
                        synchronized (store) {
                            t.addAll(e.getValue());
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("bad data file " + f + ": " + e.getMessage(), e);
                }
            }
        }
        return store;
    }

    /** The rows of a table (created empty when absent). Live list: lock the Store to change it outside insert/update/delete. */
    public synchronized List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            tables.put(name, t);
        }
        return t;
    }

    /** A copy of the rows, safe to iterate while others post. */
    public synchronized List<Map<String, Object>> rows(String name) {
        return new ArrayList<Map<String, Object>>(table(name));
    }

    /** Adds a row; gives it "id" = largest numeric id + 1 when it has none. Returns the stored row. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        Map<String, Object> r = new LinkedHashMap<String, Object>(row);
        if (!r.containsKey("id")) {
            r.put("id", nextId(table));
        }
        table(table).add(r);
        return r;
    }

    public synchronized long nextId(String table) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            Object id = row.get("id");
            if (id instanceof Number) {
                max = Math.max(max, ((Number) id).longValue());
            } else if (id != null) {
                try {
                    max = Math.max(max, Long.parseLong(id.toString()));
                } catch (NumberFormatException e) {
                    // not numeric
                }
            }
        }
        return max + 1;
    }

    /** The first row whose column equals the value (compared as text, so 5 matches "5"); null when none. */
    public synchronized Map<String, Object> find(String table, String column, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(column), value)) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose column equals the value (as text). */
    public synchronized List<Map<String, Object>> select(String table, String column, Object value) {
        List<Map<String, Object>> res = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(column), value)) {
                res.add(row);
            }
        }
        return res;
    }

    /** Puts the changes into every row whose column equals the value; returns how many rows changed. */
    public synchronized int update(String table, String column, Object value, Map<String, Object> changes) {
        int n = 0;
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(column), value)) {
                row.putAll(changes);
                n++;
            }
        }
        return n;
    }

    /** Removes every row whose column equals the value; returns how many were removed. */
    public synchronized int delete(String table, String column, Object value) {
        int n = 0;
        List<Map<String, Object>> t = table(table);
        for (int i = t.size() - 1; i >= 0; i--) {
            if (same(t.get(i).get(column), value)) {
                t.remove(i);
                n++;
            }
        }
        return n;
    }

    /** Opens a session for the user (table "sessions": session_key, userId); returns the new key. */
    public synchronized String newSession(Object userId) {
        String key = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("session_key", key);
        row.put("userId", userId);
        table("sessions").add(row);
        return key;
    }

    /** The user id of a session key, or null when the key is unknown. */
    public synchronized String userOfSession(String sessionKey) {
        if (sessionKey == null || sessionKey.length() == 0) {
            return null;
        }
        Map<String, Object> row = find("sessions", "session_key", sessionKey);
        return row == null || row.get("userId") == null ? null : row.get("userId").toString();
    }

    public synchronized void endSession(String sessionKey) {
        delete("sessions", "session_key", sessionKey);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.toString().equals(b.toString());
    }
}
