package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After Firebase accepts the new email, copies it into the user's profile document.
 */
class UpdateEmailCompleteListener implements OnCompleteListener<Void> {
    final FetchMethodsCompleteListener fetchListener;

     UpdateEmailCompleteListener(FetchMethodsCompleteListener fetchListener) {
         this.fetchListener = fetchListener;
     }

     @Override
     public void onComplete(@NonNull Task<Void> task) {
         if (task.isSuccessful()) {
             Log.d("profile", "User email address updated.");
             // Writes the "email" field through the snapshot listener's documentReference, so Auth
             // and Firestore agree only when this step succeeds. A failed Auth update leaves both
             // unchanged and shows no message.
             fetchListener.reauthListener.owner.owner.owner.documentReference.update("email", fetchListener.reauthListener.owner.editTextEmailChange.getText().toString());
             Toast.makeText(fetchListener.reauthListener.owner.owner.owner.owner, "Email updated.", Toast.LENGTH_SHORT).show();
         }
     }
 }
