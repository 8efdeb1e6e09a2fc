// Stand-in for Firebase Auth's FirebaseUser: the signed-in account, kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;
    private String email;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<Void> delete() {
        if (FirebaseAuth.currentUser == this) {
            FirebaseAuth.currentUser = null;
        }
        return FirebaseAuth.complete(null, null);
    }

    /**
     * Succeeds when the credential's id matches the phone number or email, with no password check,
     * unlike Firebase.
     */
    public Task<Void> reauthenticate(AuthCredential credential) {
        if (credential.id != null && (credential.id.equals(phoneNumber) || credential.id.equals(email))) {
            return FirebaseAuth.complete(null, null);
        }
        return FirebaseAuth.complete(null, new FirebaseException("The credential does not match this account."));
    }

    public Task<Void> updateEmail(String email) {
        this.email = email;
        return FirebaseAuth.complete(null, null);
    }
}
