package com.dormerex.prabhatmishra.aimhomoeopathy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Shared by the tests: a clean database, a signed-in user, data by path, and the host's part. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Empties the Firestore stand-in and signs out. */
    public static void reset() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    /** Signs in through the phone sign-in and returns the uid. */
    public static String signIn(String phoneNumber) {
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(phoneNumber)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        FirebaseAuth.getInstance().signInWithCredential(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        throw new IllegalStateException(e);
                    }
                })
                .build());
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** The document at a slash path such as "Users/u1/MockScore/Paper 1". */
    public static DocumentReference doc(String path) {
        String[] parts = path.split("/");
        DocumentReference reference = FirebaseFirestore.getInstance().collection(parts[0]).document(parts[1]);
        for (int i = 2; i < parts.length; i += 2) {
            reference = reference.collection(parts[i]).document(parts[i + 1]);
        }
        return reference;
    }

    public static void put(String path, Object data) {
        doc(path).set(data);
        idle();
    }

    /** The stored document, read back through the stand-in. */
    public static DocumentSnapshot read(String path) {
        DocumentSnapshot[] result = new DocumentSnapshot[1];
        doc(path).get().addOnSuccessListener(snapshot -> result[0] = snapshot);
        idle();
        return result[0];
    }

    /** A map from key, value pairs. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The host's part: builds the activity that an intent names, as Android would. */
    public static Activity build(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Saves the activity's state and ends it; returns the state as a new process gets it back. */
    public static Bundle saveAndDestroy(ActivityController<?> controller) {
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(state);
        parcel.setDataPosition(0);
        return parcel.readBundle(AppTestSupport.class.getClassLoader());
    }

    /** Builds the activity that the given one started last, or returns null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : build(intent);
    }
}
