/*
 * Shows a user's latest result for one mock paper by running five Firestore reads in a chain. Each
 * read starts from the success callback of the one before: the user's attempt list, the paper's
 * question document, its rating sum, the score map of all users, and the top scorer's attempt.
 * Each result is stored in a field so the last callback can pass them all to one ViewPagerAdapter.
 * A failed read, or a missing document at any step except the rating and the topper reads, ends
 * the chain and leaves the pager with no adapter.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.ViewPagerAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.AIR;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestData;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestDataList;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The result of the latest attempt at one mock paper, in four tabs. Needs the "ActivityName"
 * (paper), "MockType" and "examCategory" extras and a signed-in user. The tabs are set up once the
 * attempt, the questions, the rating sum, the scores of all users and the topper's attempt are read.
 */
public class ResultActivity extends AppCompatActivity {

    public ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    private TextView toolbarTextView;
    private ImageView toolbarImageView;
    /**
     * examPath is the collection that holds the questions, picked in onCreate; userId is the
     * signed-in user's uid, used both to read the attempt and to find the rank.
     */
    private String activityName, mockType, examCategory, examPath, userId;
    private FirebaseFirestore firebaseFirestore;
    private MockTestData mockTestData;
    private QuestionFirebaseObject questionFirebaseObject;
    /**
     * Stays null if the rating document has no field for this paper.
     */
    private Long ratingSum;
    /**
     * Maps each user id to that user's score for this paper; its size is passed to the adapter as
     * the number of ranked users.
     */
    private HashMap<String, Integer> mockScoreHashMap;
    /**
     * Position of the current user in the score-sorted id list, or -1 if the user's id is not a
     * key of the score map.
     */
    private int air;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording and hides the content in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_result);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey),
                PorterDuff.Mode.SRC_ATOP);
        activityName = getIntent().getStringExtra("ActivityName");
        mockType = getIntent().getStringExtra("MockType");
        examCategory = getIntent().getStringExtra("examCategory");
        toolbarTextView.setText(activityName);
        toolbarImageView.setVisibility(View.GONE);
        // Selecting a tab moves the pager, and swiping a page moves the tab indicator; both
        // listeners are needed for the sync to work both ways.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // The questions are read from the same collection QuizStartingScreenActivity took them from.
        if (mockType.equals("Paid")) {
            // With mockType "Paid" this gives "Mock Paid".
            examPath = "Mock " + mockType;
        } else {
            // A non-paid paper in one of the three named free categories reads from "database";
            // every other category falls back to "Mock Paid" as well.
            if (examCategory.equals("FREE MOCK 2020") || examCategory.equals("FREE MOCK 2021") || examCategory.equals("FREE MOCK 2022")) {
                examPath = "database";
            } else {
                examPath = "Mock Paid";
            }
        }

        firebaseFirestore = FirebaseFirestore.getInstance();
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // First link of the chain: the user's MockScore document named after the paper holds the
        // list of all their attempts.
        firebaseFirestore.collection("Users").document(userId).collection("MockScore").document(activityName).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful() && task.getResult().exists()) {
                            // The last entry is the latest attempt.
                            List<MockTestData> mockTestDataList = task.getResult().toObject(MockTestDataList.class).getMockTestDataList();
                            mockTestData = mockTestDataList.get(mockTestDataList.size() - 1);
                            getQuestions();
                        }
                    }
                });
    }

    private void getQuestions() {
        // Runs only after mockTestData is set; the document id is the paper name, inside the
        // collection picked in onCreate.
        firebaseFirestore.collection(examPath).document(activityName).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful() && task.getResult().exists()) {
                            questionFirebaseObject = task.getResult().toObject(QuestionFirebaseObject.class);
                            getRatingSum();
                        }
                    }
                });
    }

    private void getRatingSum() {
        firebaseFirestore.collection("rating").document(activityName).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // There is no exists check here, so a paper without a rating document
                        // still goes on to the ranks, with ratingSum null.
                        if (task.isSuccessful()) {
                            // Null when nobody has rated this paper.
                            ratingSum = (Long) task.getResult().get("ratingSum " + activityName);
                            getRanks();
                        }
                    }
                });
    }

    private void getRanks() {
        firebaseFirestore.collection("NewAIR").document(activityName).get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful() && task.getResult().exists()) {
                            mockScoreHashMap = task.getResult().toObject(AIR.class).getRank();
                            ArrayList<String> userIds = new ArrayList<>(mockScoreHashMap.keySet());
                            // Compares the second user's score to the first's, so higher scores
                            // sort first; e.g. {a=40, b=55, c=40} gives b first, then a and c in
                            // the HashMap's unspecified key order, which the stable sort keeps for
                            // ties.
                            Collections.sort(userIds, new Comparator<String>() {
                                @Override
                                public int compare(String userId1, String userId2) {
                                    return mockScoreHashMap.get(userId2).compareTo(mockScoreHashMap.get(userId1));
                                }
                            });
                            // Zero-based rank among all users who attempted the paper.
                            air = userIds.indexOf(userId);
                            // After sorting, the first id is the top scorer; that user's MockScore
                            // document for this paper is read and passed whole as the adapter's
                            // last argument.
                            firebaseFirestore.collection("Users").document(userIds.get(0)).collection("MockScore").document(activityName).get()
                                    .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                            if (task.isSuccessful()) {
                                                // The adapter is created only here, after all five
                                                // reads succeed, with one page for each tab
                                                // currently in tabLayout.
                                                viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),
                                                        mockTestData, questionFirebaseObject, mockScoreHashMap.size(), ratingSum, air,
                                                        mockScoreHashMap, task.getResult()));
                                            }
                                        }
                                    });
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow closes the screen; every other item also returns true, so no item reaches
        // the superclass handler.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return true;
    }
}
