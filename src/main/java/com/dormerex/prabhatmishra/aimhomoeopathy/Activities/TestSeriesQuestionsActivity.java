/*
 * Lists the papers of one exam category, named by the "ActivityName" extra, which also picks the
 * icon shown on each row. Eight shimmer placeholders animate while the database/TestList document
 * is read once. On success, the category's map of paper titles to times is sorted into two
 * parallel lists and handed to the adapter along with the category's "questionCount" list; the
 * placeholders are then hidden and the list shown. A missing document, a missing category entry or
 * a failed read shows a toast and closes the screen. Tapping a row opens TestSeriesActivity for
 * that paper.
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

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.RecyclerAdapterAllOptions;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class TestSeriesQuestionsActivity extends AppCompatActivity {

    private RecyclerView recyclerViewTestSeriesQuestionsActivity;

    private String activityName;
    /**
     * Drawable resource id of the category icon; it stays 0 when the category name matches no case
     * in the switch below.
     */
    private int image;

    /**
     * Loading placeholders; they start in onCreate and are only stopped and hidden once the paper
     * list is ready.
     */
    private ShimmerFrameLayout shimmerFrameLayout1, shimmerFrameLayout2, shimmerFrameLayout3, shimmerFrameLayout4, shimmerFrameLayout5, shimmerFrameLayout6, shimmerFrameLayout7, shimmerFrameLayout8;

    // Declare the toolbar
    private Toolbar toolbar;
    private TextView toolbarTextView;
    private ImageView toolbarImageView;


    private FirebaseFirestore firebaseFirestore;
    private CollectionReference collectionReference;

    private RecyclerAdapterAllOptions recyclerAdapterAllOptions;

    /**
     * Both lists stay null until the TestList read succeeds.
     */
    private ArrayList<String> papersListArray;
    private ArrayList<Integer> papersListTime;

    private AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_series_questions);

        recyclerViewTestSeriesQuestionsActivity = findViewById(R.id.recyclerViewTestSeriesQuestionsActivity);

        shimmerFrameLayout1 = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout1);
        shimmerFrameLayout2 = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout2);
        shimmerFrameLayout3 = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout3);
        shimmerFrameLayout4 = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout4);
        shimmerFrameLayout5 = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout5);
        shimmerFrameLayout6 = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout6);
        shimmerFrameLayout7 = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout7);
        shimmerFrameLayout8 = (ShimmerFrameLayout) findViewById(R.id.shimmerFrameLayout8);

        // The animation starts before the Firestore read below, so the placeholders move for the
        // whole wait.
        shimmerFrameLayout1.startShimmerAnimation();
        shimmerFrameLayout2.startShimmerAnimation();
        shimmerFrameLayout3.startShimmerAnimation();
        shimmerFrameLayout4.startShimmerAnimation();
        shimmerFrameLayout5.startShimmerAnimation();
        shimmerFrameLayout6.startShimmerAnimation();
        shimmerFrameLayout7.startShimmerAnimation();
        shimmerFrameLayout8.startShimmerAnimation();

        // Initialize toolbar variables
        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);

        // Use the toolbar as the action bar of this activity
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // SRC_ATOP recolours the up arrow grey while keeping its shape.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);

        // The same extra also sets activityName below, which is the key looked up in TestList.
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));

        toolbarImageView.setVisibility(View.GONE);

        // Toolbar navigation goes through onBackPressed, so the arrow behaves like the system Back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerViewTestSeriesQuestionsActivity = findViewById(R.id.recyclerViewTestSeriesQuestionsActivity);

        activityName = getIntent().getStringExtra("ActivityName");
        // Maps each known category name to its icon, matching names exactly, including case and
        // spacing. "NET & PhD" and "PhD" share the same image.
        switch (activityName) {
            case "State PSC":
                image = R.mipmap.state_psc;
                break;
            case "CCRH":
                image = R.mipmap.ccrh;
                break;
            case "NHM":
                image = R.mipmap.nhm;
                break;
            case "NET & PhD":
                image = R.mipmap.phd;
                break;
            case "UPSC":
                image = R.mipmap.upsc;
                break;
            case "AIAPGET":
                image = R.mipmap.aiapget;
                break;
            case "State MD":
                image = R.mipmap.state_md;
                break;
            case "NEET PG":
                image = R.mipmap.neet_pg;
                break;
            case "AIIMS":
                image = R.mipmap.aiims;
                break;
            case "CMS":
                image = R.mipmap.cms;
                break;
            case "Boericke":
                image = R.mipmap.boericke;
                break;
            case "Teaching Faculty":
                image = R.mipmap.teaching_faculty;
                break;
            case "State Wise GK":
                image = R.mipmap.state_wise_gk;
                break;
            case "PhD":
                image = R.mipmap.phd;
                break;
            case "Allen":
                image = R.mipmap.allen;
                break;
            case "NAM":
                image = R.mipmap.nam;
                break;
        }

        firebaseFirestore = FirebaseFirestore.getInstance();

        // Every lookup here goes through the single TestList document in the database collection.
        // It is read once with get(), so later changes in Firestore only show when the screen is
        // opened again.
        collectionReference = firebaseFirestore.collection("database");

        // Get information from Map in Firestore
        collectionReference.document("TestList").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();

                    // If the TestList document or this category's entry in it is missing, the
                    // screen says so and closes.
                    if (!documentSnapshot.exists() || documentSnapshot.get(activityName) == null) {
                        Toast.makeText(TestSeriesQuestionsActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        finish();
                        return;

                    } else {

                        // Put the Map into Tree Map to sort the paper titles
                        TreeMap treeMap = new TreeMap((HashMap) documentSnapshot.get(activityName));
                        // TestList holds one map per category, keyed by paper title. Copying it
                        // into a TreeMap sorts the titles, and keySet and values then follow the
                        // same order. As a result, papersListArray.get(i) and
                        // papersListTime.get(i) always describe the same paper.
                        papersListArray = new ArrayList<String>(treeMap.keySet());
                        // Titles are in String order, which compares character by character, so
                        // "Paper 10" comes before "Paper 2"; the times list follows that same
                        // order.
                        papersListTime = new ArrayList<Integer>(treeMap.values());

                        // Placeholders are stopped and removed only on this success path; the
                        // failure paths finish the activity instead.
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

                        // The list is made visible only now, after its data is in place.
                        recyclerViewTestSeriesQuestionsActivity.setVisibility(View.VISIBLE);

                        recyclerViewTestSeriesQuestionsActivity.setLayoutManager(new LinearLayoutManager(TestSeriesQuestionsActivity.this));
                        // The adapter receives the sorted titles, the category icon for every row,
                        // the array stored under "questionCount " plus the category name, and the
                        // times. That array is passed as stored, in the document's own order.
                        recyclerAdapterAllOptions = new RecyclerAdapterAllOptions(papersListArray, image, (ArrayList) documentSnapshot.get("questionCount " + activityName), papersListTime);
                        recyclerViewTestSeriesQuestionsActivity.setAdapter(recyclerAdapterAllOptions);

                        // The listener is attached right after setAdapter, so rows respond to taps
                        // as soon as the list is shown.
                        recyclerAdapterAllOptions.setOnItemClickListener(new RecyclerAdapterAllOptions.OnItemClickListener() {
                            @Override
                            public void onItemClick(TextView textView, int position) {
                                Intent test = new Intent(TestSeriesQuestionsActivity.this, TestSeriesActivity.class);
                                // The paper name sent on is taken from the tapped row's text view
                                // rather than from papersListArray, and the category name goes
                                // along as ParentActivityName.
                                test.putExtra("ActivityName", textView.getText().toString());
                                test.putExtra("ParentActivityName", activityName);

                                startActivity(test);
                            }
                        });
                    }

                } else {
                    // A failed read gets the same message and exit as a missing document or
                    // category.
                    Toast.makeText(TestSeriesQuestionsActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });

    }

    /**
     * Only defers to the default, so Back, and the toolbar arrow wired to it above, finish this
     * screen and return to the previous one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
