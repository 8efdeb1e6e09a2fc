// Stand-in for Firebase Firestore's FirebaseFirestoreException: the error of a failed operation.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    FirebaseFirestoreException(String message) {
        super(message);
    }
}
