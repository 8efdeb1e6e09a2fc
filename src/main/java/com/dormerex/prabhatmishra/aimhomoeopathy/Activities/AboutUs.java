/*
 * Shows a Firestore document's ContentList as a vertical list, titled by the "ActivityName" extra,
 * and decides where back navigation leads. onCreate sets up the toolbar, reads both extras and
 * starts one asynchronous document read. The list is filled only inside that read's callback, so
 * the screen stays empty until it returns. The toolbar arrow and the system back button both end
 * in onBackPressed, which uses the "Notification" extra to choose between MainActivity and the
 * normal back behaviour.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.TestimonialsAndEventsRecyclerViewAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.TestimonialsAndHomoeopathicEventsFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Shows the HTML strings of Notification/<ActivityName> ("About Us", "Quick Fact"), one per row.
 */
public class AboutUs extends AppCompatActivity {
    private RecyclerView aboutUsRecyclerView;
    private Toolbar toolbar;
    private ImageView toolbarImageView;
    private TextView toolbarTextView;
    private String activityName;
    /**
     * Set once from the "Notification" extra, which defaults to false, and it chooses the branch
     * in onBackPressed.
     */
    private boolean isNavigatedFromNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        aboutUsRecyclerView = findViewById(R.id.aboutUsRecyclerView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon comes from setDisplayHomeAsUpEnabled(true), so this tint must run
        // after that call.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        activityName = getIntent().getStringExtra("ActivityName");
        toolbarTextView.setText(activityName);
        toolbarImageView.setVisibility(View.GONE);
        isNavigatedFromNotification = getIntent().getBooleanExtra("Notification", false);

        // Sends the up arrow through onBackPressed, so it follows the same notification rule as
        // the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The "ActivityName" extra is the document id, so it must be present for the reference to
        // be built.
        FirebaseFirestore.getInstance().collection("Notification").document(activityName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A failed read or a missing document leaves the list without an adapter, so
                // nothing is shown and no message appears.
                if (task.isSuccessful() && task.getResult().exists()) {
                    TestimonialsAndHomoeopathicEventsFirebaseObject aboutUsFirebaseObject = task.getResult().toObject(TestimonialsAndHomoeopathicEventsFirebaseObject.class);
                    aboutUsRecyclerView.setLayoutManager(new LinearLayoutManager(AboutUs.this));
                    aboutUsRecyclerView.setAdapter(new TestimonialsAndEventsRecyclerViewAdapter(aboutUsFirebaseObject.ContentList, AboutUs.this));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened from a notification, it starts MainActivity and finishes, so
        // back goes to the main screen instead of the previous stack entry.
        if (isNavigatedFromNotification) {
            startActivity(new Intent(AboutUs.this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
