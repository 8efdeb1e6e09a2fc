/*
 * Builds an expandable list for one mock: each group has an image and a sorted list of entries,
 * and tapping an entry can open its result. onCreate reads the "ActivityName" and "MockType"
 * extras and loads the "Mock Test" document named by MockType. A map field named by ActivityName
 * supplies the group titles and images, and one list field per group supplies that group's
 * entries. getData pairs titles with their lists in order. The child-click listener looks up the
 * signed-in user's document under Users/{uid}/MockScore for the tapped entry. Unless that document
 * is flagged "answered", it opens ResultActivity.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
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
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class MockScoresActivity extends AppCompatActivity {

    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    /**
     * Group titles in the same order as the keys of expandableListDetail; the click handler
     * indexes into this list by groupPosition.
     */
    private List<String> expandableListTitle;
    private HashMap<String, List<String>> expandableListDetail;
    private TextView toolbarTextView;
    private ImageView toolbarImageView;
    private Toolbar toolbar;
    private String activityName, TAG = "MockScoresActivity", mockType;
    private FirebaseFirestore firebaseFirestore;
    private FirebaseAuth firebaseAuth;
    private CollectionReference collectionReferenceUser;
    private CollectionReference collectionReference;
    private AdView bannerAdView;
    /**
     * Sorted group titles, index-aligned with examArrayListImage and integerArrayList, so position
     * i in all three describes the same group.
     */
    private ArrayList<String> examArrayListText;
    private ArrayList<Integer> arrayList;
    private TreeMap<String, String> treeMapMockSelection;
    private ArrayList<String> examArrayListImage;
    private ArrayList<ArrayList<String>> nestedArrayList;
    private ArrayList<String> subListExamArrayList;
    /**
     * Number of entries in each group, filled in the same loop that reads the entry lists.
     */
    private ArrayList<Integer> integerArrayList;
    private String userId;
    private String type;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_mock_scores);
        expandableListView = findViewById(R.id.expandableListViewMockTestScore);
        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey),
                PorterDuff.Mode.SRC_ATOP);
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName")+" :  Mock Performance");
        toolbarImageView.setVisibility(View.GONE);
        activityName = getIntent().getStringExtra("ActivityName");
        mockType = getIntent().getStringExtra("MockType");
        // The dialog stays up until the Firestore read finishes, and every outcome of that read
        // dismisses it.
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();
        // Requires a signed-in user, because getCurrentUser() returns null otherwise.
        userId = firebaseAuth.getCurrentUser().getUid();
        collectionReference = firebaseFirestore.collection("Mock Test");
        // The user's per-mock documents are keyed by entry name, and the click handler reads them
        // by that name.
        collectionReferenceUser = firebaseFirestore.collection("Users").document(userId).collection("MockScore");
        arrayList = new ArrayList<Integer>();
        arrayList.add(R.mipmap.aiapget);
        integerArrayList = new ArrayList<Integer>();
        // A failed read or a missing document dismisses the dialog and says so; the screen stays.
        collectionReference.document(mockType).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    if (!documentSnapshot.exists()) {
                        progressDialog.dismiss();
                        Toast.makeText(MockScoresActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                    } else {
                        // The field must hold a map of title to image string; the TreeMap sorts
                        // titles by string order, so {"Set 2", "Set 1"} becomes groups "Set 1",
                        // "Set 2".
                        treeMapMockSelection = new TreeMap<>(
                                (HashMap<String, String>) documentSnapshot.get(activityName));
                        examArrayListText = new ArrayList<>();
                        examArrayListImage = new ArrayList<>();
                        // Both lists come from the same TreeMap's iteration order, so titles and
                        // images stay matched by index.
                        examArrayListText.addAll(treeMapMockSelection.keySet());
                        examArrayListImage.addAll(treeMapMockSelection.values());
                        nestedArrayList = new ArrayList<>();
                        integerArrayList = new ArrayList<>();
                        for (int i = 0; i < treeMapMockSelection.size(); i++) {
                            // Each group's entries live in a field named from ActivityName, a
                            // space and the title: with ActivityName "Paper" and title "Set 1",
                            // the field read is "Paper Set 1".
                            subListExamArrayList = (ArrayList<String>) documentSnapshot.get(activityName+" "+examArrayListText.get(i));
                            // The list is sorted in place, and its size is recorded as that
                            // group's child count.
                            Collections.sort(subListExamArrayList);
                            integerArrayList.add(subListExamArrayList.size());
                            nestedArrayList.add(subListExamArrayList);
                        }
                        // getData returns a LinkedHashMap, so keySet() keeps the sorted title
                        // order and the titles stay aligned with the images and counts passed to
                        // the adapter.
                        expandableListDetail = getData(examArrayListText, nestedArrayList);
                        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
                        expandableListAdapter = new CustomExpandableListAdapter(MockScoresActivity.this,
                                expandableListTitle, expandableListDetail, null, examArrayListImage, integerArrayList);
                        expandableListView.setAdapter(expandableListAdapter);
                        progressDialog.dismiss();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(MockScoresActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // The document id is the tapped entry's text, looked up in this user's MockScore
                // collection.
                final DocumentReference documentReference =
                        collectionReferenceUser.document(String.valueOf(expandableListDetail.get(expandableListTitle.get(groupPosition))
                                .get(childPosition)));
                documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Log.d(TAG, "Document exists!");
                                Boolean answered = document.getBoolean("answered");
                                // Only an explicit true blocks the result screen; a missing field
                                // or false opens it.
                                if(answered!=null && answered == true){
                                    //Have to attempt Manually.
                                    Toast.makeText(MockScoresActivity.this, "You need to reattempt this test.", Toast.LENGTH_SHORT).show();
                                }else {
                                    // The entry name goes on as "ActivityName", and this screen's
                                    // own ActivityName goes on as "examCategory".
                                    Intent intentResult = new Intent(v.getContext(), ResultActivity.class);
                                    intentResult.putExtra("ActivityName", String.valueOf(expandableListDetail.get(expandableListTitle.get(groupPosition))
                                            .get(childPosition)));
                                    intentResult.putExtra("MockType", mockType);
                                    intentResult.putExtra("examCategory", activityName);
                                    v.getContext().startActivity(intentResult);
                                }
                            } else {
                                Log.d(TAG, "No such document!");
                                Toast.makeText(MockScoresActivity.this, "You haven't attempted the mock yet", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Log.d(TAG, "get failed with ", task.getException());
                            Toast.makeText(MockScoresActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Returning false reports the click as unhandled, so the list's default
                // child-click handling still runs.
                return false;
            }
        });
    }

    /**
     * Pairs examText.get(i) with nestedArrayList.get(i), so nestedArrayList needs at least as many
     * items as examText. With a repeated title, the later list replaces the earlier one.
     */
    public HashMap<String, List<String>> getData(ArrayList<String> examText, ArrayList<ArrayList<String>> nestedArrayList) {
        LinkedHashMap<String, List<String>> expandableListDetail = new LinkedHashMap<String, List<String>>();
        for (int i = 0; i < examText.size(); i++) {
            expandableListDetail.put(examText.get(i), nestedArrayList.get(i));
        }
        return expandableListDetail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up finishes this screen; every item, Up or not, is reported as handled.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return true;
    }
}
