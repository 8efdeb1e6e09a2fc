/*
 * Shows a list of notices read from one Firestore document in the "Notification" collection,
 * picked by the "ActivityName" intent extra. Eight shimmer placeholders animate while the read
 * runs. On success they are stopped and hidden, and titles and image URLs are copied into parallel
 * lists, reversed, and handed to a NotificationsAdapter. Tapping a row opens NotificationScreen
 * with that row's title, image URL and type. The "Notification" extra decides whether the up arrow
 * and back key go to MainActivity and finish this screen, or follow the normal back stack.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.NotificationsAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.NotificationFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationsListActivity extends AppCompatActivity {

    /**
     * Whole fetched document mapped onto NotificationFirebaseObject; its NotificationDetails list
     * supplies each row's title and image URL.
     */
    private NotificationFirebaseObject notificationFirebaseObject;

    private FirebaseFirestore firebaseFirestore;
    private DocumentReference documentReference;

    /**
     * Parallel lists where index i of title and of imageUrl describe the same row; both are filled
     * in one loop and reversed together so the pairing holds, and the click handler relies on it
     * when it reads imageUrl by adapter position.
     */
    private ArrayList<String> title, imageUrl;
    private NotificationsAdapter notificationAdapter;

    /**
     * Used three ways: as the Firestore document id, to choose the toolbar title, and as an extra
     * passed on to NotificationScreen.
     */
    private String notificationType;
    /**
     * Read from the "Notification" extra, false when the extra is absent; it drives both the
     * toolbar arrow and onBackPressed.
     */
    private boolean isNavigatedFromNotification;

    private RecyclerView notificationListRecyclerView;

    private Toolbar toolbar;
    private ImageView toolbarImageView;
    private TextView toolbarTextView;

    private ShimmerFrameLayout shimmerFrameLayout1, shimmerFrameLayout2, shimmerFrameLayout3, shimmerFrameLayout4,
            shimmerFrameLayout5, shimmerFrameLayout6, shimmerFrameLayout7, shimmerFrameLayout8;

    private AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and blanks this window in recent-app previews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_notifications_list);

        shimmerFrameLayout1 = findViewById(R.id.shimmerFrameLayout1);
        shimmerFrameLayout2 = findViewById(R.id.shimmerFrameLayout2);
        shimmerFrameLayout3 = findViewById(R.id.shimmerFrameLayout3);
        shimmerFrameLayout4 = findViewById(R.id.shimmerFrameLayout4);
        shimmerFrameLayout5 = findViewById(R.id.shimmerFrameLayout5);
        shimmerFrameLayout6 = findViewById(R.id.shimmerFrameLayout6);
        shimmerFrameLayout7 = findViewById(R.id.shimmerFrameLayout7);
        shimmerFrameLayout8 = findViewById(R.id.shimmerFrameLayout8);

        // Started before the read is issued; they are stopped and hidden only on the success path.
        shimmerFrameLayout1.startShimmerAnimation();
        shimmerFrameLayout2.startShimmerAnimation();
        shimmerFrameLayout3.startShimmerAnimation();
        shimmerFrameLayout4.startShimmerAnimation();
        shimmerFrameLayout5.startShimmerAnimation();
        shimmerFrameLayout6.startShimmerAnimation();
        shimmerFrameLayout7.startShimmerAnimation();
        shimmerFrameLayout8.startShimmerAnimation();

        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after setDisplayHomeAsUpEnabled so the up arrow exists to be tinted grey.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        // The toolbar image is hidden and only the text title is shown.
        toolbarImageView.setVisibility(View.GONE);

        notificationListRecyclerView = findViewById(R.id.notificationListRecyclerView);

        notificationType = getIntent().getStringExtra("ActivityName");
        isNavigatedFromNotification = getIntent().getBooleanExtra("Notification",false);

        // Same branching as onBackPressed, so the up arrow and the back key behave alike.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNavigatedFromNotification) {
                    Intent intent = new Intent(NotificationsListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });

        // "JobPortal" is the only type with its own heading; any other value shows
        // "Notifications".
        if(notificationType.equals("JobPortal")) {
            toolbarTextView.setText("Job Portal");
        } else {
            toolbarTextView.setText("Notifications");
        }

        firebaseFirestore = FirebaseFirestore.getInstance();
        // For example, type "JobPortal" reads the document Notification/JobPortal.
        documentReference = firebaseFirestore.collection("Notification").document(notificationType);

        /**
         * Retrieving notification details from Firebase Firestore
         * Firebase Firestore reference used here points to the document with all notifications
         */
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(final Task<DocumentSnapshot> task) {
                // On failure or a missing document the screen says so and is left the way back
                // leaves it.
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    if(!documentSnapshot.exists()){
                        Toast.makeText(NotificationsListActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        // Goes through the overridden onBackPressed, so from a notification this
                        // leads to MainActivity rather than the previous screen.
                        onBackPressed();
                        return;
                    }
                    notificationFirebaseObject = documentSnapshot.toObject(NotificationFirebaseObject.class);

                    // Row count is the size of the raw "NotificationDetails" field array, while
                    // each row's values are read at the same index from the mapped object's list.
                    int length = ((List) documentSnapshot.get("NotificationDetails")).size();

                    title = new ArrayList<>();
                    imageUrl = new ArrayList<>();

                    for(int i = 0; i < length; i++) {
                        title.add(notificationFirebaseObject.NotificationDetails.get(i).getTitle());
                        imageUrl.add(notificationFirebaseObject.NotificationDetails.get(i).getImageUrl());
                    }

                    // Both lists are reversed so the last stored entry is shown first; stored [A,
                    // B, C] is displayed as C, B, A.
                    Collections.reverse(title);
                    Collections.reverse(imageUrl);

                    shimmerFrameLayout1.stopShimmerAnimation();
                    shimmerFrameLayout2.stopShimmerAnimation();
                    shimmerFrameLayout3.stopShimmerAnimation();
                    shimmerFrameLayout4.stopShimmerAnimation();
                    shimmerFrameLayout5.stopShimmerAnimation();
                    shimmerFrameLayout6.stopShimmerAnimation();
                    shimmerFrameLayout7.stopShimmerAnimation();
                    shimmerFrameLayout8.stopShimmerAnimation();
                    shimmerFrameLayout1.setVisibility(View.GONE);
                    shimmerFrameLayout2.setVisibility(View.GONE);
                    shimmerFrameLayout3.setVisibility(View.GONE);
                    shimmerFrameLayout4.setVisibility(View.GONE);
                    shimmerFrameLayout5.setVisibility(View.GONE);
                    shimmerFrameLayout6.setVisibility(View.GONE);
                    shimmerFrameLayout7.setVisibility(View.GONE);
                    shimmerFrameLayout8.setVisibility(View.GONE);
                    // The list is shown in the place the placeholders held, only once the data is
                    // ready.
                    notificationListRecyclerView.setVisibility(View.VISIBLE);

                    notificationListRecyclerView.setLayoutManager(new LinearLayoutManager(NotificationsListActivity.this));
                    notificationAdapter = new NotificationsAdapter(NotificationsListActivity.this, title, imageUrl);
                    notificationListRecyclerView.setAdapter(notificationAdapter);

                    notificationAdapter.setOnItemClickListener(new NotificationsAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView itemView, int position) {
                            Intent intent = new Intent(NotificationsListActivity.this, NotificationScreen.class);
                            // The title comes from the tapped TextView, not from the title list,
                            // and each newline is replaced by "_n", so "Line1\nLine2" is passed as
                            // "Line1_nLine2".
                            intent.putExtra("notificationTitle", itemView.getText().toString().replace("\n", "_n"));
                            // position indexes the reversed imageUrl list, which matches the
                            // reversed title order the adapter was given.
                            intent.putExtra("notificationImageUrl", imageUrl.get(position));
                            intent.putExtra("notificationType", notificationType);
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(NotificationsListActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When opened from a notification, back starts MainActivity and finishes this screen
        // instead of popping the back stack.
        if(isNavigatedFromNotification) {
            startActivity(new Intent(NotificationsListActivity.this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
