/*
 * Shows the splash layout, asks Play for an available immediate update, and routes the app from
 * the launch intent. When the intent carries a NotificationType extra that matches one of the
 * listed values, the matching screen opens directly, the FilterType and Notification extras are
 * copied over, and the splash finishes. Otherwise, or if reading the extras throws,
 * checkUserDataForLogin chooses between login and the main screen. It looks up the signed-in user
 * in Firestore, or waits two seconds when nobody is signed in. The update check runs
 * asynchronously alongside this routing, and its result comes back through onActivityResult under
 * REQUEST_CODE.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

public class SplashActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used as the Context for the update manager, the Intents
     * built here and the update toast.
     */
    private Context context;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    private AppUpdateManager appUpdateManager;
    /**
     * Tags the Play update flow so onActivityResult can tell its result apart from other activity
     * results.
     */
    private int REQUEST_CODE = 11;
    private String TAG = "SplashActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        // Both handles are fetched before routing because checkUserDataForLogin, reached from
        // several branches below, reads them.
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();

        // The update lookup is asynchronous and its listener fires later, independently of the
        // notification routing that follows; only success is handled, so a failed lookup leaves
        // routing unaffected.
        appUpdateManager = AppUpdateManagerFactory.create(context);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Both conditions must hold: an update is available and Play allows the IMMEDIATE
                // type for it, so an update offered only as flexible is ignored.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // Launches the Play-managed update screen from this activity; its outcome
                        // returns to onActivityResult with request code 11.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashActivity.this, REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        // If the update screen cannot be launched, the exception is only printed
                        // and the app carries on with normal routing.
                        e.printStackTrace();
                    }
                }
            }
        });

        try {
            // Every branch requires extras to exist. If extras exist but NotificationType is
            // absent, getStringExtra returns null and equals throws NullPointerException, which
            // the catch below turns into the normal login check. The Notification extra defaults
            // to true when the sender did not set it.
            if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Entrance")) {
                // Entrance, Organon & Philosophy, Materia Medica and Previous Year QPs all open
                // CategoryActivity with the notification type itself as ActivityName.
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                // finish removes the splash from the back stack, so pressing Back on the opened
                // screen does not return here.
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Homoeo Therapeutics")) {
                Intent intent = new Intent(context, BooksListActivity.class);
                // Unlike the other branches, this one does not forward the notification type;
                // BooksListActivity receives the fixed name "Apni Pathy" instead.
                intent.putExtra("ActivityName", "Apni Pathy");
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Organon & Philosophy")) {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Materia Medica")) {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Apni Lab")) {
                Intent intent = new Intent(context, BooksListActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Study Material")) {
                Intent intent = new Intent(context, BooksListActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Doctor's Writings")) {
                Intent intent = new Intent(context, BooksListActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Medico's Corner")) {
                Intent intent = new Intent(context, BooksListActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            }
            else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Free")) {
                // The Free type goes to MockSelectionActivity under different extra names: the
                // type becomes MockType and FilterType is forwarded as MockTestOrPerformance.
                Intent intent = new Intent(context, MockSelectionActivity.class);
                intent.putExtra("MockType", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("MockTestOrPerformance", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("JobPortal")) {
                // JobPortal and GeneralNotification both open NotificationsListActivity and differ
                // only in the ActivityName they pass.
                Intent intent = new Intent(context, NotificationsListActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            }
            else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Homoeo Community")) {
                Intent intent = new Intent(context, HomoeoCommunity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            }
            else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Previous Year QPs")) {
                Intent intent = new Intent(context, CategoryActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            }
            else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Homoeopathic Events")) {
                Intent intent = new Intent(context, TestimonialsAndEventsActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            }
            else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Quick Fact")) {
                Intent intent = new Intent(context, AboutUs.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            }
            else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("GeneralNotification")) {
                Intent intent = new Intent(context, NotificationsListActivity.class);
                intent.putExtra("ActivityName", getIntent().getStringExtra("NotificationType"));
                intent.putExtra("FilterType", getIntent().getStringExtra("FilterType"));
                intent.putExtra("Notification", getIntent().getBooleanExtra("Notification", true));
                startActivity(intent);
                finish();
            }
            else if (getIntent().getExtras() != null && getIntent().getStringExtra("NotificationType").equals("Others")) {
                // Others, any unmatched type and a launch without extras all reach the same login
                // check, so Others is handled exactly like the final else.
                checkUserDataForLogin();
            }
            else {
                checkUserDataForLogin();
            }
        } catch (Exception e) {
            // Any exception thrown while reading the extras or starting a screen also falls back
            // to the login check, so a notification with unexpected extras still opens the app.
            checkUserDataForLogin();
        }
    }

    /**
     * Chooses the next screen from the sign-in state. With a signed-in user it looks for a Users
     * document whose userId equals the user's uid, opening MainActivity when one exists and
     * LoginActivity when none does. Without a user it hands off to delay. Every path ends by
     * finishing this activity.
     */
    private void checkUserDataForLogin() {
        // Captured before the query so the callback can measure its round trip; the listener reads
        // it, so it must stay effectively final.
        long startTime = System.currentTimeMillis();

        if (firebaseAuth.getCurrentUser() != null) {
            firestore.collection("Users").whereEqualTo("userId", firebaseAuth.getCurrentUser().getUid())
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // A failed query says so and closes the splash screen, so the user
                            // can start the app again.
                            if (task.isSuccessful()) {
                                if (task.getResult().isEmpty()) {
                                    // Worked example: if the query completes 6200 ms after
                                    // startTime, 6200 > 5000, so the slow-connection toast is
                                    // shown; at 4800 ms it is skipped.
                                    if (System.currentTimeMillis() - startTime > 5000) {
                                        Toast.makeText(getApplicationContext(), "Your connection is slow. Consider checking your network.", Toast.LENGTH_LONG).show();
                                    }

                                    // Pauses 2000 ms before navigating. SystemClock.sleep blocks
                                    // the thread the Task delivers its completion on, which for a
                                    // listener added without an executor is the main thread, so
                                    // the splash stays frozen for those two seconds.
                                    SystemClock.sleep(2000);
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Same slow-connection check and pause as the empty branch; a
                                    // matching user document sends the user to MainActivity
                                    // instead of LoginActivity.
                                    if (System.currentTimeMillis() - startTime > 5000) {
                                        Toast.makeText(getApplicationContext(), "Your connection is slow. Consider checking your network.", Toast.LENGTH_LONG).show();
                                    }

                                    SystemClock.sleep(2000);
                                    Intent intent = new Intent(context, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Toast.makeText(SplashActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
        } else {
            // Nobody is signed in, so no query is made and LoginActivity opens after a fixed
            // two-second pause.
            delay();
        }
    }

    /**
     * Posts the move to LoginActivity on a Handler bound to the calling thread's Looper. That is
     * the main thread, since this is reached only from onCreate. Unlike the sleep above, the main
     * thread stays free during the 2000 ms wait.
     */
    private void delay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    /**
     * Receives the result of the immediate update flow. The Download Started toast appears for any
     * result carrying REQUEST_CODE, including a cancelled one; only a result other than RESULT_OK
     * is also logged as a failure.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            Toast.makeText(context, "Download Started", Toast.LENGTH_SHORT).show();
            if (resultCode != RESULT_OK) {
                Log.d("aaa", "App Update Failed");
            }
        }
    }
}
