// Stand-in for Firebase Auth's PhoneAuthCredential: a verified phone number.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    PhoneAuthCredential(String phoneNumber) {
        super(phoneNumber);
    }
}
