/*
 * Shows the signed-in user's profile from their Firestore document under "Users" and lets them
 * change their name and batch in place. Labels are filled twice: once by a one-shot read in
 * onCreate and again by a snapshot listener that stays registered until onDestroy. The name editor
 * and the batch spinner share completeName and both add or strip a "Dr. " prefix depending on the
 * batch. A nested chain of listeners re-authenticates with the current password, checks that a new
 * email has no sign-in methods, updates it in Firebase Auth and then copies it into the profile
 * document.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.UserProfile;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class ProfileActivity extends AppCompatActivity {
   private ImageView editNameImageView, editGenderImageView, editDateOfBirthImageView, editNumberImageView, editEmailImageView, editStateImageView, editUgCollegeImageView, editPgCollegeImageView, deleteAccountIconImageView, editUgCollegeStateImageView, editPgCollegeStateImageView, editBatchImageView, editCountryImageView, editDistrictImageView, editUgCollegeCountryImageView, editPgCollegeCountryImageView;
   private EditText editTextName;
   private TextView fullNameProfile, genderProfile, dateOfBirthProfile, mobileNumberProfile, emailProfile, stateProfile, ugCollegeStateProfile, ugCollegeProfile, pgCollegeStateProfile, pgCollegeProfile, batchProfile, countryProfile, districtProfile, ugCollegeCountryProfile, pgCollegeCountryProfile;

   private Spinner batchSpinner;
   private FirebaseAuth firebaseAuth;
   private FirebaseFirestore firebaseFirestore;
   private FirebaseUser firebaseUser;
   private AdView bannerAdView;
   private String fuserId;
   /**
    * Log tag used by the email-change listeners.
    */
   private final String TAG = "profile";
   /**
    * Last full name computed by the name editor or the batch spinner; it is written to the
    * document and then copied into fullNameProfile.
    */
   private String completeName = "";
   /**
    * The first reference points at Users/{uid}; the second points at Configuration/Login, whose
    * "Batch" array fills the spinner.
    */
   private DocumentReference documentReference, documentReferenceBatch;
   /**
    * Kept so that onDestroy can detach the snapshot listener.
    */
   private ListenerRegistration listenerRegistration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        editNameImageView = findViewById(R.id.editNameImageView);
        editTextName = findViewById(R.id.editTextName);
        fullNameProfile = findViewById(R.id.fullNameProfile);
        editGenderImageView = findViewById(R.id.editGenderImageView);
        genderProfile = findViewById(R.id.genderProfile);
        editDateOfBirthImageView = findViewById(R.id.editDateOfBirthImageView);
        dateOfBirthProfile = findViewById(R.id.dateOfBirthProfile);
        editNumberImageView = findViewById(R.id.editNumberImageView);
        mobileNumberProfile = findViewById(R.id.mobileNumberProfile);
        editEmailImageView = findViewById(R.id.editEmailImageView);
        emailProfile = findViewById(R.id.emailProfile);
        editStateImageView = findViewById(R.id.editStateImageView);
        stateProfile = findViewById(R.id.stateProfile);
        ugCollegeStateProfile = findViewById(R.id.ugCollegeStateProfile);
        editUgCollegeStateImageView = findViewById(R.id.editUgCollegeStateImageView);
        ugCollegeProfile = findViewById(R.id.ugCollegeProfile);
        editUgCollegeImageView = findViewById(R.id.editUgCollegeImageView);
        pgCollegeStateProfile = findViewById(R.id.pgCollegeStateProfile);
        editPgCollegeStateImageView = findViewById(R.id.editPgCollegeStateImageView);
        pgCollegeProfile = findViewById(R.id.pgCollegeProfile);
        editPgCollegeImageView = findViewById(R.id.editPgCollegeImageView);
        deleteAccountIconImageView = findViewById(R.id.deleteAccountIconImageView);
        batchProfile = findViewById(R.id.batchProfile);
        editBatchImageView = findViewById(R.id.editBatchImageView);
        batchSpinner = findViewById(R.id.batchSpinner);
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        // Requires a signed-in user, because getCurrentUser() returns null when nobody is signed
        // in and the chained getUid() would then throw.
        fuserId = firebaseAuth.getCurrentUser().getUid();
        documentReference = firebaseFirestore.collection("Users").document(fuserId);
        documentReferenceBatch = firebaseFirestore.collection("Configuration").document("Login");
        // The listener fires with the current document and again after every update, so it also
        // refreshes name, email, mobile and state after the writes made below.
        listenerRegistration = documentReference.addSnapshotListener(new ProfileSnapshotListener(documentReference));

        // One-shot read that fills all eleven labels. It can finish before or after the listener's
        // first event, and whichever runs last sets fullNameProfile; only the listener adds "Dr. "
        // for a "Post Intern" batch.
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful()){
                    final UserProfile userProfile = task.getResult().toObject(UserProfile.class);
                    fullNameProfile.setText(userProfile.getFullName());
                    genderProfile.setText(userProfile.getGender());
                    dateOfBirthProfile.setText(userProfile.getDateOfBirth());
                    mobileNumberProfile.setText(userProfile.getMobileNumber());
                    emailProfile.setText(userProfile.getEmail());
                    stateProfile.setText(userProfile.getState());
                    ugCollegeStateProfile.setText(userProfile.getEducationState());
                    ugCollegeProfile.setText(userProfile.getEducationCollege());
                    pgCollegeStateProfile.setText(userProfile.getPgEducationState());
                    pgCollegeProfile.setText(userProfile.getPgEducationCollege());
                    batchProfile.setText(userProfile.getBatch());
                }
            }
        });

        editNameImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The profile is fetched again on each click, so the batch checked below is the one
               // stored at click time, not the one loaded in onCreate.
               documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                   @Override
                   public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                       if(task.isSuccessful()){
                           final UserProfile userProfile = task.getResult().toObject(UserProfile.class);
                           editTextName.setVisibility(View.VISIBLE);
                           editTextName.setText(userProfile.getFullName());
                           fullNameProfile.setVisibility(View.GONE);
                           // Each click installs a fresh editor-action listener that replaces any
                           // earlier one and captures this click's userProfile.
                           editTextName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                               @Override
                               public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                   // The blank check comes before the action check, so any editor
                                   // action on an empty field only sets the error and falls
                                   // through to return false.
                                   if (TextUtils.isEmpty(editTextName.getText().toString())) {
                                       editTextName.setError("Name cannot be blank");
                                   }
                                   else if(actionId == EditorInfo.IME_ACTION_DONE){
                                       // The batch is checked against five titles, and for these
                                       // the stored name is made to carry "Dr.". For example,
                                       // batch "PG Scholar 2nd Year" with typed text "Sam" stores
                                       // "Dr. Sam".
                                       if (userProfile.getBatch().equals("BHMS Physician")|| userProfile.getBatch().equals("BHMS, MD Physician")|| userProfile.getBatch().equals("PG Scholar 1st Year")|| userProfile.getBatch().equals("PG Scholar 2nd Year")|| userProfile.getBatch().equals("PG Scholar 3rd Year")) {
                                           // contains() matches "Dr." anywhere in the text, so
                                           // "Sam Dr.x" counts as already prefixed and is stored
                                           // unchanged.
                                           if(!editTextName.getText().toString().contains("Dr.")){
                                               completeName = "Dr. " + editTextName.getText().toString();
                                               documentReference.update("fullName", completeName);
                                           }else {
                                               // When the typed text already contains "Dr.", the
                                               // text is kept as typed.
                                               if (userProfile.getFullName().contains("Dr.")) {
                                                   completeName = editTextName.getText().toString();
                                                   documentReference.update("fullName", completeName);
                                               } else {
                                                   completeName = editTextName.getText().toString();
                                                   documentReference.update("fullName", completeName);
                                               }
                                           }
                                       } else {
                                           // Names for other batches are stored exactly as typed,
                                           // including any "Dr." the user typed.
                                           completeName = editTextName.getText().toString();
                                           documentReference.update("fullName", completeName);
                                       }
                                       // The editor is swapped back for the label at once, without
                                       // waiting for the update to finish; the snapshot listener
                                       // later rewrites the label from the stored document.
                                       editTextName.setVisibility(View.GONE);
                                       fullNameProfile.setText(completeName);
                                       fullNameProfile.setVisibility(View.VISIBLE);
                                       return true;
                                   }
                                   return false;
                               }
                           });
                       }
                   }
               });
            }
        });

        // Gender, date of birth, number, email, state, both college states and both colleges are
        // not editable on this screen. Each of these nine icons only shows the same short toast
        // asking the user to write to support.
        editGenderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

        editDateOfBirthImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

        editNumberImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

       editEmailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

        editStateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

        editUgCollegeStateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

        editUgCollegeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

        editPgCollegeStateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

        editPgCollegeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ProfileActivity.this, "Kindly send email to support@helpdesk.example", Toast.LENGTH_SHORT).show();
            }
        });

        editBatchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating spinner for batch
                documentReferenceBatch.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if(task.isSuccessful()){
                            // If the config document is missing, the click does nothing visible
                            // and the label stays shown.
                            if(task.getResult().exists()) {
                                // Unchecked cast: it assumes "Batch" holds an array of strings.
                                ArrayList<String> batchName = (ArrayList<String>) task.getResult().get("Batch");
                                batchSpinner.setVisibility(View.VISIBLE);
                                batchProfile.setVisibility(View.GONE);
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ProfileActivity.this, R.layout.spinner_item_color, batchName);
                                arrayAdapter.setDropDownViewResource(R.layout.spinner_item);
                                batchSpinner.setAdapter(arrayAdapter);
                                // A Spinner reports its initial selection once the adapter is set,
                                // so this callback can run without a user tap. The "Batch" entry
                                // is treated as a placeholder that only shows an error and leaves
                                // the spinner open.
                                batchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        String text = parent.getItemAtPosition(position).toString();
                                        if (text.equals("Batch")) {
                                            TextView errorText = (TextView) batchSpinner.getSelectedView();
                                            errorText.setError("Select Batch");
                                        } else {
                                            // The batch is written first, then the name is
                                            // adjusted to match it. Both writes are separate
                                            // updates, not one transaction.
                                            documentReference.update("batch", text);
                                            // These are the same five titles as in the name
                                            // editor; choosing one guarantees the name carries
                                            // "Dr.".
                                            if(text.equals("BHMS Physician")|| text.equals("BHMS, MD Physician")|| text.equals("PG Scholar 1st Year")|| text.equals("PG Scholar 2nd Year")|| text.equals("PG Scholar 3rd Year")) {
                                                if(!fullNameProfile.getText().toString().contains("Dr.")){
                                                    completeName = "Dr. " + fullNameProfile.getText().toString();
                                                    documentReference.update("fullName", completeName);
                                                }else {
                                                    if (fullNameProfile.getText().toString().contains("Dr.")) {
                                                        completeName = fullNameProfile.getText().toString();
                                                        documentReference.update("fullName", completeName);
                                                    }
                                                }
                                            } else if(fullNameProfile.getText().toString().contains("Dr.")) {
                                                // replace() strips every "Dr. " including its space.
                                                // For example, "Dr. Sam" becomes "Sam", but "Dr.Sam"
                                                // has no "Dr. " and is written back unchanged.
                                                completeName = fullNameProfile.getText().toString().replace("Dr. ", "");
                                                documentReference.update("fullName", completeName);
                                            } else {
                                                // name needs no change, keep what is shown
                                                completeName = fullNameProfile.getText().toString();
                                            }
                                            // After a real choice the spinner is hidden and both
                                            // labels show the new values right away.
                                            batchSpinner.setVisibility(View.GONE);
                                            batchProfile.setText(text);
                                            batchProfile.setVisibility(View.VISIBLE);
                                            fullNameProfile.setText(completeName);
                                            fullNameProfile.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        }
                    }
                });

            }
        });

        // Leaves the deletion itself to LoginActivity, passing a boolean extra under the key
        // "DeleteAccount".
        deleteAccountIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, LoginActivity.class);
                intent.putExtra("DeleteAccount",true);
                startActivity(intent);
            }
       });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops snapshot events from writing into the views of a destroyed
        // activity.
        listenerRegistration.remove();
    }

   /**
    * Keeps the name, email, mobile and state labels in step with a snapshot of the profile
    * document. An error event, which has no snapshot, is skipped.
    */
   class ProfileSnapshotListener implements EventListener<DocumentSnapshot> {
       final DocumentReference documentReference;

       ProfileSnapshotListener(DocumentReference documentReference) {
           this.documentReference = documentReference;
       }

       @Override
       public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
           if (e != null || documentSnapshot == null) return;
           if (documentSnapshot.exists()) {
               UserProfile userProfile = documentSnapshot.toObject(UserProfile.class);
               // Calling equals on the literal keeps a null batch from throwing, and a null batch
               // just takes the plain-name branch.
               if("Post Intern".equals(userProfile.getBatch())){
                   fullNameProfile.setText("Dr. " + userProfile.getFullName());
               }else {
                   fullNameProfile.setText(userProfile.getFullName());
               }
               emailProfile.setText(userProfile.getEmail());
               mobileNumberProfile.setText(userProfile.getMobileNumber());
               stateProfile.setText(userProfile.getState());

           }
       }

       /**
        * Being an inner class of ProfileSnapshotListener, an instance can only be made through a
        * ProfileSnapshotListener. The flow it starts runs from the dialog to re-authentication,
        * then the email-in-use check, then the Auth update, then the Firestore write.
        */
       public class EmailChangeClickListener implements View.OnClickListener {

           @Override
           public void onClick(View v) {
               // Despite the name this is the built AlertDialog itself; the cancel and submit
               // handlers dismiss it.
               final AlertDialog alertDialogBuilder = new AlertDialog.Builder(ProfileActivity.this).create();
               View customLayout = getLayoutInflater().inflate(R.layout.custom_password_dialog, null);
               EditText editTextPassword = customLayout.findViewById(R.id.editTextPassword);
               final ImageView openEye = customLayout.findViewById(R.id.openEye);
               openEye.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       // The shared PasswordTransformationMethod instance marks the hidden state.
                       // Each tap switches between masked and plain text and swaps the eye icon to
                       // match.
                       if (editTextPassword.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                           editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                           openEye.setImageResource(R.mipmap.closed_eye);
                       } else {
                           editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                           openEye.setImageResource(R.mipmap.open_eye);
                       }
                   }
               });

               Button buttonCancel = customLayout.findViewById(R.id.buttonCancel);
               buttonCancel.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       alertDialogBuilder.dismiss();
                   }
               });

               Button buttonSubmit = customLayout.findViewById(R.id.buttonSubmit);
               EditText editTextEmailChange = customLayout.findViewById(R.id.editTextEmailChange);
               buttonSubmit.setOnClickListener(new SubmitClickListener(editTextPassword, editTextEmailChange, alertDialogBuilder));

               alertDialogBuilder.setView(customLayout);
               // Not cancelable, so back and outside taps are ignored and only Cancel or a
               // filled-in Submit close the dialog.
               alertDialogBuilder.setCancelable(false);
               alertDialogBuilder.show();
           }

           class SubmitClickListener implements View.OnClickListener {
               final EditText editTextPassword;
               final EditText editTextEmailChange;

               /**
                * Held so that the submit handler can close the dialog once both fields are filled.
                */
               final AlertDialog dialogBuilder;

               SubmitClickListener(EditText editTextPassword, EditText editTextEmailChange, AlertDialog dialogBuilder) {
                   this.editTextPassword = editTextPassword;
                   this.editTextEmailChange = editTextEmailChange;
                   this.dialogBuilder = dialogBuilder;
               }

               @Override
               public void onClick(View v) {
                   // The two checks run independently, so both errors can show at once, and the
                   // request goes ahead only when both fields are non-empty.
                   if (TextUtils.isEmpty(editTextPassword.getText().toString())) {
                       editTextPassword.setError("Password cannot be blank");
                   }
                   if (TextUtils.isEmpty(editTextEmailChange.getText().toString())) {
                       editTextEmailChange.setError("Email cannot be blank");
                   }
                   if (!TextUtils.isEmpty(editTextPassword.getText().toString()) && !TextUtils.isEmpty(editTextEmailChange.getText().toString())) {
                       InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                       // Hides the soft keyboard, if it is shown.
                       imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                       // Get auth credentials from the user for re-authentication
                       AuthCredential credential = EmailAuthProvider.getCredential(firebaseUser.getEmail(), editTextPassword.getText().toString()); // Current Login Credentials
                       // Prompt the user to re-provide their sign-in credentials
                       firebaseUser.reauthenticate(credential)
                               .addOnCompleteListener(new ReauthCompleteListener())
                               .addOnFailureListener(new ReauthFailureListener());
                       // The dialog closes as soon as the request is sent, before any result. The
                       // later listeners still read editTextEmailChange through the stored field.
                       dialogBuilder.dismiss();
                   }
               }

               /**
                * On failure this does nothing; ReauthFailureListener, attached to the same task,
                * shows the message instead.
                */
               class ReauthCompleteListener implements OnCompleteListener<Void> {

                   @Override
                   public void onComplete(@NonNull Task<Void> task) {
                       if (task.isSuccessful()) {
                           firebaseAuth.fetchSignInMethodsForEmail(editTextEmailChange.getText().toString()).addOnCompleteListener(new FetchMethodsCompleteListener());
                       }
                   }

                   class FetchMethodsCompleteListener implements OnCompleteListener<SignInMethodQueryResult> {

                       @Override
                       public void onComplete(@NonNull Task<SignInMethodQueryResult> task) {
                           if (task.isSuccessful()) {
                               try {
                                   // Any sign-in method means the email is taken; only zero means free.
                                   if (!task.getResult().getSignInMethods().isEmpty()) {
                                       //Email is already present
                                       Log.d(TAG, "onComplete: This will return the signin methods");
                                       Toast.makeText(ProfileActivity.this, "Email already exists", Toast.LENGTH_SHORT).show();
                                   } else {
                                       //Email is free, so change it
                                       Log.d(TAG, "onComplete: Email is not present. User can change it");
                                       // Uses the current user from a fresh FirebaseAuth lookup
                                       // rather than the firebaseUser field.
                                       FirebaseAuth.getInstance().getCurrentUser().updateEmail(editTextEmailChange.getText().toString()).addOnCompleteListener(new UpdateEmailCompleteListener());
                                   }
                               } catch (NullPointerException e) {
                                   Log.e(TAG, "onComplete: NullPointerException" + e.getMessage());
                               }
                           }
                       }

                       /**
                        * Runs only after Firebase Auth accepts the new address, so the profile
                        * document's email is written only after the Auth change succeeds.
                        */
                       class UpdateEmailCompleteListener implements OnCompleteListener<Void> {

                           @Override
                           public void onComplete(@NonNull Task<Void> task) {
                               if (task.isSuccessful()) {
                                   Log.d(TAG, "User email address updated.");
                                   documentReference.update("email", editTextEmailChange.getText().toString());
                                   Toast.makeText(ProfileActivity.this, "Email updated.", Toast.LENGTH_SHORT).show();
                               }
                           }
                       }
                   }
               }

               class ReauthFailureListener implements OnFailureListener {

                   @Override
                   public void onFailure(@NonNull Exception e) {
                       // Any re-authentication failure shows this one message, whatever its cause.
                       Toast.makeText(ProfileActivity.this, "Wrong Password or badly formatted Email", Toast.LENGTH_SHORT).show();
                   }
               }
           }
       }
   }
}
