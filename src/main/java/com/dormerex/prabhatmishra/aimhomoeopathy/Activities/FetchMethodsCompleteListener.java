package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.SignInMethodQueryResult;

/**
 * Decides whether the new email is free by looking at how many sign-in methods it has.
 */
class FetchMethodsCompleteListener implements OnCompleteListener<SignInMethodQueryResult> {
    final ProfileActivity.ProfileSnapshotListener.EmailChangeClickListener.SubmitClickListener.ReauthCompleteListener reauthListener;

    FetchMethodsCompleteListener(ProfileActivity.ProfileSnapshotListener.EmailChangeClickListener.SubmitClickListener.ReauthCompleteListener reauthListener) {
        this.reauthListener = reauthListener;
    }

    @Override
    public void onComplete(@NonNull Task<SignInMethodQueryResult> task) {
        if (task.isSuccessful()) {
            try {
                // Any sign-in method means the email is taken; only zero means free.
                if (!task.getResult().getSignInMethods().isEmpty()) {
                    //Email is already present
                    Log.d("profile", "onComplete: This will return the signin methods");
                    Toast.makeText(reauthListener.owner.owner.owner.owner, "Email already exists", Toast.LENGTH_SHORT).show();
                } else {
                    //Email is free, so change it
                    Log.d("profile", "onComplete: Email is not present. User can change it");
                    // Uses the current user again. If that user or the method list is null, the
                    // catch below only logs it.
                    FirebaseAuth.getInstance().getCurrentUser().updateEmail(reauthListener.owner.editTextEmailChange.getText().toString()).addOnCompleteListener(new UpdateEmailCompleteListener(this));
                }
            } catch (NullPointerException e) {
                Log.e("profile", "onComplete: NullPointerException" + e.getMessage());
            }
        }
    }
}
