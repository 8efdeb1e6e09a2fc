/*
 * Loads one Mock Test document, chosen by the "MockType" extra, and builds a two-level expandable
 * list from it, with sections as groups and papers as children. The section map is copied into a
 * TreeMap, so groups are sorted by section name, and the image list taken from its values matches
 * the titles index for index. Each section's paper list is sorted before use. A progress dialog
 * covers the screen until the list is set. Tapping a paper opens QuizStartingScreenActivity with
 * the paper, section, type and series names.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.CustomExpandableListAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * Shows the papers of one mock series, grouped by section in an expandable list; a paper opens
 * the exam. Needs the "ActivityName" (series) and "MockType" extras.
 */
public class MockTestActivity extends AppCompatActivity {

    private ExpandableListView expandableListView;
    private ExpandableListAdapter expandableListAdapter;
    /**
     * Group titles in sorted section order, and group positions index into this list.
     */
    private List<String> expandableListTitle;
    /**
     * Holds a LinkedHashMap, so its keys come back in insertion order, which is the sorted section
     * order.
     */
    private HashMap<String, List<String>> expandableListDetail;
    private TextView toolbarTextView;
    private ImageView toolbarImageView;
    private Toolbar toolbar;
    private String activityName, mockType;
    private FirebaseFirestore firebaseFirestore;
    private TreeMap<String, String> treeMapMockSelection;
    private ArrayList<String> examArrayListText;
    /**
     * Image URLs in the same sorted order as examArrayListText, so index i in both lists describes
     * one section.
     */
    private ArrayList<String> examArrayListImage;
    /**
     * Reassigned on each loop pass, so after the loop it refers only to the last section's list.
     */
    private ArrayList<String> subListExamArrayList;
    /**
     * Paper count per section, in group order.
     */
    private ArrayList<Integer> integerArrayList;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));
        toolbarImageView.setVisibility(View.GONE);
        activityName = getIntent().getStringExtra("ActivityName");
        mockType = getIntent().getStringExtra("MockType");
        // The dialog is dismissed only inside the read callback, after the adapter has been set.
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        firebaseFirestore = FirebaseFirestore.getInstance();
        // Same document as MockScoresActivity: field <series> maps section to image URL, and
        // field "<series> <section>" lists that section's papers.
        firebaseFirestore.collection("Mock Test").document(mockType).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    if (documentSnapshot.exists()) {
                        // The cast expects the series field to be a map of strings, and the
                        // TreeMap copy sorts it by section name. Example: {"Part B": urlB, "Part
                        // A": urlA} gives titles [Part A, Part B] and images [urlA, urlB].
                        treeMapMockSelection = new TreeMap<>(
                                (HashMap<String, String>) documentSnapshot.get(activityName));
                        examArrayListText = new ArrayList<>(treeMapMockSelection.keySet());
                        examArrayListImage = new ArrayList<>(treeMapMockSelection.values());
                        integerArrayList = new ArrayList<>();
                        expandableListDetail = new LinkedHashMap<String, List<String>>();
                        for (int i = 0; i < examArrayListText.size(); i++) {
                            // Each section needs a field named series, a space, then section. For
                            // example, series "Set 1" and section "Part A" read "Set 1 Part A".
                            // The papers are then sorted by name.
                            subListExamArrayList = (ArrayList<String>) documentSnapshot.get(activityName + " " + examArrayListText.get(i));
                            Collections.sort(subListExamArrayList);
                            integerArrayList.add(subListExamArrayList.size());
                            // Children are stored under the same sorted title, so the group index
                            // from either map or list points to the same section.
                            expandableListDetail.put(examArrayListText.get(i), subListExamArrayList);
                        }
                        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
                        // Titles, children, images and counts are all passed in the same group
                        // order.
                        expandableListAdapter = new CustomExpandableListAdapter(MockTestActivity.this,
                                expandableListTitle, expandableListDetail, null, examArrayListImage, integerArrayList);
                        expandableListView.setAdapter(expandableListAdapter);
                        progressDialog.dismiss();
                    }
                }
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // groupPosition indexes the sorted titles, and childPosition indexes that group's
                // sorted paper list, matching the rows the adapter shows.
                Intent intent = new Intent(MockTestActivity.this, QuizStartingScreenActivity.class);
                intent.putExtra("ActivityName", expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition));
                intent.putExtra("ExamName", expandableListTitle.get(groupPosition));
                intent.putExtra("MockType", mockType);
                intent.putExtra("ExamCategory", activityName);
                startActivity(intent);
                // Returning false reports the click as not fully handled by this listener.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up finishes the activity, and every other item also returns true as consumed.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return true;
    }
}
