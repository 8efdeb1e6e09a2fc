/*
 * Runs phone-number sign-in through Firebase Auth, then acts on the user's Firestore profile. A
 * button click checks the input and starts verification. signIn is reached only through
 * onVerificationCompleted. It signs in with the credential, then either reads Users/<uid> or, in
 * delete mode, removes that document and then the account. Each step runs in the previous step's
 * completion callback, so the order is fixed: credential, sign-in, profile read or delete,
 * navigation. The "DeleteAccount" extra is read once in onCreate and decides which branch signIn
 * takes.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.TimeUnit;

/**
 * Phone-number sign-in. A user with a Users/<uid> document goes to MainActivity, a new one to
 * OnBoardingActivity; with "DeleteAccount" the document and the account are deleted instead.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText phoneNumberEditText;
    private Button loginButton;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firebaseFirestore;
    /**
     * When true, a successful sign-in deletes the profile and the account instead of opening the
     * app.
     */
    private boolean isDeleteAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        phoneNumberEditText = findViewById(R.id.phoneNumberEditText);
        loginButton = findViewById(R.id.loginButton);

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();
        isDeleteAccount = getIntent().getBooleanExtra("DeleteAccount", false);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim removes surrounding spaces, and the number is passed as typed, so it must
                // be in a form Firebase accepts, such as with a country code.
                String phoneNumber = phoneNumberEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumberEditText.setError("Phone Number cannot be blank");
                    return;
                }
                // The timeout limits how long Firebase waits for automatic verification, and
                // setActivity ties the callbacks to this activity.
                PhoneAuthOptions options = PhoneAuthOptions.newBuilder(firebaseAuth)
                        .setPhoneNumber(phoneNumber)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(LoginActivity.this)
                        .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                            @Override
                            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                                // The credential arrives here when verification completes, and
                                // this is the only place that calls signIn.
                                signIn(phoneAuthCredential);
                            }

                            @Override
                            public void onVerificationFailed(FirebaseException e) {
                                // A failure only shows a toast, and the user can tap the button
                                // again to retry.
                                Toast.makeText(LoginActivity.this, "Verification Failed : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .build();
                PhoneAuthProvider.verifyPhoneNumber(options);
            }
        });
    }

    private void signIn(PhoneAuthCredential phoneAuthCredential) {
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                // A failed sign-in stops here, before any Firestore access.
                if (!task.isSuccessful()) {
                    Toast.makeText(LoginActivity.this, "Login Failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // After a successful sign-in, getCurrentUser gives the signed-in user, whose uid
                // names the profile document.
                FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
                DocumentReference documentReference = firebaseFirestore.collection("Users").document(firebaseUser.getUid());
                // In delete mode the profile document is removed first, while the user is still
                // signed in, and then the auth account. The account delete runs when the document
                // delete completes, whether or not it succeeded.
                if (isDeleteAccount) {
                    documentReference.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            firebaseUser.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    Toast.makeText(LoginActivity.this, "Account Deleted", Toast.LENGTH_SHORT).show();
                                    // Restarts LoginActivity with NEW_TASK and CLEAR_TASK, which
                                    // empties the back stack. The new instance has no
                                    // DeleteAccount extra, so it starts in normal sign-in mode.
                                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }
                    });
                    // This return stops delete mode from also reading the profile and navigating.
                    return;
                }
                documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(LoginActivity.this, "Login Failed", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // An existing profile means a returning user. Otherwise onboarding gets
                        // the number Firebase verified, not the typed text.
                        if (task.getResult().exists()) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else {
                            Intent intent = new Intent(LoginActivity.this, OnBoardingActivity.class);
                            intent.putExtra("PhoneNumber", firebaseUser.getPhoneNumber());
                            startActivity(intent);
                        }
                        // finish runs on both branches, so back does not return to the login
                        // screen.
                        finish();
                    }
                });
            }
        });
    }
}
