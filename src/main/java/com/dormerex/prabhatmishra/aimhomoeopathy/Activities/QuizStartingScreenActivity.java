/*
 * Runs one timed mock exam. It loads a question set from Firestore and shows one question at a
 * time with four option cards. It records each visited question's chosen option and status in
 * questionStatusMap, the state that every screen method reads. A non-cancelable instructions
 * dialog enables Begin only after the questions load and the category's marks and duration are
 * set, and Begin starts the countdown. The navigation buttons move questionCounter, then
 * showQuestion and showQuestionStatus redraw from the map. Submit or timeout scores the map, saves
 * the result and rank, and opens a rating dialog that leads to the scores screen.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.QuestionNumberFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.AIR;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestData;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestDataList;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatusMock;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.UserInteractionPerQuestion;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.hsalf.smileyrating.SmileyRating;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * All exam state lives in fields because the click listeners, Firestore callbacks and timer
 * created in onCreate all read and change the same counter, tallies and map. Nothing is read back
 * from savedInstanceState, so this state lasts only as long as the instance.
 */
public class QuizStartingScreenActivity extends AppCompatActivity {

    /**
     * Log tag for the ad messages; the Firestore log calls pass their own literal tags instead.
     */
    private static final String TAG = "QuizStartingScreenActivity";

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firebaseFirestore;
    /**
     * documentReference is this user's result document for the mock, documentReferenceQuestions is
     * the question-set document, and documentReferenceAIR is the rank document shared by all users
     * of the mock. All three are keyed by activityName and built in onCreate.
     */
    private DocumentReference documentReference, documentReferenceQuestions, documentReferenceAIR;
    private TextView textViewCountDown, textViewQuestionsCount, totalSelectedForEvaluation, toolbarText;
    /**
     * startDateTime and endDateTime hold Date.toString() text taken at screen creation and at save
     * time. examPath is the Firestore collection the question set is read from, chosen from
     * mockType and examCategory.
     */
    private String userId, activityName, startDateTime, endDateTime, examName, examPath, examCategory, mockType;
    private ProgressBar progressBarMockTimer;
    private WebView webViewQuestion;
    private Button buttonNext, buttonPrevious,buttonSaveAndNext, buttonClear, buttonMarkForReviewAndNext, buttonSaveAndMarkForReview;
    private ColorStateList bgColorDefaultCv, textColorDefaultCd;
    private ImageView infoImage, submitImage, navigationImage;
    private CountDownTimer countDownTimer;
    /**
     * Remaining exam time in milliseconds. It is set to the category's full duration when the
     * questions load, lowered on every tick, and forced to 0 when the timer finishes.
     * savePerformanceDetails derives the time taken from it.
     */
    private long timeLeftInMillis;
    /**
     * Full exam length in milliseconds, 7,200,000 (two hours) until the loaded category and
     * question count pick another value. Because it is static, a value set by one instance stays
     * for later instances until it is overwritten. The progress bar maximum, the tick progress and
     * the time-taken calculation all read it.
     */
    public static long COUNTDOWN_IN_MILLIS = 7200000L;
    private QuestionFirebaseObject questionFirebaseObject;
    /**
     * questionCounter is the zero-based index of the shown question, and questionCountTotal is the
     * size of the loaded Questions list. totalTimeTaken is in seconds, totalDuration is in minutes
     * and totalMarks is the maximum possible score; all three are stored with the result.
     */
    public int questionCounter, questionCountTotal, totalTimeTaken, totalDuration, totalMarks;
    /**
     * Maps user id to final score. It receives one entry per save and is written, wrapped in AIR,
     * with a merge into the rank document.
     */
    private HashMap<String, Integer> rank = new HashMap<>();
    /**
     * Tallies of map entries by status, replaced as a whole by
     * countSaveAndNext_SaveAndMarkForReviewSelections. ratingSelected keeps the last smiley rating
     * so Change rating can subtract that same value again.
     */
    public int nextSelectionsCount, saveAndNextSelectionsCount, saveAndMarkForReviewSelectionCount, markForReviewAndNextSelectionCount, ratingSelected;
    /**
     * One entry per visited question, keyed by the question index as a decimal string, so question
     * 0 is key "0". showQuestion creates an entry the first time it displays that index, and this
     * class never removes entries, so the map's size is the number of questions visited.
     */
    private HashMap<String, QuestionStatusMock> questionStatusMap = new HashMap<>();
    /**
     * True for 1.5 seconds after a first back press; a second press inside that window opens the
     * exit confirmation.
     */
    private Boolean doubleBackToExit = false;
    public CardView cardView1, cardView2, cardView3, cardView4;
    private TextView textView1, textView2, textView3, textView4;
    /**
     * The loaded rewarded ad, or null. It is cleared when the ad is shown or fails to load, so
     * showVideoAd can show a given ad at most once.
     */
    private RewardedAd mRewardedAd;

    //for question attempt status dialog
    private TextView notVisited, notAnswered, answered, markedForReview, answeredAndMarkedForReview;
    /**
     * Rebound to freshly inflated views each time submitQuizDialog builds its dialog.
     */
    private TextView tvSubmitDialogMockName, tvSubmitDialogTotalQuestions, tvSubmitDialogAnswered, tvSubmitDialogNotAnswered, tvSubmitDialogMarkedForReview, tvSubmitDialogAnsweredAndMarkedForReview,tvSubmitDialogNotVisited;
    private Button btnSubmitDialogYes,btnSubmitDialogNo, viewResult;
    private SmileyRating smileyRating;
    private AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The secure flag makes the system block screenshots and screen recording of the exam
        // window and hide its content in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_quiz_starting_screen);

        Toolbar toolbarMockScreen = findViewById(R.id.toolbar_mock_screen);
        setSupportActionBar(toolbarMockScreen);
        // Enabling home-as-up gives the toolbar a navigation icon, which getNavigationIcon then
        // returns for the grey tint. Tapping that icon reaches onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawableOfNavigationIcon = toolbarMockScreen.getNavigationIcon();
        drawableOfNavigationIcon.setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);

        progressBarMockTimer = findViewById(R.id.progress_bar_mock_timer);
        webViewQuestion = findViewById(R.id.webViewQuestion);
        totalSelectedForEvaluation = findViewById(R.id.total_selected_for_evaluation);
        textViewQuestionsCount = findViewById(R.id.question_number_test_series);
        textViewCountDown = findViewById(R.id.timeout);
        toolbarText = findViewById(R.id.toolbarText);
        infoImage = findViewById(R.id.info_iv);
        submitImage = findViewById(R.id.submit_iv);
        navigationImage = findViewById(R.id.navigation_iv);
        cardView1 = findViewById(R.id.option_1_test_series_new);
        cardView2 = findViewById(R.id.option_2_test_series_new);
        cardView3 = findViewById(R.id.option_3_test_series_new);
        cardView4 = findViewById(R.id.option_4_test_series_new);
        textView1 = findViewById(R.id.option_tv1_test_series_new);
        textView2 = findViewById(R.id.option_tv2_test_series_new);
        textView3 = findViewById(R.id.option_tv3_test_series_new);
        textView4 = findViewById(R.id.option_tv4_test_series_new);
        buttonNext = findViewById(R.id.submit_finish_button_test_seriesNext);
        buttonPrevious = findViewById(R.id.previous_button_test_series);
        buttonSaveAndNext = findViewById(R.id.save_and_next_button);
        buttonClear = findViewById(R.id.clear_button);
        buttonMarkForReviewAndNext = findViewById(R.id.mark_for_review_and_next_button);
        buttonSaveAndMarkForReview = findViewById(R.id.save_and_mark_for_review_button);

        // Consuming the long press and switching off long-click keep the WebView from starting
        // text selection, so question text cannot be selected and copied.
        webViewQuestion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webViewQuestion.setLongClickable(false);
        // These defaults are captured before any card or clock is recoloured, so they are the
        // values the reset methods restore. All four cards are reset to card 1's starting colour.
        bgColorDefaultCv = cardView1.getCardBackgroundColor();
        textColorDefaultCd = textViewCountDown.getTextColors();

        // mockType and examCategory are compared with equals and contains further down, so the
        // starting intent must supply both.
        activityName = getIntent().getStringExtra("ActivityName");
        examName = getIntent().getStringExtra("ExamName");
        mockType = getIntent().getStringExtra("MockType");
        examCategory = getIntent().getStringExtra("ExamCategory");
        // The toolbar text is set again to activityName after the dialog is built, and that later
        // value is the one that stays shown.
        toolbarText.setText(examName);

        // Chooses the collection that holds the questions. A Paid type gives "Mock " + "Paid" =
        // "Mock Paid". Any other type uses "database" for the three listed free categories and
        // "Mock Paid" for everything else, so only those free categories read from a different
        // collection.
        if (mockType.equals("Paid"))
        {
            examPath = "Mock " + mockType;
        }
        else
        {
            if (examCategory.equals("FREE MOCK 2020") || examCategory.equals("FREE MOCK 2021") || examCategory.equals("FREE MOCK 2022"))
            {
                examPath = "database";
            }
            else
            {
                examPath = "Mock Paid";
            }
        }

        // The rewarded ad is requested as soon as the screen opens, and its load result arrives
        // later on the callback below, independent of the question fetch.
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(this,getResources().getString(R.string.interstitial_ad_unit_id), adRequest, new RewardedAdLoadCallback()
        {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd)
            {
                // Ad successfully loaded.
                mRewardedAd = rewardedAd;
                Log.d(TAG, "Ad was loaded.");
                // These callbacks are attached only once an ad has loaded and otherwise only log.
                // Clearing mRewardedAd when the ad appears stops the same ad object from being
                // shown twice.
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback()
                {
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad was shown.");
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        // Called when ad fails to show.
                        Log.d(TAG, "Ad failed to show.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // Called when ad is dismissed.
                        Log.d(TAG, "Ad was dismissed.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
            {
                // A failed load leaves mRewardedAd null, which showVideoAd checks before trying to
                // show anything.
                Log.d(TAG, loadAdError.getMessage());
                mRewardedAd = null;
            }
        });

        // Inflated with a null parent because the AlertDialog becomes the view's container through
        // setView.
        final View disclaimerView = LayoutInflater.from(this).inflate(R.layout.disclaimer, null, false);

        final TextView tvInstructions = disclaimerView.findViewById(R.id.tv_instructions);

        final AlertDialog.Builder disclaimer = new AlertDialog.Builder(this);
        disclaimer.setView(disclaimerView);
        final AlertDialog alertDialogForDisclaimer = disclaimer.create();
        // A transparent window background lets the layout's own shape show in place of the default
        // dialog frame.
        alertDialogForDisclaimer.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialogForDisclaimer.show();
        // Not cancelable, so back presses and outside taps cannot dismiss it. The user must either
        // press Begin or leave through the close icon.
        alertDialogForDisclaimer.setCancelable(false);
        final ImageView imageView = disclaimerView.findViewById(R.id.cancel_image_disclaimer);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing the instructions abandons the exam before any timer starts or any result
                // is saved, opening MainActivity and finishing this screen.
                startActivity(new Intent(QuizStartingScreenActivity.this, MainActivity.class));
                finish();
            }
        });
        tvInstructions.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        // Plain text spaced with newlines, not HTML, aligned to the start of the view.
        tvInstructions.setText("Please Read the Instructions Carefully" + "\n\n\n\n" +
                "GENERAL INSTRUCTIONS:" + "\n\n" +
                "1. The clock will be set at the server. The countdown timer in the top right corner of the screen will display the remaining time available for you to complete the examination. When the timer reaches zero, the examination will end by itself. You will not be required to end or submit your examination." + "\n\n" +
                "2. The Questions Palette displayed on the right top side of the screen will show the status of each question using one of the following symbols:-" + "\n\n\n\n" +

                " a) White color code means You have not visited the question yet." + "\n\n" + "b) Red color code means You have not answered the question." + "\n\n" +
                " c) Green color code means You have answered the question." + "\n\n" + "d) Blue color code means You have NOT answered the question, but have marked the question for review." + "\n\n" +
                " e) Yellow color code means The question(s) \"Answered and Marked for Review\" will be considered for evaluation." + "\n\n\n\n" +
                "NAVIGATING TO A QUESTION:" + "\n\n" +
                "3. To answer a question, do the following:-" + "\n\n" +
                "4. Click on the question number in the Question Palette at the right of your screen to go to that numbered question directly. Note that using this option does NOT save your answer to the current question." + "\n\n" +
                "5. Click on SAVE & NEXT to save your answer for the current question and then go to the next question." + "\n\n" +
                "6. Click on MARK FOR REVIEW & NEXT to save your answer for the current question, mark it for review, and then go to the next question." + "\n\n\n\n" +
                "ANSWERING A QUESTION:" + "\n\n" +
                "7. Procedure for Answering a Multiple Choice Type Question:-" + "\n\n" +

                " i)  To select your answer, click on the button of one of the options." + "\n\n" +
                " ii) To deselect your chosen answer, click on the button of the chosen option again or click on the CLEAR response button." + "\n\n" +
                "iii) To change your chosen answer, click on the button of another option." + "\n\n" +
                "iv) To save your answer, you MUST click on the SAVE & NEXT button." + "\n\n" +
                " v) To mark the question for review, click on the MARK FOR REVIEW & NEXT button." + "\n\n\n\n" +
                "9. To change your answer to a question that has already been answered, first select that question for answering and then follow the procedure for answering that type of question." + "\n\n\n\n" +
                "NAVIGATING THROUGH SECTIONS:" + "\n\n" +
                "10. Sections in this question paper are displayed on the top bar of the screen. Questions in a section can be viewed by click on the section name. The section you are currently viewing is highlighted." + "\n\n" +
                "11. After clicking the Save & Next button on the last question for a section, you will automatically be taken." + "\n\n" +
                "12. You can shuffle between sections and questions anything during the examination as per your convenience only during the time stipulated." + "\n\n" +
                "13. If a candidate leaves the test in between his response till that time will be automatically saved and evaluation will be done on the same basis. Further RESUMPTION OF TEST WILL NOT BE ALLOWED IN ANY CIRCUMSTANCES." + "\n\n" +
                "14. Keep sufficient power/electricity backup. We are not responsible for any electricity power failure, so arrange backup solutions like UPS, Inverter, and Generator, etc... Laptop/notepads/ Mobiles must be fully charged having sufficient backup time during the exam." + "\n\n" +
                "15. If you read all the instructions very carefully, then you will not face any issue during your exam." + "\n\n\n\n" +
                "I have read and understood the instructions carefully and ready to proceed for the test." + "\n");

        final Button beginButton = disclaimerView.findViewById(R.id.button_begin);
        // Begin is the only path to startCountDown, so the clock runs only after the user accepts
        // the instructions. Dismissing first uncovers the question that is already drawn behind
        // the dialog.
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogForDisclaimer.dismiss();
                startCountDown();
            }
        });
        // Begin starts dimmed and disabled; the question-load callback enables it only after the
        // timing branch for the category has run.
        beginButton.setAlpha(0.5f);
        beginButton.setEnabled(false);

        toolbarText.setText(activityName);
        firebaseAuth = FirebaseAuth.getInstance();
        firebaseFirestore = FirebaseFirestore.getInstance();

        // Assumes a signed-in user; the uid keys this user's result path and rank entry.
        userId = firebaseAuth.getCurrentUser().getUid();

        // The paths are Users/<uid>/MockScore/<activityName> for this user's results and
        // NewAIR/<activityName> for ranks shared by all users. startDateTime is taken here, when
        // the screen is created, not when Begin is pressed.
        documentReference = firebaseFirestore.collection("Users").document(userId).collection("MockScore").document(activityName);
        documentReferenceAIR = firebaseFirestore.collection("NewAIR").document(activityName);
        startDateTime = new Date().toString();

        // startTime is taken before the request so the callback can measure the round trip. A
        // fetch slower than delay (5,000 ms) only shows a slow-connection toast; the exam still
        // proceeds.
        documentReferenceQuestions = firebaseFirestore.collection(examPath).document(activityName);
        final long startTime = System.currentTimeMillis();
        final long delay = 5000L;
        documentReferenceQuestions.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // On a failed fetch or a missing document nothing more happens. Begin
                        // stays disabled and no question is drawn, leaving the close icon as the
                        // only way out.
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (!document.exists()) {
                                return;
                            }
                            // The document is read twice. It is deserialized into
                            // QuestionFirebaseObject for the question content, and read raw as the
                            // Questions list only to get its size, which drives the count-based
                            // branches below.
                            questionFirebaseObject = document.toObject(QuestionFirebaseObject.class);
                            List<String> questions = (List<String>) document.get("Questions");
                            questionCountTotal = questions.size();

                            long endTime = System.currentTimeMillis();
                            long duration = endTime - startTime;
                            if (duration > delay) {
                                Toast.makeText(getApplicationContext(), "Your connection is slow. " + "Consider checking your network.", Toast.LENGTH_LONG).show();
                            }
                            // Each category sets totalMarks to the question count times the marks
                            // per correct answer used in populateUserInteractionPerQuestion; for
                            // AIAPGET, 100 × 4 = 400 and 120 × 4 = 480. Categories are matched
                            // with contains in this order, and the first match wins.
                            if (examCategory.contains("AIAPGET"))
                            {
                                // For AIAPGET counts other than 100 or 120, neither inner branch
                                // runs. The totals then keep their current values, and setMax and
                                // timeLeftInMillis take whatever the static countdown field
                                // already holds.
                                if (questionCountTotal == 100)
                                {
                                    totalMarks = 400;
                                    totalDuration = 60;
                                    COUNTDOWN_IN_MILLIS = 3600000L;
                                }
                                else if (questionCountTotal == 120)
                                {
                                    totalMarks = 480;
                                    totalDuration = 120;
                                    COUNTDOWN_IN_MILLIS = 7200000L;
                                }
                                progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                            }

                            else if (examCategory.contains("CG PSC 2022"))
                            {
                                // CG PSC scores 6 per question: 150 gives 900 marks in 180
                                // minutes, 100 gives 600 in 120 and 50 gives 300 in 60. Here
                                // setMax and timeLeftInMillis sit inside each branch, so any other
                                // count leaves the timer fields unchanged.
                                if (questionCountTotal == 150)
                                {
                                    totalMarks = 900;
                                    totalDuration = 180;
                                    COUNTDOWN_IN_MILLIS = 10800000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                                else if (questionCountTotal == 100)
                                {
                                    totalMarks = 600;
                                    totalDuration = 120;
                                    COUNTDOWN_IN_MILLIS = 7200000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                                else if (questionCountTotal == 50)
                                {
                                    totalMarks = 300;
                                    totalDuration = 60;
                                    COUNTDOWN_IN_MILLIS = 3600000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                            }
                            else if (examCategory.contains("JPSC 2022"))
                            {
                                // JPSC sets 100 marks and 60 minutes whatever the question count.
                                totalMarks = 100;
                                totalDuration = 60;
                                COUNTDOWN_IN_MILLIS = 3600000L;
                                progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                            }
                            else if (examCategory.contains("MP PSC 2022"))
                            {
                                // MP PSC scores 3 per question: 150 gives 450 marks in 180
                                // minutes, 100 gives 300 in 60 and 50 gives 150 in 30.
                                if (questionCountTotal == 150)
                                {
                                    totalMarks = 450;
                                    totalDuration = 180;
                                    COUNTDOWN_IN_MILLIS = 10800000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                                else if (questionCountTotal == 100)
                                {
                                    totalMarks = 300;
                                    totalDuration = 60;
                                    COUNTDOWN_IN_MILLIS = 3600000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                                else if (questionCountTotal == 50)
                                {
                                    totalMarks = 150;
                                    totalDuration = 30;
                                    COUNTDOWN_IN_MILLIS = 1800000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                            }
                            else if (examCategory.contains("UP PSC 2023"))
                            {
                                // UP PSC also scores 3 per question but allows 150 questions 120
                                // minutes, where MP PSC allows 180.
                                if (questionCountTotal == 150)
                                {
                                    totalMarks = 450;
                                    totalDuration = 120;
                                    COUNTDOWN_IN_MILLIS = 7200000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                                else if (questionCountTotal == 100)
                                {
                                    totalMarks = 300;
                                    totalDuration = 60;
                                    COUNTDOWN_IN_MILLIS = 3600000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                                else if (questionCountTotal == 50)
                                {
                                    totalMarks = 150;
                                    totalDuration = 30;
                                    COUNTDOWN_IN_MILLIS = 1800000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                            }
                            else if (examCategory.contains("NTET"))
                            {
                                // NTET scores 1 per question: 100 gives 100 marks in 120 minutes
                                // and 50 gives 50 in 60.
                                if (questionCountTotal == 100)
                                {
                                    totalMarks = 100;
                                    totalDuration = 120;
                                    COUNTDOWN_IN_MILLIS = 7200000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                                else if (questionCountTotal == 50)
                                {
                                    totalMarks = 50;
                                    totalDuration = 60;
                                    COUNTDOWN_IN_MILLIS = 3600000L;
                                    progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                    timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                                }
                            }
                            else
                            {
                                // Any other category gets the same values as a 120-question
                                // AIAPGET mock: 480 marks in 120 minutes.
                                totalMarks = 480;
                                totalDuration = 120;
                                COUNTDOWN_IN_MILLIS = 7200000L;
                                progressBarMockTimer.setMax((int) COUNTDOWN_IN_MILLIS);
                                timeLeftInMillis = COUNTDOWN_IN_MILLIS;
                            }
                            // Begin is enabled and question 0 drawn only after timing is set, so
                            // the screen behind the dialog is ready by the time the user starts.
                            beginButton.setAlpha(1.0f);
                            beginButton.setEnabled(true);
                            showQuestion();
                        }
                    }
                });

        // Next moves forward without changing the current question's status. On the last question
        // the counter stays put and the custom toast appears instead. Both paths redraw so the
        // highlight matches the map.
        buttonNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if (questionCounter != (questionCountTotal - 1))
                {
                    questionCounter++;
                    enableOrDisableOptionCardViews(true);
                }
                else
                {
                    showCustomAlert();
                }
                showQuestion();
                showQuestionStatus();
            }
        });

        buttonPrevious.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Relies on showQuestion disabling Previous at index 0 to keep the counter from
                // going below zero.
                questionCounter--;
                enableOrDisableOptionCardViews(true);
                showQuestion();
                showQuestionStatus();
            }
        });

        buttonSaveAndNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The entry for the current index exists because showQuestion created it, and
                // these buttons are enabled only once an option is chosen or restored. The status
                // is recorded before the counter moves, so it lands on the question the user just
                // answered.
                questionStatusMap.get(Integer.toString(questionCounter)).setSubmitButtonSelected("SAVE_AND_NEXT");

                if (questionCounter != (questionCountTotal - 1))
                {
                    questionCounter++;
                    enableOrDisableOptionCardViews(true);
                }
                else
                {
                    showCustomAlert();
                }

                showQuestion();
                showQuestionStatus();
            }
        });

        buttonClear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Clear resets the answer to 0 and the status to NEXT, so the question counts as
                // not answered and is left out of scoring. The evaluation label is recomputed here
                // because no redraw follows.
                if(questionStatusMap.containsKey(Integer.toString(questionCounter)))
                {
                    questionStatusMap.get(Integer.toString(questionCounter)).setSelectedAnswer(0);
                    questionStatusMap.get(Integer.toString(questionCounter)).setSubmitButtonSelected("NEXT");
                    countSaveAndNext_SaveAndMarkForReviewSelections();
                    totalSelectedForEvaluation.setText("Marked For Evaluation : " + (saveAndNextSelectionsCount + saveAndMarkForReviewSelectionCount));
                }

                // Removes the highlight, reopens the option cards and dims the submit group, which
                // matches the state of a fresh question.
                setDefaultBackgroundColorOptionCardViews();
                enableOrDisableOptionCardViews(true);
                enableOrDisableSubmitOptionSelected(false, 0.5f);
            }
        });

        buttonMarkForReviewAndNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // MARK_FOR_REVIEW_AND_NEXT keeps the selected option, but
                // populateUserInteractionPerQuestion does not score it; only the two save statuses
                // are scored.
                questionStatusMap.get(Integer.toString(questionCounter)).setSubmitButtonSelected("MARK_FOR_REVIEW_AND_NEXT");

                if (questionCounter != (questionCountTotal - 1))
                {
                    questionCounter++;
                    enableOrDisableOptionCardViews(true);
                }
                else
                {
                    showCustomAlert();
                }

                showQuestion();
                showQuestionStatus();
            }
        });

        buttonSaveAndMarkForReview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // SAVE_AND_MARK_FOR_REVIEW is scored like SAVE_AND_NEXT and also counts toward the
                // "Marked For Evaluation" total.
                questionStatusMap.get(Integer.toString(questionCounter)).setSubmitButtonSelected("SAVE_AND_MARK_FOR_REVIEW");

                if (questionCounter != (questionCountTotal - 1))
                {
                    questionCounter++;
                    enableOrDisableOptionCardViews(true);
                }
                else
                {
                    showCustomAlert();
                }

                showQuestion();
                showQuestionStatus();
            }
        });

        submitImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Opens the confirmation showing the current status counts; nothing is saved until
                // its Yes button is pressed.
                submitQuizDialog();
            }
        });

        navigationImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The palette fragment receives the question total and the status map so it can
                // show each question's state.
                QuestionNumberFragment questionNumberFragment = QuestionNumberFragment.newInstance("Mock","QuestionFragment", questionCountTotal, questionStatusMap);
                questionNumberFragment.show(getSupportFragmentManager(), "questionFragment");
            }
        });

        infoImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Shows the status counts as of the last recount, which every showQuestion call
                // and every Clear performs.
                questionAttemptStatusDialog();
            }
        });
    }

    /**
     * Reattaches the four option listeners on every showQuestion call, replacing the previous
     * ones. Each listener reads questionCounter when clicked, so the answer goes to whichever
     * question is shown. A click disables all cards, so one option stays chosen until Clear
     * reopens them, and it enables the submit group.
     */
    public void checkAnswer()
    {
        cardView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enableOrDisableOptionCardViews(false);
                enableOrDisableSubmitOptionSelected(true, 1.0f);

                // Options are stored as 1 to 4 in card order; 0 means no answer.
                questionStatusMap.get(Integer.toString(questionCounter)).setSelectedAnswer(1);

                cardView1.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        cardView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enableOrDisableOptionCardViews(false);
                enableOrDisableSubmitOptionSelected(true, 1.0f);

                questionStatusMap.get(Integer.toString(questionCounter)).setSelectedAnswer(2);

                cardView2.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        cardView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enableOrDisableOptionCardViews(false);
                enableOrDisableSubmitOptionSelected(true, 1.0f);

                questionStatusMap.get(Integer.toString(questionCounter)).setSelectedAnswer(3);

                cardView3.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        cardView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enableOrDisableOptionCardViews(false);
                enableOrDisableSubmitOptionSelected(true, 1.0f);

                questionStatusMap.get(Integer.toString(questionCounter)).setSelectedAnswer(4);

                cardView4.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }
        });
    }

    /**
     * Redraws the screen for questionCounter. It resets card colours, dims the submit group, sets
     * Previous and Next for the ends of the list, renders the question and options, creates the
     * map entry on a first visit and recounts statuses. It does not restore a saved selection;
     * showQuestionStatus, called after it, does that, so the two must run in that order.
     */
    public void showQuestion()
    {
        setDefaultBackgroundColorOptionCardViews();
        enableOrDisableSubmitOptionSelected(false, 0.5f);

        // At index 0 Previous is off, and at the last index Next is off. A single-question set
        // matches the first case, so Next stays enabled there.
        if (questionCounter == 0)
        {
            enableOrDisablePreviousButton(false, 0.5f);
            enableOrDisableNextButton(true, 1.0f);
        }
        else if (questionCounter == (questionCountTotal - 1))
        {
            enableOrDisableNextButton(false, 0.5f);
            enableOrDisablePreviousButton(true, 1.0f);
        }
        else
        {
            enableOrDisablePreviousButton(true, 1.0f);
            enableOrDisableNextButton(true, 1.0f);
        }

        // Guards the list access; an index at or beyond the total skips all drawing.
        if (questionCounter < questionCountTotal)
        {
            webViewQuestion.setBackgroundColor(Color.TRANSPARENT);

            // Wraps the stored question HTML in a page with white body text and justified
            // paragraphs and list items, over a transparent WebView background.
            String question = "<html><head>" +
                    "<style type=\"text/css\">body{color: #fff;}" +
                    "</style></head>" +
                    "<body><div class=\"job-details\">\n" +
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
                    questionFirebaseObject.Questions.get(questionCounter).getQuestion() +
                    "</body>" +
                    "</html>";

            // JavaScript is enabled for the question markup. "_n" in the stored text marks a line
            // break and becomes <br/> before the page is loaded with no base URL.
            webViewQuestion.getSettings().setJavaScriptEnabled(true);
            webViewQuestion.loadDataWithBaseURL(null, question.replace("_n", "<br/>"), "text/html", "utf-8", null);

            // Options go through processOptionText so the same "_n" breaks and inline tags also
            // render in a TextView.
            textView1.setText(processOptionText(questionFirebaseObject.Questions.get(questionCounter).getOption1()));
            textView2.setText(processOptionText(questionFirebaseObject.Questions.get(questionCounter).getOption2()));
            textView3.setText(processOptionText(questionFirebaseObject.Questions.get(questionCounter).getOption3()));
            textView4.setText(processOptionText(questionFirebaseObject.Questions.get(questionCounter).getOption4()));

            textViewQuestionsCount.setText("Questions : " + (questionCounter + 1) + "/" + questionCountTotal);

            buttonNext.setText("Next");

            // Only on a first visit: the entry starts as NEXT with no answer and zero time. It
            // copies the correct option from the question, so scoring never needs the question
            // list again.
            if(!questionStatusMap.containsKey(Integer.toString(questionCounter)))
            {
                QuestionStatusMock questionStatusMock = new QuestionStatusMock();
                questionStatusMock.setQuestionNumber(questionCounter);
                questionStatusMock.setSubmitButtonSelected("NEXT");
                questionStatusMock.setCorrectAnswer(questionFirebaseObject.Questions.get(questionCounter).getAnswerNr());
                questionStatusMock.setSelectedAnswer(0);
                questionStatusMock.setTimeUtilised(0L);
                questionStatusMap.put(Integer.toString(questionCounter), questionStatusMock);
            }

            checkAnswer();

            countSaveAndNext_SaveAndMarkForReviewSelections();

           totalSelectedForEvaluation.setText("Marked For Evaluation : " + (saveAndNextSelectionsCount + saveAndMarkForReviewSelectionCount));
        }
    }

    /**
     * Restores the saved state of the current question after showQuestion has reset it. It first
     * assumes an answer exists, locking the cards and enabling the submit group. The switch then
     * either undoes that for selectedAnswer 0 through the default case, or highlights the saved
     * card 1 to 4.
     */
    public void showQuestionStatus()
    {
        // Repeats the end-of-list button rules. At the last index Previous is not touched here and
        // keeps what showQuestion set.
        if (questionCounter == 0)
        {
            enableOrDisablePreviousButton(false, 0.5f);
        }
        else if (questionCounter == (questionCountTotal - 1))
        {
            enableOrDisableNextButton(false, 0.5f);
        }
        else
        {
            enableOrDisablePreviousButton(true, 1.0f);
            enableOrDisableNextButton(true, 1.0f);
        }

        if(questionStatusMap.containsKey(Integer.toString(questionCounter)))
        {
            enableOrDisableOptionCardViews(false);
            enableOrDisableSubmitOptionSelected(true, 1.0f);

            switch (questionStatusMap.get(Integer.toString(questionCounter)).getSelectedAnswer())
            {
                default:
                    enableOrDisableOptionCardViews(true);
                    enableOrDisableSubmitOptionSelected(false, 0.5f);
                    break;

                case 1:
                    cardView1.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    break;

                case 2:
                    cardView2.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    break;

                case 3:
                    cardView3.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    break;

                case 4:
                    cardView4.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    break;
            }
        }
    }

    /**
     * Counts down from timeLeftInMillis in one-second ticks. Each tick stores the remaining time,
     * redraws the clock and sets the bar to the elapsed time; with a 3,600,000 ms exam and
     * 3,000,000 ms left, progress is 600,000 of 3,600,000. On finish the clock is forced to zero,
     * the attempt is saved and the result dialog appears without asking.
     */
    public void startCountDown()
    {
        countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                timeLeftInMillis = millisUntilFinished;
                updateCountDownText();
                progressBarMockTimer.setProgress((int)(COUNTDOWN_IN_MILLIS - timeLeftInMillis));
            }

            @Override
            public void onFinish() {

                timeLeftInMillis = 0;
                updateCountDownText();
                savePerformanceDetails();
                viewResultDialog("Time Over\nThank you, Submitted Successfully.");
            }
        }.start();
    }

    /**
     * Splits the remaining milliseconds into clock fields: 3,725,000 ms gives 1 hour, 2 minutes
     * and 5 seconds, shown as 01:02:05. Hours wrap at 24, which none of the durations set here
     * reaches.
     */
    public void updateCountDownText()
    {
        long hours = (timeLeftInMillis / 3600000) % 24;
        long minutes = (timeLeftInMillis / 60000) % 60;
        long seconds = (timeLeftInMillis / 1000) % 60;

        String timeFormatted = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);

        textViewCountDown.setText(timeFormatted);
        // Below 300,000 ms (five minutes) the clock turns red; otherwise it returns to the colour
        // captured at creation.
        if (timeLeftInMillis < 300000)
        {
            textViewCountDown.setTextColor(Color.RED);
        }
        else
        {
            textViewCountDown.setTextColor(textColorDefaultCd);
        }
    }

    /**
     * Builds the result record and hands it to the Firestore save chain. That chain runs
     * asynchronously, so this method returns before anything is written.
     */
    private void savePerformanceDetails()
    {
        endDateTime = new Date().toString();
        // Time taken in whole seconds: a 3,600,000 ms exam with 1,234,567 ms left gives 3600 -
        // 1234 = 2366. On timeout timeLeftInMillis is 0, so the full duration is recorded.
        totalTimeTaken = (int) ((COUNTDOWN_IN_MILLIS / 1000) - (timeLeftInMillis / 1000));

        UserInteractionPerQuestion userInteractionPerQuestion = populateUserInteractionPerQuestion();

        // The status map is passed in along with the totals, times and counts.
        MockTestData mockTestData = new MockTestData(activityName, userInteractionPerQuestion.getCorrectAnswered(),userInteractionPerQuestion.getInCorrectAnswered()
                , userInteractionPerQuestion.getPositiveMarks(), userInteractionPerQuestion.getNegativeMarks(), userInteractionPerQuestion.getObtainedMarks(), startDateTime
                , endDateTime,userInteractionPerQuestion.getTotalQuestionsAttempted(), totalTimeTaken, totalDuration, questionCountTotal, totalMarks, questionStatusMap);

        int finalScore = userInteractionPerQuestion.getObtainedMarks();
        handleDeletionAndCreation(documentReference, activityName, userId, mockTestData, finalScore);
    }

    /**
     * Deletes every document currently in the collection and returns one Task that succeeds when
     * all the deletes succeed. The query result is fanned out into per-document deletes joined
     * with Tasks.whenAll; an empty collection gives an empty list, which completes at once. A
     * failed query or any failed delete sets the exception instead.
     */
    public Task<Void> deleteCollection(CollectionReference collectionRef) {

        final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();

        collectionRef
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        if (task.isSuccessful()) {
                            List<Task<Void>> deleteTasks = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                deleteTasks.add(document.getReference().delete());
                            }
                            Tasks.whenAll(deleteTasks)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                taskCompletionSource.setResult(null);
                                            } else {
                                                taskCompletionSource.setException(task.getException());
                                            }
                                        }
                                    });
                        } else {
                            taskCompletionSource.setException(task.getException());
                        }
                    }
                });

        return taskCompletionSource.getTask();
    }

    /**
     * Deletes only this document; in Firestore its subcollections stay, which is why
     * deleteCollection runs first.
     */
    public Task<Void> deleteDocument(DocumentReference documentRef) {
        return documentRef.delete();
    }

    /**
     * Decides whether stored results must be cleared before saving. If the result document exists
     * and its answered field is true, the "count <activityName>" subcollection and then the
     * document are deleted, and the new result is saved only after both succeed. Every other
     * successful read saves directly. A failed read or deletion is logged and nothing is saved.
     */
    public void handleDeletionAndCreation(final DocumentReference documentReference, final String activityName, final String userId,
                                          final MockTestData newDocument, final int finalScore) {

        documentReference.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Boolean answered = document.getBoolean("answered");
                                // Boolean.TRUE.equals treats a missing or null answered field the
                                // same as false.
                                if (Boolean.TRUE.equals(answered)) {
                                    CollectionReference userCollection = documentReference.collection("count "+activityName);
                                    deleteCollection(userCollection)
                                            .continueWithTask(new Continuation<Void, Task<Void>>() {
                                                @Override
                                                public Task<Void> then(@NonNull Task<Void> task) {

                                                    if (task.isSuccessful()) {
                                                        return deleteDocument(documentReference);
                                                    } else {
                                                        return Tasks.forException(task.getException());
                                                    }
                                                }
                                            })
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {

                                                    if (task.isSuccessful()) {
                                                        Log.d("Document and collection deleted", "Document and collection deleted for " + userId);
                                                        saveDataAfterDeletion(documentReference, userId, newDocument, finalScore);
                                                    } else {
                                                        Log.e("Deletion error", "Error deleting document and collection for " + userId, task.getException());
                                                    }
                                                }
                                            });
                                } else {
                                    saveDataAfterDeletion(documentReference, userId, newDocument, finalScore);
                                }
                            } else {
                                saveDataAfterDeletion(documentReference, userId, newDocument, finalScore);
                            }
                        } else {
                            Log.e("Document retrieval error", "Error retrieving document for " + userId, task.getException());
                        }
                    }
                });
    }

    /**
     * Reads the result document again and appends the new record to its stored list, or starts a
     * one-item list if the document is absent. It writes the list back with set, which replaces
     * the whole document. After a deletion the document is gone, so the list restarts with just
     * this attempt. The rank write starts alongside the result write, not after it.
     */
    public void saveDataAfterDeletion(final DocumentReference documentReference, final String userId, final MockTestData mockTestData, final int finalScore) {

        documentReference.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                        if (task.isSuccessful()) {
                            MockTestDataList mockTestDataList;
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                // Document exists, retrieve existing data
                                mockTestDataList = document.toObject(MockTestDataList.class);
                                // Appending to the deserialized list and writing it back keeps all
                                // earlier attempts for this mock.
                                List<MockTestData> mockTestDataListArray = mockTestDataList.getMockTestDataList();
                                mockTestDataListArray.add(mockTestData);
                            } else {
                                // Document doesn't exist, create a new MockTestDataList
                                List<MockTestData> mockTestDataListArray = new ArrayList<>();
                                mockTestDataListArray.add(mockTestData);
                                mockTestDataList = new MockTestDataList();
                                mockTestDataList.setMockTestDataList(mockTestDataListArray);
                            }
                            documentReference
                                    .set(mockTestDataList)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            if (task.isSuccessful()) {
                                                Log.d("Document saved", "New document saved for " + userId);
                                            } else {
                                                Log.e("Document save error", "Error saving new document for " + userId, task.getException());
                                            }
                                        }
                                    });
                            //for AIR
                            rank.put(userId, finalScore);
                            // The rank map is keyed by uid, so a later save replaces this user's
                            // score rather than adding a second one. The merge option leaves
                            // document fields outside the written AIR object in place.
                            documentReferenceAIR
                                    .set(new AIR(rank), SetOptions.merge())
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            if (task.isSuccessful()) {
                                                Log.d("AIR saved", "AIR saved for " + userId);
                                            } else {
                                                Log.e("AIR save error", "Error saving AIR for " + userId, task.getException());
                                            }
                                        }
                                    });
                        } else {
                            Log.e("document retrieval error", "Error retrieving document for " + userId, task.getException());
                        }
                    }
                });
    }

    /**
     * Cancelling the timer stops onTick and onFinish from running after the screen is gone;
     * otherwise onFinish would still save and try to show a dialog.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    /**
     * Only the up arrow is handled, by opening the submit dialog. Returning true marks every menu
     * item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                submitQuizDialog();

        }
        return true;
    }

    /**
     * Reached by a second back press within 1.5 seconds. Yes does not submit by itself; it opens
     * submitQuizDialog, so leaving still passes through the counts-and-confirm step. No just
     * closes this dialog and the exam continues.
     */
    private void submitDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Do you really want to exit ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitQuizDialog();
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialogExit = builder.create();
        alertDialogExit.show();
        alertDialogExit.getWindow().setBackgroundDrawableResource(R.color.basic_blue);
    }

    /**
     * Shows the five status counts from the last recount. Not visited is the total minus the four
     * tallies; with 100 questions and 30 map entries it is 70. This works because every entry
     * holds one of the four statuses.
     */
    public void questionAttemptStatusDialog()
    {
        final View attemptDialogView = LayoutInflater.from(QuizStartingScreenActivity.this).inflate(R.layout.info_dialog, null, false);
        notVisited = attemptDialogView.findViewById(R.id.not_visited);
        notAnswered = attemptDialogView.findViewById(R.id.not_answered);
        answered = attemptDialogView.findViewById(R.id.answered);
        markedForReview = attemptDialogView.findViewById(R.id.marked_for_review);
        answeredAndMarkedForReview = attemptDialogView.findViewById(R.id.answered_and_marked_for_review);

        notVisited.setText(String.valueOf(questionCountTotal - (nextSelectionsCount + saveAndNextSelectionsCount + markForReviewAndNextSelectionCount + saveAndMarkForReviewSelectionCount)));
        notAnswered.setText(String.valueOf(nextSelectionsCount));
        answered.setText(String.valueOf(saveAndNextSelectionsCount));
        markedForReview.setText(String.valueOf(markForReviewAndNextSelectionCount));
        answeredAndMarkedForReview.setText(String.valueOf(saveAndMarkForReviewSelectionCount));
        AlertDialog.Builder builder = new AlertDialog.Builder(QuizStartingScreenActivity.this);
        builder.setView(attemptDialogView);
        AlertDialog attemptDialog = builder.create();
        attemptDialog.show();
    }

    /**
     * Shows the same counts as the info dialog plus the mock name and total, with a confirm step.
     * Yes stops the timer before saving, so onFinish cannot save a second time, then shows the
     * result dialog. No only dismisses.
     */
    public void submitQuizDialog()
    {
        final View attemptDialogView = LayoutInflater.from(QuizStartingScreenActivity.this).inflate(R.layout.submit_quiz, null, false);
        tvSubmitDialogMockName = attemptDialogView.findViewById(R.id.tv_submit_dialog_mock_name);
        tvSubmitDialogTotalQuestions = attemptDialogView.findViewById(R.id.tv_submit_dialog_total_questions);
        tvSubmitDialogAnswered = attemptDialogView.findViewById(R.id.tv_submit_dialog_answered);
        tvSubmitDialogNotAnswered = attemptDialogView.findViewById(R.id.tv_submit_dialog_not_answered);
        tvSubmitDialogMarkedForReview = attemptDialogView.findViewById(R.id.tv_submit_dialog_marked_for_review);
        tvSubmitDialogAnsweredAndMarkedForReview = attemptDialogView.findViewById(R.id.tv_submit_dialog_answered_and_marked_for_review);
        tvSubmitDialogNotVisited = attemptDialogView.findViewById(R.id.tv_submit_dialog_not_visited);
        btnSubmitDialogYes = attemptDialogView.findViewById(R.id.btn_submit_dialog_yes);
        btnSubmitDialogNo = attemptDialogView.findViewById(R.id.btn_submit_dialog_no);

        tvSubmitDialogTotalQuestions.setText(String.valueOf(questionCountTotal));
        tvSubmitDialogMockName.setText(activityName);
        tvSubmitDialogNotVisited.setText(String.valueOf(questionCountTotal - (nextSelectionsCount + saveAndNextSelectionsCount + markForReviewAndNextSelectionCount + saveAndMarkForReviewSelectionCount)));
        tvSubmitDialogNotAnswered.setText(String.valueOf(nextSelectionsCount));
        tvSubmitDialogAnswered.setText(String.valueOf(saveAndNextSelectionsCount));
        tvSubmitDialogMarkedForReview.setText(String.valueOf(markForReviewAndNextSelectionCount));
        tvSubmitDialogAnsweredAndMarkedForReview.setText(String.valueOf(saveAndMarkForReviewSelectionCount));
        AlertDialog.Builder builder = new AlertDialog.Builder(QuizStartingScreenActivity.this);
        builder.setView(attemptDialogView);
        final AlertDialog attemptDialog = builder.create();
        attemptDialog.show();

        btnSubmitDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                countDownTimer.cancel();
                savePerformanceDetails();
                attemptDialog.dismiss();
                viewResultDialog("Thank you, Submitted Successfully.");
            }
        });

        btnSubmitDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                attemptDialog.dismiss();
            }
        });
    }

    /**
     * Recomputes all four tallies from scratch over the map's values, so repeated calls give the
     * same result. Entries are counted by their current status only: a question that Clear turns
     * from SAVE_AND_NEXT to NEXT moves from answered to not answered on the next call.
     */
    private void countSaveAndNext_SaveAndMarkForReviewSelections()
    {
        int countNextSelection = 0, countSaveAndNextSelection = 0, countSaveAndMarkForReviewSelection = 0, countMarkForReviewAndNextSelection = 0;

        ArrayList<QuestionStatusMock> arrayList = new ArrayList<>(questionStatusMap.values());

        for (QuestionStatusMock questionStatusMock : arrayList)
        {
            if (questionStatusMock.getSubmitButtonSelected().equals("NEXT"))
            {
                countNextSelection++;
            }
            else if (questionStatusMock.getSubmitButtonSelected().equals("SAVE_AND_NEXT"))
            {
                countSaveAndNextSelection++;
            }
            else if (questionStatusMock.getSubmitButtonSelected().equals("SAVE_AND_MARK_FOR_REVIEW"))
            {
                countSaveAndMarkForReviewSelection++;
            }
            else if (questionStatusMock.getSubmitButtonSelected().equals("MARK_FOR_REVIEW_AND_NEXT"))
            {
                countMarkForReviewAndNextSelection++;
            }
        }

        nextSelectionsCount = countNextSelection;
        saveAndNextSelectionsCount = countSaveAndNextSelection;
        saveAndMarkForReviewSelectionCount = countSaveAndMarkForReviewSelection;
        markForReviewAndNextSelectionCount = countMarkForReviewAndNextSelection;
    }

    /**
     * Scores only entries saved with SAVE_AND_NEXT or SAVE_AND_MARK_FOR_REVIEW. NEXT and
     * MARK_FOR_REVIEW_AND_NEXT entries are ignored even when an option is selected, and unvisited
     * questions have no entry at all. A scored entry is correct when the chosen option equals the
     * stored correct one.
     */
    private UserInteractionPerQuestion populateUserInteractionPerQuestion()
    {
        UserInteractionPerQuestion userInteractionPerQuestion = new UserInteractionPerQuestion();
        int countCorrect = 0, countInCorrect = 0, countPositiveMarks = 0, countNegativeMarks = 0, countObtainedMarks = 0, countTotalQuestionsAttempted = 0;

        ArrayList<QuestionStatusMock> arrayList = new ArrayList<>(questionStatusMap.values());

        for (QuestionStatusMock questionStatusMock : arrayList)
        {
            if (questionStatusMock.getSubmitButtonSelected().equals("SAVE_AND_NEXT") || questionStatusMock.getSubmitButtonSelected().equals("SAVE_AND_MARK_FOR_REVIEW"))
            {

                if (questionStatusMock.getSelectedAnswer() == questionStatusMock.getCorrectAnswer())
                {
                    // Marks per correct answer by category: AIAPGET 4, CG PSC 6, JPSC 1, MP and UP
                    // PSC 3, NTET 1 and any other 4. Positive and obtained marks always rise
                    // together.
                    if (examCategory.contains("AIAPGET")) {
                        countObtainedMarks += 4;
                        countPositiveMarks += 4;
                    } else {
                        if (examCategory.contains("CG PSC 2022")) {
                            countObtainedMarks += 6;
                            countPositiveMarks += 6;
                        } else {
                            if (examCategory.contains("JPSC 2022")) {
                                countObtainedMarks += 1;
                                countPositiveMarks += 1;
                            } else {
                                if (examCategory.contains("MP PSC 2022") || examCategory.contains("UP PSC 2023")) {
                                    countObtainedMarks += 3;
                                    countPositiveMarks += 3;
                                } else if (examCategory.contains("NTET")) {
                                    countObtainedMarks += 1;
                                    countPositiveMarks += 1;
                                } else {
                                    countObtainedMarks += 4;
                                    countPositiveMarks += 4;
                                }
                            }
                        }
                    }
                    countCorrect++;
                }
                else
                {
                    // Penalty per wrong saved answer: CG PSC 2, JPSC and NTET none, every other
                    // category 1. For AIAPGET, 3 correct and 2 wrong give 12 positive, 2 negative,
                    // 10 obtained and 5 attempted.
                    if (examCategory.contains("CG PSC 2022")) {
                        countObtainedMarks -= 2;
                        countNegativeMarks += 2;
                    } else {
                        // JPSC and NTET have no negative marking
                        if (examCategory.contains("JPSC 2022") || examCategory.contains("NTET")) {
                        } else {
                            countObtainedMarks -= 1;
                            countNegativeMarks += 1;
                        }
                    }
                    countInCorrect++;
                }
                // Attempted counts saved answers only, right or wrong.
                countTotalQuestionsAttempted++;
            }
        }

        userInteractionPerQuestion.setCorrectAnswered(countCorrect);
        userInteractionPerQuestion.setInCorrectAnswered(countInCorrect);
        userInteractionPerQuestion.setPositiveMarks(countPositiveMarks);
        userInteractionPerQuestion.setNegativeMarks(countNegativeMarks);
        userInteractionPerQuestion.setObtainedMarks(countObtainedMarks);
        userInteractionPerQuestion.setObtainedMarks(countObtainedMarks);
        userInteractionPerQuestion.setTotalQuestionsAttempted(countTotalQuestionsAttempted);

        return userInteractionPerQuestion;
    }

    /**
     * Final, non-cancelable dialog shown after every submit, titled differently for timeout and
     * manual submit. View result and Change rating stay disabled until a smiley is picked, so the
     * user must rate before moving on.
     */
    public void viewResultDialog(String title)
    {
        final View resultDialogView = LayoutInflater.from(QuizStartingScreenActivity.this).inflate(R.layout.submitted, null, false);
        final TextView changeRating = resultDialogView.findViewById(R.id.changeRating);

        viewResult = resultDialogView.findViewById(R.id.button_view_result);
        smileyRating = resultDialogView.findViewById(R.id.smiley_rating);

        viewResult.setAlpha(0.5f);
        viewResult.setEnabled(false);
        changeRating.setAlpha(0.5f);
        changeRating.setEnabled(false);

        final TextView tvSubmitted = resultDialogView.findViewById(R.id.tv_submitted);
        tvSubmitted.setText(title);

        smileyRating.setSmileySelectedListener(new SmileyRating.OnSmileySelectedListener() {
            @Override
            public void onSmileySelected(SmileyRating.Type type) {

                // Locking the widget means one rating is counted until Change rating unlocks it
                // again.
                smileyRating.disallowSelection(true);
                viewResult.setAlpha(1.0f);
                viewResult.setEnabled(true);
                changeRating.setAlpha(1.0f);
                changeRating.setEnabled(true);

                ratingSelected = type.getRating();
                // The rating is stored on the user's result document under "rating
                // <activityName>", then added to the shared sum in the rating collection; if that
                // rating document does not exist, nothing is added.
                documentReference.update("rating " + activityName, ratingSelected);
                firebaseFirestore.collection("rating")
                        .document(activityName)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                if (task.isSuccessful()) {

                                    DocumentSnapshot document = task.getResult();
                                    if (!document.exists()) {
                                        return;
                                    }

                                    // A missing sum counts as 0. Firestore returns whole numbers
                                    // as Long, which is why the field value is cast.
                                    long existingRatingSum = document.get("ratingSum "+activityName) != null ? (long) document.get("ratingSum "+activityName) : 0;
                                    // Update the "ratingSum" field by adding the new rating
                                    firebaseFirestore.collection("rating")
                                            .document(activityName)
                                            .update("ratingSum "+activityName, existingRatingSum + ratingSelected);
                                }
                            }
                        });
            }
        });

        changeRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Unlocks the smiley and takes the previous rating back out of the sum, so a
                // select, change, select sequence leaves only the latest rating. Choosing 4,
                // changing, then choosing 5 gives a net +5. Both buttons are disabled again until
                // a new choice.
                smileyRating.disallowSelection(false);
                changeRating.setAlpha(0.5f);
                changeRating.setEnabled(false);
                viewResult.setAlpha(0.5f);
                viewResult.setEnabled(false);

                firebaseFirestore.collection("rating")
                        .document(activityName)
                        .get()
                        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                                if (task.isSuccessful()) {

                                    DocumentSnapshot document = task.getResult();
                                    if (!document.exists()) {
                                        return;
                                    }

                                    long existingRatingSum = document.get("ratingSum "+activityName) != null ? (long) document.get("ratingSum "+activityName) : 0;
                                    // Update the "ratingSum" field by subtracting the previous rating
                                    firebaseFirestore.collection("rating")
                                            .document(activityName)
                                            .update("ratingSum "+activityName, existingRatingSum - ratingSelected);
                                }
                            }
                        });
            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(QuizStartingScreenActivity.this);
        builder.setView(resultDialogView);
        final AlertDialog alertDialogForResultView = builder.create();
        alertDialogForResultView.show();
        alertDialogForResultView.setCancelable(false);

        viewResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QuizStartingScreenActivity.this, MockScoresActivity.class);
                // The scores screen receives the exam category, not the mock name, under
                // ActivityName, together with the mock type. Finishing removes the exam screen
                // from the back stack.
                intent.putExtra("ActivityName", examCategory);
                intent.putExtra("MockType", mockType);
                startActivity(intent);
                finish();
            }
        });
    }

    private void showVideoAd() {

        // Shows the rewarded ad only if one has loaded; otherwise it just logs. The content
        // callback clears mRewardedAd once the ad appears.
        if (mRewardedAd != null) {
            Activity activityContext = QuizStartingScreenActivity.this;
            mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                }
            });
        } else {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    public void onBackPressed() {
        // The first press only arms a 1.5-second window and shows a toast; a second press within
        // it opens the exit confirmation. super is never called, so back never closes the exam
        // directly.
        if (doubleBackToExit) {
            submitDialog();
        } else {
            this.doubleBackToExit = true;
            Toast.makeText(QuizStartingScreenActivity.this, "Press again to exit", Toast.LENGTH_SHORT).show();

            // The no-argument Handler posts to the current thread's looper, clearing the flag
            // after 1,500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExit = false;
                }
            }, 1500);
        }
    }

    /**
     * Shown when a forward button is pressed on the last question: a toast with a custom view,
     * centered, for the long duration.
     */
    public void showCustomAlert() {

        Context context = getApplicationContext();
        LayoutInflater inflater = getLayoutInflater();
        View customView = inflater.inflate(R.layout.toast_layout, null);
        Toast toast = new Toast(context);
        toast.setView(customView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Changes enabled state only; card colours are reset separately.
     */
    private void enableOrDisableOptionCardViews(boolean status) {
        cardView1.setEnabled(status);
        cardView2.setEnabled(status);
        cardView3.setEnabled(status);
        cardView4.setEnabled(status);
    }

    private void setDefaultBackgroundColorOptionCardViews() {
        cardView1.setCardBackgroundColor(bgColorDefaultCv);
        cardView2.setCardBackgroundColor(bgColorDefaultCv);
        cardView3.setCardBackgroundColor(bgColorDefaultCv);
        cardView4.setCardBackgroundColor(bgColorDefaultCv);
    }

    /**
     * Save and next, mark for review and next, save and mark for review, and Clear always change
     * together. They are enabled at full opacity once an option is chosen and disabled at half
     * opacity otherwise.
     */
    private void enableOrDisableSubmitOptionSelected(boolean status, float alpha) {
        buttonSaveAndNext.setEnabled(status);
        buttonMarkForReviewAndNext.setEnabled(status);
        buttonSaveAndMarkForReview.setEnabled(status);
        buttonClear.setEnabled(status);

        buttonSaveAndNext.setAlpha(alpha);
        buttonMarkForReviewAndNext.setAlpha(alpha);
        buttonSaveAndMarkForReview.setAlpha(alpha);
        buttonClear.setAlpha(alpha);
    }

    private void enableOrDisableNextButton(boolean status, float alpha) {
        buttonNext.setEnabled(status);
        buttonNext.setAlpha(alpha);
    }

    private void enableOrDisablePreviousButton(boolean status, float alpha) {
        buttonPrevious.setEnabled(status);
        buttonPrevious.setAlpha(alpha);
    }

    /**
     * Renders option text as HTML only when it contains "_n", <i>, <b> or <br>; "_n" becomes <br>,
     * so "A_nB" shows as two lines. The tag replacements map each tag to itself and leave the text
     * as it is. Text with none of the four markers, including text with only <sup>, is returned
     * unparsed and shows its tags literally.
     */
    private CharSequence processOptionText(String text)
    {
        if (text.contains("_n") || text.contains("<i>") || text.contains("<b>") || text.contains("<br>"))
        {
            return Html.fromHtml(text.replaceAll("_n", "<br>").replaceAll("<i>", "<i>").replaceAll("</i>", "</i>")
                    .replaceAll("<b>", "<b>").replaceAll("</b>", "</b>").replaceAll("<sup>", "<sup>").replaceAll("</sup>", "</sup>").replaceAll("<br>", "<br>"));
        }

        return text;
    }
}
