package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Reports a failed re-authentication. Firebase rejects both a bad password and a malformed email,
 * so the message covers both cases.
 */
class ReauthFailureListener implements OnFailureListener {
    final ProfileActivity.ProfileSnapshotListener.EmailChangeClickListener.SubmitClickListener submitListener;

    ReauthFailureListener(ProfileActivity.ProfileSnapshotListener.EmailChangeClickListener.SubmitClickListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // owner.owner.owner climbs from the submit listener up to ProfileActivity, which is used
        // as the toast context.
        Toast.makeText(submitListener.owner.owner.owner, "Wrong Password or badly formatted Email", Toast.LENGTH_SHORT).show();
    }
}
