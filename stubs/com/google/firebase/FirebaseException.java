// Stand-in for Firebase's FirebaseException (the sign-in service is not served here).
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
