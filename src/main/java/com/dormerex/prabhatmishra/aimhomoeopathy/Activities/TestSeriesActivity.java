/*
 * Runs a timed multiple-choice test whose questions come from one Firestore document named by the
 * "ActivityName" extra, and records each attempt under the signed-in user's score document for
 * that test. onCreate wires the views and shows a start dialog whose confirm button is enabled
 * only after the questions load and the question count has set the test length; confirming starts
 * the countdown. Moving between questions calls showQuestionTestSeries, which renders the
 * question, creates its QuestionStatus and attaches answer listeners, and then showQuestionStatus,
 * which restores colours, card enabling and the bookmark icon. Finishing sends the score, time and
 * statuses to SummaryTestSeries, and onDestroy merges the attempt into the stored attempts.
 * Bookmarked questions are kept as a JSON list in shared preferences.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.CustomBottomSheet;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.QuestionNumberFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebase;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatus;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.TestSeriesData;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.dormerex.prabhatmishra.aimhomoeopathy.Utils.ArrayListLimited;
import com.dormerex.prabhatmishra.aimhomoeopathy.Utils.Constants;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TestSeriesActivity extends AppCompatActivity {

    /**
     * Activity context kept for building the description bottom sheet inside click listeners,
     * where "this" would refer to the listener instead.
     */
    private Context context = this;
    private static final String TAG = "TestSeriesActivity";
    private TextView textViewScore_test_series;
    /**
     * Count of correct answers; each option handler adds one only when the chosen option equals
     * the status's correct answer.
     */
    public int scoreTestSeries;
    /**
     * Zero-based index of the question on screen; it indexes questionFirebaseObject.Questions and
     * matches QuestionStatus question numbers, while saved bookmarks store this index plus one.
     */
    public int questionCounterTestSeries;
    /**
     * Size of the loaded "Questions" list; it stays 0 until the questions document arrives, and it
     * bounds Next, Submit and the question grid.
     */
    public int questionCountTotalTestSeries;
    private FirebaseFirestore firebaseFirestore;
    /**
     * Per-user score document for this test, at Users/{uid}/TestScore/{ActivityName}.
     */
    private DocumentReference documentReference;
    /**
     * Kept so onDestroy can detach the snapshot listener before it merges the attempt into the
     * shared list.
     */
    private ListenerRegistration listenerRegistration;
    private FirebaseAuth firebaseAuth;
    private String userId;
    /**
     * Set by the first back press and cleared 1500 ms later; a second press while it is true
     * submits the test.
     */
    private Boolean doubleBackToExit_test_series = false;
    /**
     * Holds one entry per question visited, added when that question is first shown, so entries
     * follow visiting order rather than question order and every lookup scans for a matching
     * question number.
     */
    private ArrayList<QuestionStatus> questionStatusArrayList;
    /**
     * Working copy of the stored bookmarks; each bookmark method reloads it from shared
     * preferences before editing and writing it back.
     */
    private ArrayList<QuestionFirebase> bookmarksArrayList;
    private TextView textViewQuestionsCountTestSeries;
    /**
     * Firestore document holding this test's questions, at database/{ActivityName}.
     */
    private DocumentReference documentReferenceQuestions;
    /**
     * Default countdown text colour and default card background, captured from the layout so the
     * red timer and the green or red answer marks can be undone.
     */
    private ColorStateList textColorDefaultCd, bgColorDefaultCv_test_series;
    /**
     * Null until the start dialog is confirmed; onDestroy treats a null timer as a test that was
     * never started and records nothing.
     */
    private CountDownTimer countDownTimerTestSeries;
    private TextView textViewCountDownTestSeries;
    /**
     * Remaining time, written on every tick; finishQuizTestSeries subtracts it from the full
     * length to get the time used.
     */
    public long timeLeftInMillisTestSeries;
    /**
     * Test length in milliseconds, 90 minutes (5,400,000 ms) unless the question count chosen on
     * load replaces it; it has to be settled before the confirm button copies it into the timer.
     */
    public long COUNTDOWN_IN_MILIS_TEST_SERIES = 90*60000;
    private TextView textView1TestSeries, textView2TestSeries, textView3TestSeries, textView4TestSeries;
    private WebView webViewQuestion;
    public ImageView bookmarkImage, cancelImage, navigationIvTestSeries;
    /**
     * Start-of-test dialog; it cannot be cancelled by back or an outside touch, only closed by its
     * confirm button or by the cancel image, which closes the screen.
     */
    private Dialog infoDialog;
    public CardView cv1TestSeries, cv2TestSeries, cv3TestSeries, cv4TestSeries;
    private Button buttonNextTestSeries, descriptionButtonTestSeries, buttonPreviousTestSeries, confirmYes;
    /**
     * Seconds used, computed in finishQuizTestSeries; it stays 0 if that method has not run.
     */
    public int totalTimeTakenTestSeries;
    private CustomBottomSheet customBottomSheet;
    /**
     * Deserialised questions document; its Questions list is indexed by questionCounterTestSeries
     * everywhere in this class.
     */
    private QuestionFirebaseObject questionFirebaseObject;
    /**
     * Extras from the launching intent; activityName names both Firestore documents and tags each
     * saved bookmark, parentActivityName is only copied into bookmarks.
     */
    private String activityName, parentActivityName;
    /**
     * Loaded rewarded ad, or null before loading ends, after a failed load, or once the ad has
     * been shown.
     */
    private RewardedAd mRewardedAd;
    private AdView bannerAdView;
    public ImageView reportAnswerImageView;
    private TextView toolbarTextTestSeries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_test_series);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_test);
        setSupportActionBar(toolbar);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home, where it opens the exit
        // confirmation instead of closing directly.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Back Button and 3 dots icon color set to grey
        Drawable drawable = toolbar.getNavigationIcon();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);

        Drawable drawable2 = toolbar.getOverflowIcon();
        drawable2.setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Starts loading a rewarded ad in the background; the callbacks only store or clear
        // mRewardedAd, and nothing else in onCreate waits for them.
        RewardedAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.getMessage());
                        // A failed load leaves mRewardedAd null, which showVideoAd checks before
                        // showing anything.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        Log.d(TAG, "Ad was loaded.");
                        // The full-screen callback is attached as soon as the ad loads, so it is
                        // in place before showVideoAd can show the ad.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d(TAG, "Ad was shown.");
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                mRewardedAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d(TAG, "Ad failed to show.");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d(TAG, "Ad was dismissed.");
                            }
                        });
                    }
                });


        reportAnswerImageView =  (ImageView) findViewById(R.id.reportAnswerImageView);
        textViewScore_test_series = (TextView) findViewById(R.id.total_score_test_series);
        textViewQuestionsCountTestSeries = (TextView) findViewById(R.id.question_number_test_series);
        textViewCountDownTestSeries = (TextView) findViewById(R.id.timeout_test_series);
        bookmarkImage = (ImageView) findViewById(R.id.bookmark_image);
        navigationIvTestSeries = (ImageView) findViewById(R.id.navigationIvTestSeries);
        toolbarTextTestSeries = (TextView) findViewById(R.id.toolbarTextTestSeries);
        webViewQuestion = (WebView) findViewById(R.id.webViewQuestion);


        cv1TestSeries = findViewById(R.id.option_1_test_series_new);
        cv2TestSeries = findViewById(R.id.option_2_test_series_new);
        cv3TestSeries = findViewById(R.id.option_3_test_series_new);
        cv4TestSeries = findViewById(R.id.option_4_test_series_new);
        textView1TestSeries = findViewById(R.id.option1TextView1TestSeries);
        textView2TestSeries = findViewById(R.id.option2TextView2TestSeries);
        textView3TestSeries = findViewById(R.id.option3TextView3TestSeries);
        textView4TestSeries = findViewById(R.id.option4TextView4TestSeries);

        buttonNextTestSeries = (Button) findViewById(R.id.submitFinishButtonTestSeriesNext);
        descriptionButtonTestSeries = (Button) findViewById(R.id.descriptionButtonTestSeries);
        buttonPreviousTestSeries = (Button) findViewById(R.id.previous_button_test_series);

        // Adding default color of card view to a variable
        bgColorDefaultCv_test_series = cv1TestSeries.getCardBackgroundColor();

        activityName = getIntent().getStringExtra("ActivityName");
        parentActivityName = getIntent().getStringExtra("ParentActivityName");

        // The toolbar title is the test name, which the report message later reads back from this
        // view.
        toolbarTextTestSeries.setText(activityName);

        // The description button starts dimmed and disabled; it is enabled once the current
        // question has been answered.
        enableOrDisableDescriptionButton(false, 0.5f);

        // Consuming long presses on the question WebView, together with setLongClickable(false),
        // stops the text selection menu from opening on the question.
        webViewQuestion.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webViewQuestion.setLongClickable(false);


        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();
        // getCurrentUser() is dereferenced directly, so this screen may only be opened while a
        // user is signed in.
        userId = firebaseAuth.getCurrentUser().getUid();
        // Both document paths are built from activityName, so the launching intent has to supply
        // the "ActivityName" extra.
        documentReference = firebaseFirestore.collection("Users").document(userId).collection("TestScore").document(activityName);
        documentReferenceQuestions = firebaseFirestore.collection("database").document(activityName);


        infoDialog = new Dialog(this);
        infoDialog.setContentView(R.layout.test_info_dialog);
        infoDialog.setCancelable(false);

        confirmYes = (Button) infoDialog.findViewById(R.id.confirm__yes_dialog);
        // Confirm stays disabled until the questions have loaded, so the timer starts with the
        // test's own length and the test screen is never used without its questions.
        confirmYes.setEnabled(false);

        cancelImage = (ImageView) infoDialog.findViewById(R.id.cancel);

        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The dialog is shown at once while the questions load behind it; its confirm button is
        // enabled by the load callback.
        infoDialog.show();

        // Captured before any tick can turn the countdown red, so updateCountDownTextTestSeries
        // can restore it.
        textColorDefaultCd = textViewCountDownTestSeries.getTextColors();

        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling from the start dialog closes the screen before any timer exists, so
                // onDestroy records no attempt.
                finish();
            }
        });

        confirmYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.dismiss();
                // Confirming resets the remaining time to the full length chosen on load, e.g.
                // 3,600,000 ms for a 50-question test, before the timer is built from it.
                timeLeftInMillisTestSeries=COUNTDOWN_IN_MILIS_TEST_SERIES;
                startCountDownTestSeries();
            }
        });


        // Create an empty score document if none exists yet, else load its stored attempts
        listenerRegistration = documentReference.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                // Errors and null snapshots are ignored, leaving Constants.arrayList as the last
                // good snapshot filled it.
                if (e != null || documentSnapshot == null) {
                    return;
                }
                if (!documentSnapshot.exists()) {
                    // A first attempt creates the document with a default TestSeriesData; that
                    // local write fires this listener again, now with an existing document.
                    saveScoreTestSeries();
                } else {
                    // Constants.arrayList is static and shared, so it is cleared before reading to
                    // keep each snapshot from appending to the previous one's entries.
                    Constants.arrayList.clear();
                    // Fields are read by consecutive index until a "timeTaken" field is missing:
                    // timeTaken0 and timeTaken1 give two entries, and a gap at index 1 would hide
                    // index 2 onward. Values go through Number because Firestore returns whole
                    // numbers as Long.
                    for (int i = 0; documentSnapshot.contains("timeTaken" + i); i++) {
                        Constants.arrayList.add(new TestSeriesData(((Number) documentSnapshot.get("highScore" + i)).intValue(), ((Number) documentSnapshot.get("timeTaken" + i)).intValue()));
                    }
                }
            }
        });

        // Request start time, compared with the result time for the slow-connection hint.
        final long startTime = System.currentTimeMillis();
        documentReferenceQuestions.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot documentSnapshot = task.getResult();
                            // If the questions document is missing, the test cannot start, so the
                            // screen closes.
                            if (!documentSnapshot.exists()) {
                                Toast.makeText(TestSeriesActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            } else {
                                // The whole document maps onto QuestionFirebaseObject for the
                                // question data, while the raw "Questions" list is read here only
                                // to count it.
                                questionFirebaseObject = documentSnapshot.toObject(QuestionFirebaseObject.class);
                                List<Object> questionList = (List<Object>) documentSnapshot.get("Questions");
                                // This count bounds navigation and decides the test length below.
                                questionCountTotalTestSeries = questionList.size();


                                // More than 5 seconds between request and result shows a hint
                                // about the network; the questions are still shown.
                                if ((System.currentTimeMillis() - startTime) > 5000) {
                                    Toast.makeText(getApplicationContext(), "Your connection is slow. Consider checking your network.", Toast.LENGTH_LONG).show();
                                }
                                // Fresh lists for this load; status entries are added as questions
                                // are shown.
                                questionStatusArrayList = new ArrayList<>();
                                bookmarksArrayList = new ArrayList<>();

                                // Set the timer accordingly
                                if (questionCountTotalTestSeries > 150) {
                                    // Over 150 questions gets 150 minutes (9,000,000 ms), e.g. a
                                    // 200-question test.
                                    COUNTDOWN_IN_MILIS_TEST_SERIES = 150*60000;
                                } else if (questionCountTotalTestSeries == 25) {
                                    // Exactly 25 questions gets 10 minutes (600,000 ms).
                                    COUNTDOWN_IN_MILIS_TEST_SERIES = 10*60000;
                                } else if (questionCountTotalTestSeries > 100) {
                                    // 101 to 150 questions gets 120 minutes; counts over 150 never
                                    // reach this branch because the first one took them.
                                    COUNTDOWN_IN_MILIS_TEST_SERIES = 120*60000;
                                } else if (questionCountTotalTestSeries == 50) {
                                    // Exactly 50 questions gets 60 minutes; any count no branch
                                    // matches, such as 80 or 100, keeps the 90-minute default.
                                    COUNTDOWN_IN_MILIS_TEST_SERIES = 60*60000;
                                }

                                // Question 0 is rendered behind the dialog, which also creates its
                                // status entry and answer listeners before the user can confirm.
                                showQuestionTestSeries();
                                confirmYes.setEnabled(true);
                            }
                        } else {
                            // A failed read closes the screen; no timer was started, so onDestroy
                            // records nothing.
                            Toast.makeText(TestSeriesActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });

        navigationIvTestSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question grid receives the total and the live status list, so it shows the
                // answers and bookmarks made so far.
                QuestionNumberFragment questionNumberFragment = QuestionNumberFragment.newInstance("TestSeries",
                        "QuestionFragment", questionCountTotalTestSeries, questionStatusArrayList);
                questionNumberFragment.show(getSupportFragmentManager(), "questionFragment");
            }
        });

        buttonNextTestSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the last index the button advances; on the last index it submits,
                // matching the "Submit" label set by showQuestionTestSeries.
                if (questionCounterTestSeries != questionCountTotalTestSeries - 1) {
                    questionCounterTestSeries++;
                    // The icon is reset to outline first and showQuestionStatus fills it if the
                    // new question is bookmarked; showQuestionTestSeries must run first because it
                    // resets card colours and creates the entry showQuestionStatus reads.
                    bookmarkImage.setImageResource(R.drawable.ic_bookmark_border_white_24);
                    showQuestionTestSeries();
                    showQuestionStatus();
                } else {
                    // Shows the custom toast, then hands the results to the summary screen.
                    showCustomAlert();
                    finishQuizTestSeries();
                    finish();
                }
            }
        });

        buttonPreviousTestSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showQuestionTestSeries disables this button on question 0, which keeps the
                // counter from going below zero.
                questionCounterTestSeries--;
                bookmarkImage.setImageResource(R.drawable.ic_bookmark_border_white_24);
                showQuestionTestSeries();
                showQuestionStatus();
            }
        });

        bookmarkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any stored bookmark for this question is removed first, so switching it on
                // re-adds one fresh copy and switching it off leaves none.
                removeBookmarkQuestions();
                for (QuestionStatus questionStatus : questionStatusArrayList) {
                    if (questionStatus.getQuestionNumber() == questionCounterTestSeries) {
                        if (questionStatus.isBookmarked()) {
                            bookmarkImage.setImageResource(R.drawable.ic_bookmark_border_white_24);
                            questionStatus.setBookmarked(false);
                        } else {
                            bookmarkImage.setImageResource(R.drawable.ic_bookmark_white_24);
                            questionStatus.setBookmarked(true);
                            // Saving comes after setBookmarked(true) because saveBookmarkQuestions
                            // only stores a question whose status is bookmarked.
                            saveBookmarkQuestions();
                        }
                        break;
                    }
                }
            }
        });

        descriptionButtonTestSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button is enabled only after the current question is answered, so the
                // description is shown once the answer is known.
                String description = questionFirebaseObject.Questions.get(questionCounterTestSeries).getDescription();

                // An empty description does nothing and leaves the timer running.
                if (description.equals("")) {
                    return;
                } else {
                        // Opening a non-empty description cancels the countdown;
                        // timeLeftInMillisTestSeries keeps its last ticked value.
                        if (countDownTimerTestSeries != null) {
                            countDownTimerTestSeries.cancel();
                        }
                        // The description is wrapped in an HTML page with a blue body colour and
                        // justified paragraphs and list items before it goes to the bottom sheet.
                        final String html = "<html><head><style type=\"text/css\">" +
                                "body{color: #1174a2;}" +
                                "</style></head>" +
                                "<body>" +
                                "<div class=\"job-details\">\n" +
                                "<style>\n" +
                                ".job-details p {\n" +
                                "text-align: justify;\n" +
                                "}\n" +
                                "</style>\n" +
                                " \n" +
                                "<style>\n" +
                                ".job-details li {\n" +
                                "text-align: justify;\n" +
                                "} " +
                                "</style>" +
                                description +
                                "</body></html>";
                        customBottomSheet = new CustomBottomSheet(context, html);
                        customBottomSheet.show(getSupportFragmentManager(), "description");
                        customBottomSheet.getTag();
                }
            }
        });

        reportAnswerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(TestSeriesActivity.this);
                // Inflated without a parent because the dialog supplies its own container through
                // setView.
                View promptsView = li.inflate(R.layout.report_answer_dialog, null, false);

                final EditText editTextSuggestedAnswer = promptsView.findViewById(R.id.reportAnswerEditText);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TestSeriesActivity.this);
                alertDialogBuilder.setView(promptsView);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                // The transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();

                final Button cancelButton = (Button) promptsView.findViewById(R.id.cancelButton);
                Button submitButton = (Button) promptsView.findViewById(R.id.submitButton);

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The report combines the toolbar title, the shown question label, such as
                        // "Questions : 3/50", and the typed answer, each after an asterisk-marked
                        // label.
                        String description = "*Test Name :* " + toolbarTextTestSeries.getText().toString() + "\n\n"
                                + "*Q.No. :* " + textViewQuestionsCountTestSeries.getText().toString() + "\n\n"
                                + "*Suggested Answer :* " + editTextSuggestedAnswer.getText().toString();

                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        String phoneNumber = "+911234567890";
                        String text = description;

                        // The text goes through Html.fromHtml and Uri.encode before being appended
                        // as the text parameter of a send-message URL, which ACTION_VIEW passes to
                        // whichever app handles it.
                        String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + Uri.encode(Html.fromHtml(text).toString());
                        sendIntent.setData(Uri.parse(url));
                        startActivity(sendIntent);
                    }
                });
            }
        });

    }

    /**
     * Inflates toast_layout without a parent and shows it as a short toast centred on the screen.
     */
    public void showCustomAlert() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,null);

        Toast myToast = new Toast(getApplicationContext());
        myToast.setView(layout);
        myToast.setGravity(Gravity.CENTER, 0, 0);
        myToast.setDuration(Toast.LENGTH_SHORT);
        myToast.show();
    }


    /**
     * Enables or disables all four option cards together; disabled cards ignore clicks, which is
     * how an answered question is locked.
     */
    private void enableOrDisableOptionCardView(boolean flag) {
        cv1TestSeries.setEnabled(flag);
        cv2TestSeries.setEnabled(flag);
        cv3TestSeries.setEnabled(flag);
        cv4TestSeries.setEnabled(flag);
    }

    /**
     * Resets all four cards to the captured default background, clearing green and red marks left
     * by the previous question.
     */
    private void setDefaultColourOptionCardView() {
        cv1TestSeries.setCardBackgroundColor(bgColorDefaultCv_test_series);
        cv2TestSeries.setCardBackgroundColor(bgColorDefaultCv_test_series);
        cv3TestSeries.setCardBackgroundColor(bgColorDefaultCv_test_series);
        cv4TestSeries.setCardBackgroundColor(bgColorDefaultCv_test_series);
    }

    /**
     * Enabled state and alpha change together; callers pair false with 0.5 and true with 1, so a
     * dimmed button is an inactive one.
     */
    private void enableOrDisableDescriptionButton(boolean flag, float alpha) {
        descriptionButtonTestSeries.setEnabled(flag);
        descriptionButtonTestSeries.setAlpha(alpha);
    }

    private void enableOrDisablePreviousButton(boolean flag, float alpha) {
        buttonPreviousTestSeries.setEnabled(flag);
        buttonPreviousTestSeries.setAlpha(alpha);
    }

    /**
     * Reloads the stored bookmark list, then appends the current question if its status is
     * bookmarked, stamped with its one-based number, both activity names and the chosen option,
     * and rewrites the whole list as JSON. Nothing is written when the current question is not
     * bookmarked. Callers run removeBookmarkQuestions first so the list keeps one copy per
     * question.
     */
    public void saveBookmarkQuestions() {
        SharedPreferences sharedPreferences = getSharedPreferences("Bookmark", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = null;
        if (sharedPreferences != null) {
            json = sharedPreferences.getString("Bookmark Questions", "");
            Type type = new TypeToken<ArrayList<QuestionFirebase>>() {
            }.getType();
            // If the stored string parses to null, an empty list is used so the loop below can
            // append to it.
            bookmarksArrayList = gson.fromJson(json, type);
            if (bookmarksArrayList == null) {
                bookmarksArrayList = new ArrayList<>();
            }
        }

        for (QuestionStatus questionStatus : questionStatusArrayList) {
            if (questionStatus.getQuestionNumber() == questionCounterTestSeries && questionStatus.isBookmarked()) {
                // The stored number is one-based: index 4 is saved as question 5, which
                // removeBookmarkQuestions matches as counter + 1.
                questionFirebaseObject.Questions.get(questionCounterTestSeries).setQuestionNumber(questionCounterTestSeries + 1);
                questionFirebaseObject.Questions.get(questionCounterTestSeries).setParentActivityName(parentActivityName);
                questionFirebaseObject.Questions.get(questionCounterTestSeries).setActivityName(activityName);
                questionFirebaseObject.Questions.get(questionCounterTestSeries).setYourAnswer(questionStatus.getOptionSelected());
                // The saved object is the same QuestionFirebase instance held in Questions, so the
                // setters above also change the in-memory question.
                bookmarksArrayList.add(questionFirebaseObject.Questions.get(questionCounterTestSeries));

                SharedPreferences.Editor editor = sharedPreferences.edit();
                Gson gson1 = new Gson();
                String json1 = gson1.toJson(bookmarksArrayList);
                editor.putString("Bookmark Questions", json1);
                editor.apply();
            }
        }

    }

    /**
     * Reloads the stored list, drops any entry whose activity name equals this test and whose
     * number equals counter + 1, and writes the list back, even when nothing matched.
     */
    public void removeBookmarkQuestions() {
        SharedPreferences sharedPreferences = getSharedPreferences("Bookmark", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = null;
        if (sharedPreferences != null) {
            json = sharedPreferences.getString("Bookmark Questions", "");
            Type type = new TypeToken<ArrayList<QuestionFirebase>>() {
            }.getType();
            bookmarksArrayList = gson.fromJson(json, type);
            if (bookmarksArrayList == null) {
                bookmarksArrayList = new ArrayList<>();
            }
        }

        for (int i = 0; i < bookmarksArrayList.size(); i++) {
            // getActivityName() is dereferenced, so every stored bookmark needs a non-null
            // activity name; saveBookmarkQuestions sets it before storing.
            if ((bookmarksArrayList.get(i).getActivityName()).equals(activityName)) {
                // On index 2 of this test, an entry numbered 3 with this activity name is removed;
                // entries from other tests with the same number stay.
                if (bookmarksArrayList.get(i).getQuestionNumber() == questionCounterTestSeries + 1) {
                    bookmarksArrayList.remove(i);
                }
            }
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson1 = new Gson();
        String json1 = gson1.toJson(bookmarksArrayList);
        editor.putString("Bookmark Questions", json1);
        editor.apply();

    }

    /**
     * Finds the current question's status and, if it is unanswered, gives each option card a click
     * listener that records the choice, locks the cards, enables the description, refreshes the
     * bookmark, scores and colours the cards. Each listener captures that one status object.
     * Answered questions get no new listeners; their cards are kept disabled by
     * showQuestionStatus, which the navigation handlers call next.
     */
    public void checkAnswerTestSeries() {
        for (final QuestionStatus questionStatus : questionStatusArrayList) {
            if (questionStatus.getQuestionNumber() == questionCounterTestSeries) {
                if (questionStatus.isAnswered() == false) {
                    // The correct card turns green and, if it differs, the chosen card turns red;
                    // e.g. choosing 1 when the answer is 3 marks card 3 green and card 1 red, and
                    // only a correct choice raises the score.
                    cv1TestSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enableOrDisableOptionCardView(false);
                            enableOrDisableDescriptionButton(true, 1);
                            questionStatus.setOptionSelected(1);
                            // Answered is set before the bookmark refresh, so a re-saved bookmark
                            // carries the option just chosen.
                            questionStatus.setAnswered(true);
                            // A bookmarked question's stored copy is removed and saved again with
                            // the new answer; for an unbookmarked question the save call writes
                            // nothing.
                            if (questionStatus.isBookmarked())
                                removeBookmarkQuestions();
                            saveBookmarkQuestions();
                            if (questionStatus.getCorrectAnswer() == 1) {
                                cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                scoreTestSeries++;
                                textViewScore_test_series.setText("Score:" + scoreTestSeries);
                            } else {
                                if (questionStatus.getCorrectAnswer() == 2) {
                                    cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                } else if (questionStatus.getCorrectAnswer() == 3) {
                                    cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                } else if (questionStatus.getCorrectAnswer() == 4) {
                                    cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                }
                            }
                        }
                    });
                    // Same steps as option 1 with 2 as the choice; only a correct answer of 2
                    // scores.
                    cv2TestSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enableOrDisableOptionCardView(false);
                            enableOrDisableDescriptionButton(true, 1);
                            questionStatus.setOptionSelected(2);
                            questionStatus.setAnswered(true);
                            if (questionStatus.isBookmarked())
                                removeBookmarkQuestions();
                            saveBookmarkQuestions();
                            if (questionStatus.getCorrectAnswer() == 1) {
                                cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else {
                                if (questionStatus.getCorrectAnswer() == 2) {
                                    cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    scoreTestSeries++;
                                    textViewScore_test_series.setText("Score:" + scoreTestSeries);
                                } else if (questionStatus.getCorrectAnswer() == 3) {
                                    cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                } else if (questionStatus.getCorrectAnswer() == 4) {
                                    cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                }
                            }
                        }
                    });
                    // Same steps with 3 as the choice; only a correct answer of 3 scores.
                    cv3TestSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enableOrDisableOptionCardView(false);
                            enableOrDisableDescriptionButton(true, 1);
                            questionStatus.setOptionSelected(3);
                            questionStatus.setAnswered(true);
                            if (questionStatus.isBookmarked())
                                removeBookmarkQuestions();
                            saveBookmarkQuestions();
                            if (questionStatus.getCorrectAnswer() == 1) {
                                cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else {
                                if (questionStatus.getCorrectAnswer() == 2) {
                                    cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                } else if (questionStatus.getCorrectAnswer() == 3) {
                                    cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    scoreTestSeries++;
                                    textViewScore_test_series.setText("Score:" + scoreTestSeries);
                                } else if (questionStatus.getCorrectAnswer() == 4) {
                                    cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                }
                            }
                        }
                    });
                    // Same steps with 4 as the choice; only a correct answer of 4 scores.
                    cv4TestSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            enableOrDisableOptionCardView(false);
                            enableOrDisableDescriptionButton(true, 1);
                            questionStatus.setOptionSelected(4);
                            questionStatus.setAnswered(true);
                            if (questionStatus.isBookmarked())
                                removeBookmarkQuestions();
                            saveBookmarkQuestions();
                            if (questionStatus.getCorrectAnswer() == 1) {
                                cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else {
                                if (questionStatus.getCorrectAnswer() == 2) {
                                    cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                } else if (questionStatus.getCorrectAnswer() == 3) {
                                    cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                } else if (questionStatus.getCorrectAnswer() == 4) {
                                    cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    scoreTestSeries++;
                                    textViewScore_test_series.setText("Score:" + scoreTestSeries);
                                }
                            }
                        }
                    });
                }
                // Stops at the first match; numbers are unique because showQuestionTestSeries adds
                // an entry only when none exists for that number.
                break;
            }
        }
    }

    /**
     * Renders the current question and its options, labels Next or Submit, enables Previous, makes
     * sure a status entry exists, then calls checkAnswerTestSeries. It clears card colours but
     * neither recolours answered questions nor changes card enabling; the navigation handlers
     * follow it with showQuestionStatus for that.
     */
    public void showQuestionTestSeries() {

        // To set default colour to card view
        setDefaultColourOptionCardView();
        buttonNextTestSeries.setText("Next");
        // Index 0 disables Previous; the last index relabels Next as Submit, the same index at
        // which the Next handler submits.
        if (questionCounterTestSeries == 0) {
            // to disable previous button
            enableOrDisablePreviousButton(false, 0.5f);
        } else if (questionCounterTestSeries == questionCountTotalTestSeries - 1) {
            // To change text to submit and Enable previous button
            buttonNextTestSeries.setText("Submit");
            enableOrDisablePreviousButton(true, 1);
        } else {
            enableOrDisablePreviousButton(true, 1);
        }

        // Keeps the Questions lookups below within the loaded list.
        if (questionCounterTestSeries < questionCountTotalTestSeries) {

            // To change the background of web view to transparent
            webViewQuestion.setBackgroundColor(Color.TRANSPARENT);

            // Question HTML is wrapped with white body text and justified paragraphs and list
            // items.
            final String html = "<html><head><style type=\"text/css\">" +
                    "body{color: #fff;}" +
                    "</style></head>" +
                    "<body>" +
                    "<div class=\"job-details\">\n" +
                    "<style>\n" +
                    ".job-details p {\n" +
                    "text-align: justify;\n" +
                    "}\n" +
                    "</style>\n" +
                    " \n" +
                    "<style>\n" +
                    ".job-details li {\n" +
                    "text-align: justify;\n" +
                    "} " +
                    "</style>" +
                    questionFirebaseObject.Questions.get(questionCounterTestSeries).getQuestion() +
                    "</body></html>";


            webViewQuestion.getSettings().setJavaScriptEnabled(true);
            // "_n" in question text marks a line break and becomes <br/> before the page is
            // loaded.
            String customFormatHTMLString = html.replace("_n", "<br/>");
            webViewQuestion.loadDataWithBaseURL(null, customFormatHTMLString, "text/html", "utf-8", null);
            // Options go through processOptionText, so they show as plain text with any line
            // breaks kept.
            textView1TestSeries.setText(processOptionText(questionFirebaseObject.Questions.get(questionCounterTestSeries).getOption1()));
            textView2TestSeries.setText(processOptionText(questionFirebaseObject.Questions.get(questionCounterTestSeries).getOption2()));
            textView3TestSeries.setText(processOptionText(questionFirebaseObject.Questions.get(questionCounterTestSeries).getOption3()));
            textView4TestSeries.setText(processOptionText(questionFirebaseObject.Questions.get(questionCounterTestSeries).getOption4()));

            // Both branches create the same entry, the question number plus the correct answer
            // from getAnswerNr; the else branch only adds it when the scan finds no entry.
            if (questionStatusArrayList.isEmpty()) {
                QuestionStatus questionStatus = new QuestionStatus();
                questionStatus.setQuestionNumber(questionCounterTestSeries);
                questionStatus.setCorrectAnswer(questionFirebaseObject.Questions.get(questionCounterTestSeries).getAnswerNr());
                questionStatusArrayList.add(questionStatus);
            } else {
                // Add a status entry for this question only if it has none yet
                boolean found = false;
                for (QuestionStatus questionStatus : questionStatusArrayList) {
                    if (questionStatus.getQuestionNumber() == questionCounterTestSeries) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    QuestionStatus questionStatus1 = new QuestionStatus();
                    questionStatus1.setQuestionNumber(questionCounterTestSeries);
                    questionStatus1.setCorrectAnswer(questionFirebaseObject.Questions.get(questionCounterTestSeries).getAnswerNr());
                    questionStatusArrayList.add(questionStatus1);
                }
            }

            // The label is one-based, e.g. index 0 of 50 shows "Questions : 1/50"; the report
            // message quotes this text.
            textViewQuestionsCountTestSeries.setText("Questions : " + (questionCounterTestSeries + 1) + "/" + questionCountTotalTestSeries);
            // Runs after the entry exists, since checkAnswerTestSeries looks it up to decide
            // whether to attach listeners.
            checkAnswerTestSeries();
        }
    }


    /**
     * Restores the current question's bookmark icon and answer state: answered questions get
     * locked cards, an enabled description button and the same green and red marks as when
     * answered; unanswered ones get enabled cards and a dimmed description button. It relies on
     * showQuestionTestSeries having cleared the colours and created the entry.
     */
    public void showQuestionStatus() {
        for (QuestionStatus questionStatus : questionStatusArrayList) {
            if (questionStatus.getQuestionNumber() == questionCounterTestSeries) {
                if (questionStatus.isBookmarked()) {
                    bookmarkImage.setImageResource(R.drawable.ic_bookmark_white_24);
                } else {
                    bookmarkImage.setImageResource(R.drawable.ic_bookmark_border_white_24);
                }
                if (questionStatus.isAnswered()) {
                    enableOrDisableOptionCardView(false);
                    enableOrDisableDescriptionButton(true, 1);
                    // Same colour rule as the click handlers, without touching the score; e.g.
                    // option 4 chosen with answer 2 marks card 2 green and card 4 red.
                    if (questionStatus.getOptionSelected() == 1) {
                        if (questionStatus.getCorrectAnswer() == 1) {
                            cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                        } else {
                            if (questionStatus.getCorrectAnswer() == 2) {
                                cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else if (questionStatus.getCorrectAnswer() == 3) {
                                cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else if (questionStatus.getCorrectAnswer() == 4) {
                                cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            }
                        }
                    } else if (questionStatus.getOptionSelected() == 2) {
                        if (questionStatus.getCorrectAnswer() == 1) {
                            cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                            cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                        } else {
                            if (questionStatus.getCorrectAnswer() == 2) {
                                cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                            } else if (questionStatus.getCorrectAnswer() == 3) {
                                cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else if (questionStatus.getCorrectAnswer() == 4) {
                                cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            }
                        }
                    } else if (questionStatus.getOptionSelected() == 3) {
                        if (questionStatus.getCorrectAnswer() == 1) {
                            cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                            cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                        } else {
                            if (questionStatus.getCorrectAnswer() == 2) {
                                cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else if (questionStatus.getCorrectAnswer() == 3) {
                                cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                            } else if (questionStatus.getCorrectAnswer() == 4) {
                                cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            }
                        }
                    } else if (questionStatus.getOptionSelected() == 4) {
                        if (questionStatus.getCorrectAnswer() == 1) {
                            cv1TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                            cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                        } else {
                            if (questionStatus.getCorrectAnswer() == 2) {
                                cv2TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else if (questionStatus.getCorrectAnswer() == 3) {
                                cv3TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                            } else if (questionStatus.getCorrectAnswer() == 4) {
                                cv4TestSeries.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                            }
                        }
                    }
                } else {
                    enableOrDisableOptionCardView(true);
                    enableOrDisableDescriptionButton(false, 0.5f);
                }
                break;
            }
        }
    }

    /**
     * Stops the timer, computes the seconds used and starts SummaryTestSeries with score, question
     * total, activity name, time and the statuses as JSON, then finishes. Cancelling first keeps
     * the timer from firing onFinish and submitting a second time.
     */
    public void finishQuizTestSeries() {

        if (countDownTimerTestSeries != null) {
            countDownTimerTestSeries.cancel();
        }
        // Both values are truncated to whole seconds before subtracting: 5,400,000 ms total with
        // 5,274,600 ms left gives 5400 - 5274 = 126 seconds.
        totalTimeTakenTestSeries = (int) ((COUNTDOWN_IN_MILIS_TEST_SERIES / 1000) - (timeLeftInMillisTestSeries / 1000));
        Intent intent = new Intent(TestSeriesActivity.this, SummaryTestSeries.class);
        intent.putExtra("Score", scoreTestSeries);
        intent.putExtra("TotalQuestions", questionCountTotalTestSeries);
        intent.putExtra("ActivityName", activityName);
        intent.putExtra("TotalTimeTaken", totalTimeTakenTestSeries);
        Gson gson = new Gson();
        // Statuses travel as a Gson JSON string so the summary screen can read the whole list from
        // one extra.
        String json = gson.toJson(questionStatusArrayList);
        intent.putExtra("QuestionStatus", json);
        startActivity(intent);
        finish();
    }

    /**
     * Writes a default TestSeriesData as the whole score document; the snapshot listener calls
     * this only when that document does not exist, and success is only logged.
     */
    public void saveScoreTestSeries() {
        TestSeriesData score = new TestSeriesData();
        documentReference.set(score).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d("score saved", "test score saved for " + userId);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test_series_items, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow and discard both ask for confirmation while submit goes straight to the
        // summary; every path returns true, so no item falls through to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                submitDialog();
                return true;

            case R.id.review_test_sheet:
                // Review question answers
                QuestionNumberFragment questionNumberFragment = QuestionNumberFragment.newInstance("TestSeries",
                        "QuestionFragment", questionCountTotalTestSeries, questionStatusArrayList);
                questionNumberFragment.show(getSupportFragmentManager(), "questionFragment");
                return true;

            case R.id.submit_test_sheet:
                // Submit the question answers
                finishQuizTestSeries();
                finish();
                return true;

            case R.id.discard_test_sheet:
                // User is prompted for confirmation and then exited from the activity.
                submitDialog();
                return true;
        }
        return true;
    }

    /**
     * Counts down from timeLeftInMillisTestSeries in one-second ticks, writing each remaining
     * value back so finishQuizTestSeries can compute the time used. When time runs out the field
     * is set to 0, the display updates and the test is submitted.
     */
    public void startCountDownTestSeries() {
        // Storing the timer also marks the test as started for onDestroy and lets description and
        // finish calls cancel it.
        countDownTimerTestSeries = new CountDownTimer(timeLeftInMillisTestSeries, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMillisTestSeries = millisUntilFinished;
                updateCountDownTextTestSeries();
            }

            @Override
            public void onFinish() {
                // Zero remaining time counts the whole length as used, e.g. 5400 seconds for a
                // 90-minute test.
                timeLeftInMillisTestSeries = 0;
                updateCountDownTextTestSeries();

                finishQuizTestSeries();
            }
        }.start();
    }

    /**
     * Shows remaining time as minutes and seconds, e.g. 125,000 ms shows "02:05"; minutes are not
     * wrapped at 60, so a 150-minute test starts near "150:00".
     */
    public void updateCountDownTextTestSeries() {
        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d",
                ((int) (timeLeftInMillisTestSeries / 1000)) / 60, ((int) (timeLeftInMillisTestSeries / 1000)) % 60);
        textViewCountDownTestSeries.setText(timeFormatted);

        // Under 5 minutes (300,000 ms) the time turns red; exactly 300,000 ms keeps the default
        // colour because the test is strictly less.
        if (timeLeftInMillisTestSeries < 300000) {
            textViewCountDownTestSeries.setTextColor(Color.RED);
        } else {
            textViewCountDownTestSeries.setTextColor(textColorDefaultCd);
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 1500 ms of the first submits and leaves.
        if (doubleBackToExit_test_series) {
            Intent backIntent = new Intent(this, MainActivity.class);
            backIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Submitting starts the summary screen and finishes this one before the default back
            // handling runs.
            finishQuizTestSeries();
            super.onBackPressed();
            return;
        }
        this.doubleBackToExit_test_series = true;
        Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
        // The flag is cleared after 1500 ms, so only two quick presses leave the test.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExit_test_series = false;
            }
        }, 1500);
    }

    /**
     * Once a started test is destroyed, its score and time are added to Constants.arrayList, the
     * attempts the snapshot listener loaded for this test. That list is sorted by TestSeriesData's
     * own ordering and copied into an ArrayListLimited, and each entry is written under
     * position-suffixed fields. For example, position 0 becomes "highScore0" and "timeTaken0".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching first stops later snapshots from clearing Constants.arrayList while this
        // attempt is merged into it.
        listenerRegistration.remove();
        // A null timer means the start dialog was never confirmed, so no attempt is recorded.
        if (countDownTimerTestSeries == null) {
            return;
        }
        // this below is used for leaderboard
        TestSeriesData testSeriesData = new TestSeriesData(scoreTestSeries, totalTimeTakenTestSeries);
        Constants.arrayList.add(testSeriesData);
        Collections.sort(Constants.arrayList);

        ArrayListLimited<TestSeriesData> arrayListLimited = new ArrayListLimited<>();
        for (TestSeriesData testSeriesData1 : Constants.arrayList) {
            arrayListLimited.add(testSeriesData1);
        }

        // Each position gets its own update call carrying just its two fields; stored fields at
        // positions past this list's size are left as they were.
        for (int i = 0; i < arrayListLimited.size(); i++) {
            HashMap<String, Object> scoreStore = new HashMap<>();
            scoreStore.put("highScore".concat(i + ""), arrayListLimited.get(i).getHighScore());
            scoreStore.put("timeTaken".concat(i + ""), arrayListLimited.get(i).getTimeTaken());

            documentReference.update(scoreStore);
        }
    }

    /**
     * Asks before leaving: Yes submits the test the same way as the Submit menu item, No closes
     * only the dialog, and back or an outside touch cannot dismiss it.
     */
    private void submitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("Do you really want to exit ?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finishQuizTestSeries();
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // The window background is recoloured once the dialog has been shown.
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.basic_blue);
    }

    /**
     * Shows the rewarded ad only when one has loaded and not yet been shown, otherwise logs; the
     * reward callback only logs and reads the reward amount and type.
     */
    private void showVideoAd () {
        if (mRewardedAd != null) {
            mRewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * Returns the option unchanged unless it contains "_n", <i>, <b> or <br>; then "_n" becomes
     * <br>, the string is parsed by Html.fromHtml and returned through toString() as plain text,
     * so tags drop out and breaks become newlines. For example "a_nb" becomes "a", a newline, then
     * "b".
     */
    private String processOptionText(String optionText) {
        if (optionText.contains("_n") || optionText.contains("<i>") || optionText.contains("<b>") ||
        optionText.contains("<br>")) {
            return Html.fromHtml(optionText.replaceAll("_n", "<br>").
                    replaceAll("<i>", "<i>")
                    .replaceAll("</i>", "</i>")
                    .replaceAll("<b>", "<b>")
                    .replaceAll("</b>", "</b>")
                    .replaceAll("<sup>", "<sup>")
                    .replaceAll("</sup>", "</sup>")
                    .replaceAll("<br>", "<br>")).toString();
        }
        return optionText;
    }
}
