/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): a path in
 * the tree read from the JSON file named by the system property "firebase.database.file".
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseReference {
    private final String path;
    /** The listeners added here and not removed since. */
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Reads the file and calls the listener, on the main looper, with the value at this path
     * (onCancelled when the file cannot be read). Returns the listener.
     */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        Object value;
        DatabaseError error = null;
        try {
            String file = System.getProperty("firebase.database.file");
            if (file == null) {
                throw new IllegalStateException("system property firebase.database.file is not set");
            }
            value = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                if (key.isEmpty()) {
                    continue;
                }
                value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
            }
        } catch (Exception e) {
            value = null;
            error = new DatabaseError(e.toString());
        }
        listeners.add(listener);
        final DataSnapshot snapshot = new DataSnapshot(toValue(value));
        final DatabaseError readError = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.contains(listener)) {
                    return; // removed before the value came
                }
                if (readError != null) {
                    listener.onCancelled(readError);
                } else {
                    listener.onDataChange(snapshot);
                }
            }
        });
        return listener;
    }

    /** The listener is called no more. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** JSON values as Firebase gives them: String, Long, Double, Boolean, Map, List or null. */
    private static Object toValue(Object json) {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, toValue(object.opt(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.opt(i)));
            }
            return list;
        }
        if (json instanceof Integer) {
            return ((Integer) json).longValue();
        }
        return json;
    }
}
