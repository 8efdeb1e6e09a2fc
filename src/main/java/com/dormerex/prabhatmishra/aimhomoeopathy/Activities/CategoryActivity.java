/*
 * Shows a grid of sections for one section type, named by the "ActivityName" extra, and opens the
 * activity a section names when it is tapped. When the "Notification" extra is true, the sections
 * come from the Firestore document Configuration/Section, read asynchronously. Otherwise they come
 * from a Gson JSON string in the "SectionFirebaseObject" extra, parsed at once. Both paths copy
 * the entries for the named type into sectionType and fill five parallel lists with only the
 * entries available for Android. They then call stopHideShimmerLayoutAndSetupGridView, which hides
 * the fifteen shimmer placeholders and binds the grid. Back and the toolbar arrow go to
 * MainActivity when the screen was opened from a notification.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.GridViewAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.SectionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.SectionType;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Objects;

public class CategoryActivity extends AppCompatActivity {

    private GridView mGridView;
    private TextView toolbarTextView;
    private Toolbar toolbar;
    private ImageView toolbarImageView;
    private AdView bannerAdView;
    /**
     * Read from the "Notification" extra, defaulting to false. It chooses between the Firestore
     * read and the JSON extra, and makes back and up start MainActivity and finish instead of
     * popping this screen.
     */
    private boolean isNavigatedFromNotification;
    private Gson gson;
    // region Shimmer Effect Variables.
    private LinearLayout shimmerLinearLayout;
    private ShimmerFrameLayout shimmerFrameLayout1, shimmerFrameLayout2, shimmerFrameLayout3;
    private ShimmerFrameLayout shimmerFrameLayout4, shimmerFrameLayout5, shimmerFrameLayout6;
    private ShimmerFrameLayout shimmerFrameLayout7, shimmerFrameLayout8, shimmerFrameLayout9;
    private ShimmerFrameLayout shimmerFrameLayout10, shimmerFrameLayout11, shimmerFrameLayout12;
    private ShimmerFrameLayout shimmerFrameLayout13, shimmerFrameLayout14, shimmerFrameLayout15;
    // endregion
    private SectionFirebaseObject sectionFirebaseObject;
    /**
     * Parallel lists: index i in each list describes grid cell i, because all five are appended
     * together and only for available entries. The adapter reads sectionName and sectionImage, and
     * the item click reads the other three at the clicked position.
     */
    private ArrayList<String> sectionName, sectionImage, targetActivity, filterType, activityName;
    /**
     * Holds every entry of the named type, including those not available for Android, so its
     * indexes need not line up with the five parallel lists.
     */
    private ArrayList<SectionType> sectionType;
    private FirebaseFirestore firebaseFirestore;
    private DocumentReference sectionDocumentReference;
    /**
     * Taken from the "ActivityName" extra and used both as the toolbar title and as the key into
     * the SectionType map. If the map has no entry for it, requireNonNull throws a
     * NullPointerException.
     */
    private String sectionTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // To forbid screen recording/capture
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        setContentView(R.layout.activity_category);

        mGridView = findViewById(R.id.gridView);

        // region Shimmer Effect Code.
        shimmerLinearLayout = findViewById(R.id.shimmerLinearLayout);
        shimmerFrameLayout1 = findViewById(R.id.shimmerFrameLayout1);
        shimmerFrameLayout2 = findViewById(R.id.shimmerFrameLayout2);
        shimmerFrameLayout3 = findViewById(R.id.shimmerFrameLayout3);
        shimmerFrameLayout4 = findViewById(R.id.shimmerFrameLayout4);
        shimmerFrameLayout5 = findViewById(R.id.shimmerFrameLayout5);
        shimmerFrameLayout6 = findViewById(R.id.shimmerFrameLayout6);
        shimmerFrameLayout7 = findViewById(R.id.shimmerFrameLayout7);
        shimmerFrameLayout8 = findViewById(R.id.shimmerFrameLayout8);
        shimmerFrameLayout9 = findViewById(R.id.shimmerFrameLayout9);
        shimmerFrameLayout10 = findViewById(R.id.shimmerFrameLayout10);
        shimmerFrameLayout11 = findViewById(R.id.shimmerFrameLayout11);
        shimmerFrameLayout12 = findViewById(R.id.shimmerFrameLayout12);
        shimmerFrameLayout13 = findViewById(R.id.shimmerFrameLayout13);
        shimmerFrameLayout14 = findViewById(R.id.shimmerFrameLayout14);
        shimmerFrameLayout15 = findViewById(R.id.shimmerFrameLayout15);

        // The placeholders animate until stopHideShimmerLayoutAndSetupGridView() runs. If the
        // Configuration/Section read fails or finds nothing, the screen says so and is left instead.
        shimmerFrameLayout1.startShimmerAnimation();
        shimmerFrameLayout2.startShimmerAnimation();
        shimmerFrameLayout3.startShimmerAnimation();
        shimmerFrameLayout4.startShimmerAnimation();
        shimmerFrameLayout5.startShimmerAnimation();
        shimmerFrameLayout6.startShimmerAnimation();
        shimmerFrameLayout7.startShimmerAnimation();
        shimmerFrameLayout8.startShimmerAnimation();
        shimmerFrameLayout9.startShimmerAnimation();
        shimmerFrameLayout10.startShimmerAnimation();
        shimmerFrameLayout11.startShimmerAnimation();
        shimmerFrameLayout12.startShimmerAnimation();
        shimmerFrameLayout13.startShimmerAnimation();
        shimmerFrameLayout14.startShimmerAnimation();
        shimmerFrameLayout15.startShimmerAnimation();
        // endregion

        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        sectionTypeName = getIntent().getStringExtra("ActivityName");
        isNavigatedFromNotification = (getIntent().getBooleanExtra("Notification", false));
        toolbarTextView.setText(sectionTypeName);
        toolbarImageView.setVisibility(View.GONE);

        // From a notification, up starts MainActivity and finishes this screen; otherwise it calls
        // onBackPressed. That override repeats the same check, so both branches end the same way.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNavigatedFromNotification) {
                    Intent mainIntent = new Intent(CategoryActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });

        // Created before either branch so that the Firestore callback and the grid setup always
        // append to and read from non-null lists.
        sectionName = new ArrayList<>();
        sectionImage = new ArrayList<>();
        targetActivity = new ArrayList<>();
        filterType = new ArrayList<>();
        activityName = new ArrayList<>();
        sectionType = new ArrayList<>();

        if (isNavigatedFromNotification) {
            // The get() is asynchronous and its listener runs later on the main thread, so
            // onCreate returns while the placeholders keep animating.
            firebaseFirestore = FirebaseFirestore.getInstance();
            sectionDocumentReference = firebaseFirestore.collection("Configuration").document("Section");
            sectionDocumentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    // On a failed read or a missing document the screen says so and is left the
                    // way back leaves it.
                    if (task.isSuccessful()) {

                        DocumentSnapshot documentSnapshot = task.getResult();

                        if (!documentSnapshot.exists()) {
                            Toast.makeText(CategoryActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                            return;
                        }

                        // Maps the document onto SectionFirebaseObject, whose SectionType field is
                        // read as a map from type name to a list of entries. requireNonNull throws
                        // if the mapping yields null or the map lacks sectionTypeName.
                        SectionFirebaseObject sectionObject = documentSnapshot.toObject(SectionFirebaseObject.class);
                        // The size counts every entry for the type, available or not. For example,
                        // 6 entries of which 4 are available give 6 items in sectionType and 4 in
                        // each parallel list.
                        int size = Objects.requireNonNull(Objects.requireNonNull(sectionObject).SectionType.get(sectionTypeName)).size();

                        for (int i = 0; i < size; i++) {
                            sectionType.add(Objects.requireNonNull(sectionObject.SectionType.get(sectionTypeName)).get(i));
                        }

                        // Only entries whose getAvailableForAndroid() is true reach the grid. With
                        // A available, B not and C available, the lists hold A and C, so tapping
                        // grid position 1 opens C's target.
                        for (int i = 0; i < size; i++) {
                            if (sectionType.get(i).getAvailableForAndroid()) {
                                sectionName.add(sectionType.get(i).getSectionName());
                                sectionImage.add(sectionType.get(i).getSectionImage());
                                targetActivity.add(sectionType.get(i).getTargetActivity());
                                filterType.add(sectionType.get(i).getFilterType());
                                activityName.add(sectionType.get(i).getActivityName());
                            }
                        }
                        // Reached only when the document exists and was parsed; both failure
                        // branches leave the screen without touching the placeholders.
                        stopHideShimmerLayoutAndSetupGridView();
                    } else {
                        Toast.makeText(CategoryActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        // This callback runs only on the notification path, so the overridden
                        // onBackPressed starts MainActivity and finishes here rather than popping.
                        onBackPressed();
                    }
                }
            });
        } else {
            gson = new Gson();
            // Gson returns null for a null string, so a missing extra makes the requireNonNull
            // below throw. The parse is synchronous, so the grid is ready before onCreate returns.
            String sectionTypeJsonString = getIntent().getStringExtra("SectionFirebaseObject");
            sectionFirebaseObject = gson.fromJson(sectionTypeJsonString, SectionFirebaseObject.class);
            int size = Objects.requireNonNull(Objects.requireNonNull(sectionFirebaseObject).SectionType.get(sectionTypeName)).size();

            for (int i = 0; i < size; i++) {
                sectionType.add(Objects.requireNonNull(sectionFirebaseObject.SectionType.get(sectionTypeName)).get(i));
            }

            // Same availability filter as the Firestore branch; a change to one loop must be made
            // in the other to keep both paths showing the same grid.
            for (int i = 0; i < size; i++) {
                if (sectionType.get(i).getAvailableForAndroid()) {
                    sectionName.add(sectionType.get(i).getSectionName());
                    sectionImage.add(sectionType.get(i).getSectionImage());
                    targetActivity.add(sectionType.get(i).getTargetActivity());
                    filterType.add(sectionType.get(i).getFilterType());
                    activityName.add(sectionType.get(i).getActivityName());
                }
            }

            stopHideShimmerLayoutAndSetupGridView();
        }
    }

    /**
     * Stops and hides each placeholder and their container, shows the grid, and binds an adapter
     * over the filtered names and images. It touches views, so it must run on the main thread,
     * which holds for both callers.
     */
    private void stopHideShimmerLayoutAndSetupGridView() {

        shimmerFrameLayout1.stopShimmerAnimation();
        shimmerFrameLayout2.stopShimmerAnimation();
        shimmerFrameLayout3.stopShimmerAnimation();
        shimmerFrameLayout4.stopShimmerAnimation();
        shimmerFrameLayout5.stopShimmerAnimation();
        shimmerFrameLayout6.stopShimmerAnimation();
        shimmerFrameLayout7.stopShimmerAnimation();
        shimmerFrameLayout8.stopShimmerAnimation();
        shimmerFrameLayout9.stopShimmerAnimation();
        shimmerFrameLayout10.stopShimmerAnimation();
        shimmerFrameLayout11.stopShimmerAnimation();
        shimmerFrameLayout12.stopShimmerAnimation();
        shimmerFrameLayout13.stopShimmerAnimation();
        shimmerFrameLayout14.stopShimmerAnimation();
        shimmerFrameLayout15.stopShimmerAnimation();

        shimmerFrameLayout1.setVisibility(View.GONE);
        shimmerFrameLayout2.setVisibility(View.GONE);
        shimmerFrameLayout3.setVisibility(View.GONE);
        shimmerFrameLayout4.setVisibility(View.GONE);
        shimmerFrameLayout5.setVisibility(View.GONE);
        shimmerFrameLayout6.setVisibility(View.GONE);
        shimmerFrameLayout7.setVisibility(View.GONE);
        shimmerFrameLayout8.setVisibility(View.GONE);
        shimmerFrameLayout9.setVisibility(View.GONE);
        shimmerFrameLayout10.setVisibility(View.GONE);
        shimmerFrameLayout11.setVisibility(View.GONE);
        shimmerFrameLayout12.setVisibility(View.GONE);
        shimmerFrameLayout13.setVisibility(View.GONE);
        shimmerFrameLayout14.setVisibility(View.GONE);
        shimmerFrameLayout15.setVisibility(View.GONE);
        shimmerLinearLayout.setVisibility(View.GONE);
        mGridView.setVisibility(View.VISIBLE);

        // The adapter gets only names and images; the click listener below depends on the
        // adapter's positions matching indexes in the same lists.
        GridViewAdapter adapter = new GridViewAdapter(sectionName, sectionImage, CategoryActivity.this);

        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // The activity is chosen by the class-name string stored for the tapped entry; if
                // no activity with that name is declared in this app, startActivity throws
                // ActivityNotFoundException.
                Intent i = new Intent();
                i.setClassName(CategoryActivity.this, targetActivity.get(position));
                // The target receives the entry's own ActivityName and FilterType, taken from the
                // same position as the class name.
                i.putExtra("ActivityName", activityName.get(position));
                i.putExtra("FilterType", filterType.get(position));
                startActivity(i);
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
