/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database): receives
 * the value at a path.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
