// Stand-in for the unserved Firebase Realtime Database: receives a node's value or the read error.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
