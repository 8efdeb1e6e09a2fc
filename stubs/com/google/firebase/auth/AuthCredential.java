// Stand-in for Firebase Auth's AuthCredential: holds the phone number or email it was made for.
package com.google.firebase.auth;

public class AuthCredential {
    final String id;

    AuthCredential(String id) {
        this.id = id;
    }
}
