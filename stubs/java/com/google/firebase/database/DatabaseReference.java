// Stand-in for the unserved Firebase Realtime Database: a top-level node of /firebase-database.json.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Scanner;

import org.json.JSONObject;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    // posts the node's current value, or an error when the node or the file is missing
    public void a(final ValueEventListener listener) {
        Object value = null;
        String message = "No data at " + path;
        try {
            Scanner scanner = new Scanner(DatabaseReference.class.getResourceAsStream("/firebase-database.json"), "UTF-8");
            value = new JSONObject(scanner.useDelimiter("\\A").next()).opt(path);
            scanner.close();
        } catch (Exception e) {
            message = "Cannot read database: " + e;
        }
        final DataSnapshot snapshot = value == null ? null : new DataSnapshot(path, value);
        final DatabaseError error = new DatabaseError(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (snapshot != null)
                    listener.onDataChange(snapshot);
                else
                    listener.onCancelled(error);
            }
        });
    }
}
