// Stand-in for Firebase Auth's FirebaseAuth: an in-memory sign-in with no service behind it.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    static FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Never fails, unlike Firebase's checked sign-in; the uid is the id's digits, so "+1 555-0100"
     * gives "15550100", and an email credential becomes the phone number.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = new FirebaseUser(credential.id.replaceAll("\\D", ""), credential.id);
        return complete(new AuthResult(currentUser), null);
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        List<String> methods = new ArrayList<>();
        if (currentUser != null && email.equals(currentUser.getEmail())) {
            methods.add("password");
        }
        return complete(new SignInMethodQueryResult(methods), null);
    }

    static <T> Task<T> complete(final T result, final Exception e) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (e == null) {
                source.setResult(result);
            } else {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
