// Stand-in for Firebase Auth's EmailAuthProvider: makes an email credential (no passwords are kept).
package com.google.firebase.auth;

public class EmailAuthProvider {
    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential(email);
    }
}
