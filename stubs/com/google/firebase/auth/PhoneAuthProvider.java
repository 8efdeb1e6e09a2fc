// Stand-in for Firebase Auth's PhoneAuthProvider: every number is verified at once, with no SMS.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
    public static void verifyPhoneNumber(final PhoneAuthOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> options.callbacks.onVerificationCompleted(new PhoneAuthCredential(options.phoneNumber)));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
