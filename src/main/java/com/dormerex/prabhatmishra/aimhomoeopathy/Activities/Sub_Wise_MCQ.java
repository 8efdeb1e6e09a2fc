/*
 * Shows a two-level list of tests for the subject named by the ActivityName extra and opens a
 * selected test. On create it reads the TestList document of the database collection once. The map
 * field "title " plus that name gives title keys and their images, and each title key minus its
 * three-character prefix names another map field whose keys become that group's tests. Shimmer
 * placeholders run until the read succeeds, and any failure or missing field shows a toast and
 * closes the screen. A child click looks up a document named after the test and, only if it
 * exists, opens TestSeriesActivity with the test and subject names.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.CustomExpandableListAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class Sub_Wise_MCQ extends AppCompatActivity {

    private ImageView toolbarImageView;
    private Toolbar toolbar;
    private TextView toolbarTextView;
    private AdView bannerAdView;
    private String activityName;
    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    /**
     * Group titles in display order, read back from expandableListDetail's keys after loading;
     * child clicks index into it by group position.
     */
    private List<String> expandableListTitle;
    /**
     * Built by getData as a LinkedHashMap, so iteration follows sorted title order; stays null
     * until the TestList read succeeds.
     */
    private HashMap<String, List<String>> expandableListDetail;
    private FirebaseFirestore firebaseFirestore;
    private CollectionReference collectionReference;
    /**
     * titleText holds the raw, still-prefixed title keys and titleImage their values, both in the
     * TreeMap's sorted key order, so index i of one matches index i of the other.
     */
    private ArrayList<String> titleText, titleImage;
    /**
     * Number of tests in each group, appended in the same order as titleText while the groups are
     * built.
     */
    private ArrayList<Integer> integerArrayList;
    /**
     * Eight placeholder views animate while loading; they are all stopped and hidden together once
     * the data arrives.
     */
    private ShimmerFrameLayout shimmerFrameLayout1;
    private ShimmerFrameLayout shimmerFrameLayout2;
    private ShimmerFrameLayout shimmerFrameLayout3;
    private ShimmerFrameLayout shimmerFrameLayout4;
    private ShimmerFrameLayout shimmerFrameLayout5;
    private ShimmerFrameLayout shimmerFrameLayout6;
    private ShimmerFrameLayout shimmerFrameLayout7;
    private ShimmerFrameLayout shimmerFrameLayout8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE marks the window content as secure, so screenshots and screen recordings of
        // this screen are blocked.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_sub__wise__mcq);

        expandableListView = findViewById(R.id.expandableListView);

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
        // The up arrow exists only after setDisplayHomeAsUpEnabled(true), so the grey tint is
        // applied after that call.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));
        toolbarImageView.setVisibility(View.GONE);

        // The same extra as the toolbar title; it selects which title map is read and is forwarded
        // as ParentActivityName on child clicks.
        activityName = getIntent().getStringExtra("ActivityName");

        integerArrayList = new ArrayList<>();
        firebaseFirestore = FirebaseFirestore.getInstance();
        collectionReference = firebaseFirestore.collection("database");

        collectionReference.document("TestList").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            final DocumentSnapshot documentSnapshot = task.getResult();
                            // The field "title " plus the activity name must exist as a map; if
                            // it or the document is missing, the screen says so and closes.
                            if (documentSnapshot.exists() && documentSnapshot.get("title " + activityName) != null) {
                                // The TreeMap sorts titles by key so their order is stable across
                                // loads.
                                TreeMap<String, String> treeMap = new TreeMap<>((HashMap<String, String>) documentSnapshot.get("title " + activityName));

                                titleText = new ArrayList<>();
                                titleImage = new ArrayList<>();
                                titleText.addAll(treeMap.keySet());
                                titleImage.addAll(treeMap.values());

                                final List<List<String>> childList = new ArrayList<>();
                                // Placeholders are cleared only on this success path; the failure
                                // branches finish the activity instead.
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
                                expandableListView.setVisibility(View.VISIBLE);

                                // Each title key carries a 3-character prefix; the rest names the field holding its tests
                                for (int i = 0; i < treeMap.size(); i++) {
                                    // For a title key "abcTopic", substring(3) gives "Topic". The
                                    // map stored in field Topic supplies the test names as its
                                    // keys, sorted so each group's children appear in alphabetical
                                    // order.
                                    ArrayList<String> test = new ArrayList<>(((HashMap<String, Object>) documentSnapshot.get(titleText.get(i).substring(3))).keySet());
                                    Collections.sort(test);
                                    integerArrayList.add(test.size());

                                    childList.add(test);
                                }

                                // expandableListTitle is read back from the map's keys, so it
                                // holds the stripped names that key expandableListDetail.
                                expandableListDetail = getData(titleText, childList);
                                expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
                                // The adapter receives titles, child lists, images and counts as
                                // parallel collections that share one sorted order, so matching
                                // indexes describe the same group.
                                expandableListAdapter = new CustomExpandableListAdapter(Sub_Wise_MCQ.this, expandableListTitle, expandableListDetail, null, titleImage, integerArrayList);
                                expandableListView.setAdapter(expandableListAdapter);
                            } else {
                                Toast.makeText(Sub_Wise_MCQ.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(Sub_Wise_MCQ.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });

        // Registered right away, before the data loads; no child rows exist until the adapter is
        // set, so expandableListDetail is filled by the time a click can arrive.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                // The child's test name is used as a document id in the database collection. The
                // document is fetched only to confirm that it exists, and a failed or missing
                // lookup leaves the user on this screen without a message.
                collectionReference.document(String.valueOf(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition))).get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                if (task.isSuccessful()) {
                                    final DocumentSnapshot documentSnapshot = task.getResult();
                                    if (documentSnapshot.exists()) {
                                        Intent intent = new Intent(Sub_Wise_MCQ.this, TestSeriesActivity.class);
                                        intent.putExtra("ActivityName", String.valueOf(expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition)));
                                        // ParentActivityName carries the subject this list was
                                        // built for.
                                        intent.putExtra("ParentActivityName", activityName);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });
                // Returning false reports the click as unhandled; navigation happens later, in the
                // asynchronous callback.
                return false;
            }
        });
    }

    /**
     * Pairs each title with its child list by index and drops the three-character prefix, so
     * titleText and childList must share length and order. The LinkedHashMap keeps insertion
     * order, so groups follow the TreeMap's sorted order. Two keys that differ only in their
     * prefix end up under one key, holding the later child list at the earlier position, so the
     * map then has fewer groups than titleImage and integerArrayList.
     */
    public HashMap<String, List<String>> getData(List<String> titleText, List<List<String>> childList) {
        LinkedHashMap<String, List<String>> hashMap = new LinkedHashMap<>();
        for (int i = 0; i < titleText.size(); i++) {
            hashMap.put(titleText.get(i).substring(3), childList.get(i));
        }
        return hashMap;
    }
}
