/*
 * Shows the result of a finished test series: correct and incorrect counts, score, time taken and
 * the stored high score. The values come from extras the previous screen put in the launching
 * intent. The per-question statuses arrive as a JSON string and Gson turns them back into a list.
 * That list, the question count and a question document fetched from Firestore feed the adapter in
 * the summary dialog. The same "ActivityName" extra names two things: the user's score document
 * under Users/<uid>/TestScore, which is watched live for the high score, and the question document
 * in the database collection. Buttons close the screen, open the summary dialog or move to the
 * bookmark list.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.SummaryTestSeriesAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatus;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.TestSeriesData;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.reflect.TypeToken;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SummaryTestSeries extends AppCompatActivity {

    private RecyclerView recyclerView;

    private Button btnFinish, btnSummary, btnBookmark;

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firebaseFirestore;
    private CollectionReference collectionReference;
    /**
     * Firebase Auth uid of the signed-in user; it is the document id under Users that scopes the
     * score data read here.
     */
    private String fuserID;

    /**
     * Set in onCreate and read by showSummaryDialog, so the dialog can only work after onCreate
     * has assigned it.
     */
    private DocumentReference documentReferenceQuestions;

    /**
     * Overwritten by each successful dialog fetch and handed straight to the adapter.
     */
    private QuestionFirebaseObject questionFirebaseObject;

    private TextView textViewCorrect, textViewInCorrect, textViewScore, textViewTotalTime, testSeriesName, textViewHighScore;
    /**
     * Read from intent extras; each one is -1 when its extra is absent.
     */
    private int score, totalTime, totalQuestions;
    /**
     * Per-question status list decoded from the "QuestionStatus" JSON extra and passed unchanged
     * to the summary adapter.
     */
    private ArrayList<QuestionStatus> questionStatusArrayList;

    private AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and shows it blank
        // in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_summary_test_series);

        ///// For TextViews/////

        textViewCorrect = findViewById(R.id.tv_correct_test_series);
        textViewInCorrect = findViewById(R.id.tv_incorrect_test_series);
        textViewScore = findViewById(R.id.tv_current_score_test_series);
        textViewHighScore = findViewById(R.id.tv_high_score_test_series);
        textViewTotalTime = findViewById(R.id.tv_total_time_test_series);
        testSeriesName = findViewById(R.id.test_series_name);

        // The extras bundle is used later for the "ActivityName" value that keys both Firestore
        // documents.
        final Bundle extras = getIntent().getExtras();

        //// For Buttons /// ///

        btnFinish = findViewById(R.id.btn_finish_quiz);
        btnSummary = findViewById(R.id.btnSummary);
        btnBookmark = findViewById(R.id.btnBookmark);

        // Initializing Firestore
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();

        // fUserID is the current userID of the user in Firestore
        fuserID = firebaseAuth.getCurrentUser().getUid();

        // The uid from getCurrentUser() is used directly in this path, so a user must already be
        // signed in when this screen opens.
        collectionReference = firebaseFirestore.collection("Users").document(fuserID).collection("TestScore");

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns to whatever activity lies below this one in the back stack.
                finish();
            }
        });

        ////// Getting ArrayList of Type QuestionStatus from the Previous Activity////

        Type type = new TypeToken<ArrayList<QuestionStatus>>() {
        }.getType();
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type; decoding with plain ArrayList.class would
        // lose it, and Gson would fill the list with maps instead of QuestionStatus objects.
        questionStatusArrayList = gson.fromJson(getIntent().getStringExtra("QuestionStatus"), type);


        ///// Getting other data from the Previous Activity/////

        score = getIntent().getIntExtra("Score", -1);
        totalTime = getIntent().getIntExtra("TotalTimeTaken", -1);
        totalQuestions = getIntent().getIntExtra("TotalQuestions", -1);

        // Whatever is not counted in the score is shown as incorrect, e.g. 50 questions with a
        // score of 38 show 12 incorrect.
        textViewInCorrect.setText(String.valueOf(totalQuestions - score));
        textViewCorrect.setText(String.valueOf(getIntent().getIntExtra("Score", -1)));
        textViewScore.setText(String.valueOf(getIntent().getIntExtra("Score", -1)));
        testSeriesName.setText(String.valueOf(extras.get("ActivityName")));

        // totalTime is in seconds. Under a minute it is shown as is; otherwise it is split, e.g.
        // 125 gives 125 / 60 = 2 minutes and 125 % 60 = 5 seconds.
        if (totalTime < 60) {
            textViewTotalTime.setText(totalTime + " seconds");
        } else {
            int totalTimeMinutes = totalTime / 60;
            int totalTimeSeconds = totalTime % 60;
            textViewTotalTime.setText(totalTimeMinutes + " minutes " + totalTimeSeconds + " seconds");
        }

        // Passing this activity ties the listener to its lifecycle, so it is removed on stop. The
        // high score refreshes whenever the stored document changes. Until the document exists
        // no high score is shown.
        collectionReference.document(extras.get("ActivityName").toString()).addSnapshotListener(this, new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
                if (e != null || documentSnapshot == null || !documentSnapshot.exists()) {
                    return;
                }
                // The document is mapped onto TestSeriesData and only its getHighScore0 value is
                // displayed.
                textViewHighScore.setText(String.valueOf(documentSnapshot.toObject(TestSeriesData.class).getHighScore0()));
            }
        });

        // Questions document shown in the summary dialog
        documentReferenceQuestions = firebaseFirestore.collection("database").document(String.valueOf(extras.get("ActivityName")));

        btnSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSummaryDialog();
            }
        });

        btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes after starting the bookmark list, so Back from there does
                // not return to this result.
                Intent bookmarks = new Intent(SummaryTestSeries.this, BookmarkCategoryList.class);
                bookmarks.putExtra("ActivityName", "Bookmarks");
                startActivity(bookmarks);
                finish();

            }
        });
    }

    /**
     * Builds a fresh dialog on each call and shows it right away; the list inside stays empty
     * until the one-off get() of the question document succeeds. A failed task or a missing
     * document leaves it empty with no message.
     */
    public void showSummaryDialog() {
        final Dialog summaryDialog = new Dialog(this);

        summaryDialog.setContentView(R.layout.summary_dialog);
        // The field is pointed at this dialog's list, and the callback below fills whatever the
        // field refers to when the fetch completes.
        recyclerView = summaryDialog.findViewById(R.id.recyclerViewTestSeriesSummary);
        documentReferenceQuestions.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(Task<DocumentSnapshot> task) {

                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    if (!documentSnapshot.exists()) {
                        return;
                    } else {
                        questionFirebaseObject = documentSnapshot.toObject(QuestionFirebaseObject.class);
                        // The adapter combines the question count, the user's per-question
                        // statuses and the fetched questions to build its rows.
                        final SummaryTestSeriesAdapter summaryTestSeriesAdapter = new SummaryTestSeriesAdapter(totalQuestions, questionStatusArrayList, questionFirebaseObject);

                        recyclerView.setLayoutManager(new LinearLayoutManager(SummaryTestSeries.this));
                        recyclerView.setAdapter(summaryTestSeriesAdapter);
                    }

                }
            }
        });

        // show() runs before the fetch finishes, so the dialog appears first and its list fills in
        // afterwards.
        summaryDialog.show();

    }

}
