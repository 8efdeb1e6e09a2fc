// Stand-in for Firebase Firestore's EventListener: receives snapshot-listener events.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
