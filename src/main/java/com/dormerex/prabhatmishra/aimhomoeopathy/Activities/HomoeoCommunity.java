/*
 * Loads a list of Instagram pages from the Firestore document "Instagram Pages"/"pagesList" and
 * shows them in a RecyclerView through CustomAdapter. While the asynchronous read is pending,
 * eight shimmer placeholders animate. On success they are stopped and hidden, and four parallel
 * lists built from the document's pageDetails entries feed the adapter. A failed read or a missing
 * document shows a toast and leaves through onBackPressed, which, like the toolbar arrow, goes to
 * MainActivity when the "Notification" extra was true.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.CustomAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.InstagramFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.List;

public class HomoeoCommunity extends AppCompatActivity {

    private ImageView toolbarImageView;
    private Toolbar toolbar;
    private TextView toolbarTextView;
    private RecyclerView recyclerViewInstagramActivity;
    private AdView bannerAdView;
    private InstagramFirebaseObject instagramFirebaseObject;
    private FirebaseFirestore firebaseFirestore;
    private DocumentReference documentReference;
    /**
     * Parallel lists where index i describes one page (name, image URL, profile URL, description).
     * They stay null until the Firestore callback creates them.
     */
    private ArrayList<String> pageNames, pageImages, profileUrl, pageDescription;
    /**
     * Assigned in onCreate before the Firestore read is issued, so the callback's onBackPressed
     * calls see the right value.
     */
    private boolean isNavigatedFromNotification;
    private ShimmerFrameLayout shimmerFrameLayout1, shimmerFrameLayout2, shimmerFrameLayout3, shimmerFrameLayout4, shimmerFrameLayout5, shimmerFrameLayout6, shimmerFrameLayout7, shimmerFrameLayout8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instagram);

        recyclerViewInstagramActivity = findViewById(R.id.recyclerViewInstagramActivity);

        shimmerFrameLayout1 = findViewById(R.id.shimmerFrameLayout1);
        shimmerFrameLayout2 = findViewById(R.id.shimmerFrameLayout2);
        shimmerFrameLayout3 = findViewById(R.id.shimmerFrameLayout3);
        shimmerFrameLayout4 = findViewById(R.id.shimmerFrameLayout4);
        shimmerFrameLayout5 = findViewById(R.id.shimmerFrameLayout5);
        shimmerFrameLayout6 = findViewById(R.id.shimmerFrameLayout6);
        shimmerFrameLayout7 = findViewById(R.id.shimmerFrameLayout7);
        shimmerFrameLayout8 = findViewById(R.id.shimmerFrameLayout8);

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
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));
        toolbarImageView.setVisibility(View.GONE);
        isNavigatedFromNotification = (getIntent().getBooleanExtra("Notification", false));

        // From a notification, up starts MainActivity and finishes this screen; otherwise it calls
        // onBackPressed, which repeats the same check.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNavigatedFromNotification) {
                    Intent mainIntent = new Intent(HomoeoCommunity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });

        firebaseFirestore = FirebaseFirestore.getInstance();
        documentReference = firebaseFirestore.collection("Instagram Pages").document("pagesList");
        // The listener runs later on the main thread, so the view changes made inside it need no
        // thread switch.
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                // On a failed read or a missing document the screen says so and is left the way
                // back leaves it.
                if (task.isSuccessful()) {

                    DocumentSnapshot documentSnapshot = task.getResult();

                    if (!documentSnapshot.exists()) {
                        Toast.makeText(HomoeoCommunity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        return;
                    }
                    // Maps the document onto InstagramFirebaseObject; its pageDetails list
                    // supplies the values copied below.
                    instagramFirebaseObject = documentSnapshot.toObject(InstagramFirebaseObject.class);

                    // The count comes from the raw "pageDetails" field, while the values come from
                    // the mapped object; both describe the same array, so the indexes match. The
                    // field must be present, since size() is called on it directly.
                    List<Object> pageDetails = (List<Object>) documentSnapshot.get("pageDetails");

                    int size = pageDetails.size();

                    // Created fresh in each callback, so the adapter always receives lists holding
                    // only this read's pages.
                    pageNames = new ArrayList<>();
                    pageImages = new ArrayList<>();
                    profileUrl = new ArrayList<>();
                    pageDescription = new ArrayList<>();

                    // The placeholders are stopped and hidden in the same callback that fills the
                    // list, so they disappear as the content appears.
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
                    recyclerViewInstagramActivity.setVisibility(View.VISIBLE);

                    // One pass appends to all four lists together. Three entries give three items
                    // per list, and row 2 of the adapter shows the third page's name, image, link
                    // and description.
                    for (int i = 0; i < size; i++) {
                        pageNames.add(instagramFirebaseObject.pageDetails.get(i).getPageName());
                        pageImages.add(instagramFirebaseObject.pageDetails.get(i).getImageUrl());
                        profileUrl.add(instagramFirebaseObject.pageDetails.get(i).getProfileUrl());
                        pageDescription.add(instagramFirebaseObject.pageDetails.get(i).getPageDescription());
                    }

                    // A LinearLayoutManager with its default vertical orientation shows one page
                    // per row.
                    recyclerViewInstagramActivity.setLayoutManager(new LinearLayoutManager(HomoeoCommunity.this));
                    recyclerViewInstagramActivity.setAdapter(new CustomAdapter(HomoeoCommunity.this, pageNames, pageImages, profileUrl, pageDescription));
                } else {
                    Toast.makeText(HomoeoCommunity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                    // Falls back through onBackPressed, which goes to MainActivity when the screen
                    // was opened from a notification and pops it otherwise.
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, back starts MainActivity and finishes this screen; otherwise
        // the default back handling applies.
        if (isNavigatedFromNotification) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else
            super.onBackPressed();
    }
}
