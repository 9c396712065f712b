// Stand-in for the unserved Firebase Realtime Database: a failed read, b() gives its message.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
