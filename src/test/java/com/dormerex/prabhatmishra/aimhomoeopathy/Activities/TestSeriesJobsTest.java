/*
 * Seeds Firestore documents under database/ and Users/, opens each test-series screen through
 * build, and drives it with clicks and looper idling. Results are read from visible view text,
 * queued started intents, the Bookmark SharedPreferences and the stored score documents. paper
 * writes a question document that testIntent then opens, and begin presses the confirm button that
 * the test screen shows first. The static helpers here are also imported by TestSeriesRulesTest.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebase;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatus;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The test-series jobs as their users run them: lists, a test, its summary and the bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class TestSeriesJobsTest {

    /**
     * Used both as the question document name under database/ and as the ActivityName extra, so
     * both must stay the same.
     */
    static final String PAPER = "AIAPGET Test Series 1";

    @Before
    public void setUp() {
        reset();
        // reset does not touch SharedPreferences, so bookmarks are cleared here; commit writes
        // synchronously, so the clear is finished before the test runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("Bookmark", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** A paper whose questions all have the given answers, in order. */
    static void paper(String name, Integer... answers) {
        // Question i+1 gets options a i to d i, so paper("X", 1, 2) stores "Question 2" with
        // options a1, b1, c1 and d1 and AnswerNr 2.
        List<Object> questions = new ArrayList<>();
        for (int i = 0; i < answers.length; i++) {
            // AnswerNr is written as a long, the type Firestore uses for whole numbers.
            questions.add(map("Question", "Question " + (i + 1), "Option1", "a" + i, "Option2", "b" + i,
                    "Option3", "c" + i, "Option4", "d" + i, "AnswerNr", (long) answers[i], "Description", "Why " + (i + 1)));
        }
        put("database/" + name, map("Questions", questions));
    }

    /**
     * ParentActivityName is always AIAPGET here, which is why saved bookmarks report that parent.
     */
    static Intent testIntent(String name) {
        return new Intent(RuntimeEnvironment.getApplication(), TestSeriesActivity.class)
                .putExtra("ActivityName", name).putExtra("ParentActivityName", "AIAPGET");
    }

    static void begin() {
        // Clicks the yes button of the most recent dialog, which must be the test's start
        // confirmation, then idles so the start takes effect.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm__yes_dialog).performClick();
        idle();
    }

    /**
     * Walks the tree depth first, parent before children, and appends each shown TextView's text
     * followed by '|'; a layout holding TextViews "A" and "B" gives "A|B|". Buttons count because
     * they extend TextView.
     */
    static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view.isShown() && view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * The id must name a TextView in the activity's layout; otherwise the cast or the getText call
     * fails.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * RecyclerView only binds view holders once it is measured and laid out; a height of four
     * screens leaves room for every row of these short lists, so findViewHolderForAdapterPosition
     * finds each one.
     */
    static RecyclerView laidOut(RecyclerView recyclerView) {
        recyclerView.measure(1080, 1920 * 4);
        recyclerView.layout(0, 0, 1080, 1920 * 4);
        return recyclerView;
    }

    /**
     * Reads the card's default background colour, which the tests compare with the custom_red and
     * custom_green resources.
     */
    static int colour(Activity activity, int cardId) {
        return ((androidx.cardview.widget.CardView) activity.findViewById(cardId)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void subjectWiseMcqListsGroupsAndOpensATest() {
        // The title map ties subject labels to image URLs, and each subject key maps test names to
        // minutes; HashMap keys carry no order, so any ordering seen on screen comes from the
        // activity.
        put("database/TestList", map("title Subject Wise MCQ", map("02 Physiology", "https://img/p.png", "01 Anatomy", "https://img/a.png"),
                "Anatomy", map("Bones 2", 30L, "Bones 1", 30L), "Physiology", map("Cells", 30L)));
        paper("Bones 2", 1);
        Activity list = build(new Intent(RuntimeEnvironment.getApplication(), Sub_Wise_MCQ.class)
                .putExtra("ActivityName", "Subject Wise MCQ").putExtra("FilterType", "None"));
        idle();
        ExpandableListView groups = list.findViewById(R.id.expandableListView);
        // Only Anatomy is expanded, so its two tests appear between the group rows and the
        // Physiology tests stay hidden.
        groups.expandGroup(0);
        groups.measure(1080, 1920);
        groups.layout(0, 0, 1080, 1920);
        assertTrue(texts(groups).startsWith("Anatomy|2 Tests|Bones 1|Bones 2|Physiology|1 Tests|"));

        // Flat child 2 is Bones 2, after the Anatomy header at 0 and Bones 1 at 1; the start
        // carries the test name and its category as parent.
        groups.performItemClick(groups.getChildAt(2), 2, 0);
        idle();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(TestSeriesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Bones 2", started.getStringExtra("ActivityName"));
        assertEquals("Subject Wise MCQ", started.getStringExtra("ParentActivityName"));
    }

    @Test
    public void paperListShowsCountsAndMinutesAndOpensATest() {
        // The questionCount list pairs with the papers in name order, so Paper A shows 25
        // questions and its 10 minutes, and Paper B shows 50 and 60.
        put("database/TestList", map("AIAPGET", map("Paper B", 60L, "Paper A", 10L), "questionCount AIAPGET", Arrays.asList(25L, 50L)));
        Activity papers = build(new Intent(RuntimeEnvironment.getApplication(), TestSeriesQuestionsActivity.class)
                .putExtra("ActivityName", "AIAPGET").putExtra("FilterType", "None"));
        idle();
        RecyclerView rows = laidOut(papers.findViewById(R.id.recyclerViewTestSeriesQuestionsActivity));
        assertEquals("Paper A|25 Questions (10 minutes)|Paper B|50 Questions (60 minutes)|", texts(rows));

        // Row 1 is Paper B, and its intent names AIAPGET as the parent.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(papers).getNextStartedActivity();
        assertEquals(TestSeriesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Paper B", started.getStringExtra("ActivityName"));
        assertEquals("AIAPGET", started.getStringExtra("ParentActivityName"));
    }

    @Test
    public void listsOfACategoryMissingFromTestListCloseWithAMessage() {
        // TestList has no CCRH key, so the paper list closes and shows the load-failure toast.
        put("database/TestList", map("AIAPGET", map("Paper A", 10L), "questionCount AIAPGET", Arrays.asList(25L)));
        Activity papers = build(new Intent(RuntimeEnvironment.getApplication(), TestSeriesQuestionsActivity.class)
                .putExtra("ActivityName", "CCRH").putExtra("FilterType", "None"));
        idle();
        assertTrue(papers.isFinishing());
        assertEquals("Could not load. Please try again.", ShadowToast.getTextOfLatestToast());

        // The same document has no "title Subject Wise MCQ" key, so the subject list closes as
        // well.
        Activity groups = build(new Intent(RuntimeEnvironment.getApplication(), Sub_Wise_MCQ.class)
                .putExtra("ActivityName", "Subject Wise MCQ").putExtra("FilterType", "None"));
        idle();
        assertTrue(groups.isFinishing());
    }

    @Test
    public void aTestStartsOnlyOnceItsQuestionsHaveLoaded() {
        signIn("+911234567890");
        Integer[] answers = new Integer[25];
        Arrays.fill(answers, 1);
        paper("Paper 25", answers);
        // Only create runs, so the question fetch has not completed and the confirm button starts
        // disabled.
        ActivityController<TestSeriesActivity> loading = Robolectric.buildActivity(TestSeriesActivity.class, testIntent("Paper 25")).create();
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm__yes_dialog);
        assertFalse(confirm.isEnabled());
        // Once the rest of the lifecycle has run and the looper idles, the questions are loaded
        // and confirm is enabled.
        loading.start().resume().visible();
        idle();
        assertTrue(confirm.isEnabled());

        // No document exists for Paper 26, so the test screen closes with the same toast.
        Activity missing = build(testIntent("Paper 26"));
        idle();
        assertTrue(missing.isFinishing());
        assertEquals("Could not load. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void descriptionSheetKeepsItsTextWhenTheScreenIsRecreated() {
        signIn("+911234567890");
        paper(PAPER, 1, 2, 3);
        ActivityController<TestSeriesActivity> controller = Robolectric.buildActivity(TestSeriesActivity.class, testIntent(PAPER)).setup();
        begin();
        // Answering first lets the description open; after recreate, the sheet must come back from
        // the fragment manager under its tag, still holding question 1's "Why 1".
        controller.get().findViewById(R.id.option_1_test_series_new).performClick();
        controller.get().findViewById(R.id.descriptionButtonTestSeries).performClick();
        idle();
        controller.recreate();
        idle();
        DialogFragment sheet = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("description");
        WebView description = sheet.getView().findViewById(R.id.webView);
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Why 1"));
        // Cancelling closes the restored sheet so it does not carry into later tests.
        sheet.getDialog().cancel();
    }

    @Test
    public void takingATestAnswersJumpsPausesBookmarksAndSubmits() {
        String uid = signIn("+911234567890");
        paper(PAPER, 1, 2, 3);
        Activity test = build(testIntent(PAPER));
        begin();
        // Three questions give a 90-minute timer, shown one second in as 89:59.
        assertEquals("Questions : 1/3", text(test, R.id.question_number_test_series));
        assertEquals("89:59", text(test, R.id.timeout_test_series));

        // Option 2 is wrong because the answer is 1, so it turns red, the correct option turns
        // green, the options lock and the score stays 0; question 1 is then bookmarked.
        test.findViewById(R.id.option_2_test_series_new).performClick();
        assertEquals(test.getColor(R.color.custom_red), colour(test, R.id.option_2_test_series_new));
        assertEquals(test.getColor(R.color.custom_green), colour(test, R.id.option_1_test_series_new));
        assertFalse(test.findViewById(R.id.option_1_test_series_new).isEnabled());
        assertEquals("Score:0", text(test, R.id.total_score_test_series));
        test.findViewById(R.id.bookmark_image).performClick();

        test.findViewById(R.id.navigationIvTestSeries).performClick();
        idle();
        DialogFragment palette = (DialogFragment) ((FragmentActivity) test).getSupportFragmentManager().findFragmentByTag("questionFragment");
        // The palette's third number card (adapter position 2) jumps straight to question 3, where
        // option 3 is correct and the score rises to 1.
        laidOut(palette.getView().findViewById(R.id.recyclerViewQuestionNumber)).findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.cardview_numbers).performClick();
        idle();
        assertEquals("Questions : 3/3", text(test, R.id.question_number_test_series));
        test.findViewById(R.id.option_3_test_series_new).performClick();
        assertEquals("Score:1", text(test, R.id.total_score_test_series));

        // Ten seconds run on the clock; opening the description then pauses the timer, so thirty
        // further seconds leave the text unchanged.
        idleFor(10);
        test.findViewById(R.id.descriptionButtonTestSeries).performClick();
        idle();
        String paused = text(test, R.id.timeout_test_series);
        idleFor(30);
        assertEquals(paused, text(test, R.id.timeout_test_series));
        ((DialogFragment) ((FragmentActivity) test).getSupportFragmentManager().findFragmentByTag("description")).getDialog().cancel();
        // Cancelling the sheet resumes the timer, so five more seconds change the text.
        idleFor(5);
        assertNotEquals(paused, text(test, R.id.timeout_test_series));

        shadowOf(test).clickMenuItem(R.id.submit_test_sheet);
        Intent summary = shadowOf(test).getNextStartedActivity();
        assertEquals(SummaryTestSeries.class.getName(), summary.getComponent().getClassName());
        assertEquals(1, summary.getIntExtra("Score", -1));
        assertEquals(3, summary.getIntExtra("TotalQuestions", -1));
        // TotalTimeTaken is 10 + 5 = 15 running seconds; the 30 paused seconds are left out.
        assertEquals(15, summary.getIntExtra("TotalTimeTaken", -1));
        assertTrue(summary.getStringExtra("QuestionStatus").contains("\"OptionSelected\":3"));
        assertTrue(test.isFinishing());
        SharedPreferences bookmarks = test.getSharedPreferences("Bookmark", Context.MODE_PRIVATE);
        // Only the bookmark made on question 1 is saved, holding the wrong pick 2 and the parent
        // from testIntent.
        QuestionFirebase[] saved = new Gson().fromJson(bookmarks.getString("Bookmark Questions", ""), QuestionFirebase[].class);
        assertEquals(1, saved.length);
        assertEquals(1, saved[0].getQuestionNumber());
        assertEquals(2, saved[0].getYourAnswer());
        assertEquals("AIAPGET", saved[0].getParentActivityName());
        // Submitting also writes a score document under the user.
        assertTrue(read("Users/" + uid + "/TestScore/" + PAPER).exists());
    }

    @Test
    public void summaryShowsTheResultAndOpensBookmarks() {
        String uid = signIn("+911234567890");
        paper(PAPER, 1, 2, 3);
        // A stored best of 3 in 40 seconds is what the high-score field must show.
        put("Users/" + uid + "/TestScore/" + PAPER, map("highScore0", 3L, "timeTaken0", 40L));
        QuestionStatus first = new QuestionStatus();
        first.setAnswered(true);
        first.setOptionSelected(4);
        first.setCorrectAnswer(1);
        Activity summary = build(new Intent(RuntimeEnvironment.getApplication(), SummaryTestSeries.class)
                .putExtra("Score", 1).putExtra("TotalQuestions", 3).putExtra("ActivityName", PAPER)
                .putExtra("TotalTimeTaken", 135).putExtra("QuestionStatus", new Gson().toJson(Arrays.asList(first))));
        idle();
        // Correct shows Score 1, incorrect shows 2, which equals 3 − 1, and 135 seconds display as
        // 2 minutes 15 seconds.
        assertEquals("1", text(summary, R.id.tv_correct_test_series));
        assertEquals("2", text(summary, R.id.tv_incorrect_test_series));
        assertEquals("1", text(summary, R.id.tv_current_score_test_series));
        assertEquals("3", text(summary, R.id.tv_high_score_test_series));
        assertEquals("2 minutes 15 seconds", text(summary, R.id.tv_total_time_test_series));

        summary.findViewById(R.id.btnSummary).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The summary rows list every question of the paper, so Q. 3 appears even though only one
        // status entry was sent; the 1 and 4 are question 1's correct answer and chosen option.
        String rows = texts(laidOut(dialog.findViewById(R.id.recyclerViewTestSeriesSummary)));
        assertTrue(rows, rows.contains("Q. 1|1) a0|2) b0|3) c0|4) d0|"));
        assertTrue(rows, rows.contains("|1|") && rows.contains("|4|") && rows.contains("Q. 3|"));
        dialog.dismiss();

        // The bookmark button opens the bookmark categories and closes the summary.
        summary.findViewById(R.id.btnBookmark).performClick();
        Intent bookmarks = shadowOf(summary).getNextStartedActivity();
        assertEquals(BookmarkCategoryList.class.getName(), bookmarks.getComponent().getClassName());
        assertEquals("Bookmarks", bookmarks.getStringExtra("ActivityName"));
        assertTrue(summary.isFinishing());
    }

    @Test
    public void summaryOfATestWithNoStoredScoresShowsTheResult() {
        signIn("+911234567890");
        Activity summary = build(new Intent(RuntimeEnvironment.getApplication(), SummaryTestSeries.class)
                .putExtra("Score", 2).putExtra("TotalQuestions", 3).putExtra("ActivityName", PAPER)
                .putExtra("TotalTimeTaken", 135).putExtra("QuestionStatus", "[]"));
        idle();
        assertEquals("2", text(summary, R.id.tv_current_score_test_series));
        // With no score document for the user, the high-score field stays empty while the current
        // score still shows.
        assertEquals("", text(summary, R.id.tv_high_score_test_series));
    }

    /**
     * Every bookmark built here has correct answer 2 and chosen answer 3, so each row must show
     * "Correct Answer : 2|Your Answer : 3|".
     */
    static QuestionFirebase bookmark(String test, String parent, int number) {
        QuestionFirebase question = new QuestionFirebase();
        question.setQuestion("Question " + number);
        question.setOption1("a");
        question.setOption2("b");
        question.setOption3("c");
        question.setOption4("d");
        question.setAnswerNr(2);
        question.setYourAnswer(3);
        question.setQuestionNumber(number);
        question.setActivityName(test);
        question.setParentActivityName(parent);
        return question;
    }

    @Test
    public void bookmarksGroupByTestListAndDelete() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("Bookmark", Context.MODE_PRIVATE);
        // Paper B is stored first, yet the categories must show Paper A first; Paper B's row takes
        // the Boericke image from its parent name.
        preferences.edit().putString("Bookmark Questions", new Gson().toJson(Arrays.asList(bookmark("Paper B", "Boericke", 4),
                bookmark("Paper A", "AIAPGET", 2), bookmark("Paper B", "Boericke", 7)))).commit();
        Activity categories = build(new Intent(RuntimeEnvironment.getApplication(), BookmarkCategoryList.class).putExtra("ActivityName", "Bookmarks"));
        RecyclerView groups = laidOut(categories.findViewById(R.id.recyclerViewBookmarkCategoryList));
        assertEquals("Paper A|Paper B|", texts(groups));
        assertEquals(R.mipmap.boericke, shadowOf(((android.widget.ImageView) groups.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.imageCategoryViewBooks)).getDrawable()).getCreatedFromResId());

        groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bookmarkCategoryCardView).performClick();
        // next builds the question list that the category click started, holding Paper B's two
        // bookmarks.
        Activity questions = next(categories);
        RecyclerView rows = laidOut(questions.findViewById(R.id.recyclerViewBookmarkQuestions));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(texts(rows).contains("Correct Answer : 2|Your Answer : 3|"));

        // Deleting question 4 leaves one row here, while the stored list drops from three entries
        // to two: [Paper A 2, Paper B 7].
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bookmark_delete).performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        List<Map<String, Object>> stored = new Gson().fromJson(preferences.getString("Bookmark Questions", ""), List.class);
        assertEquals(2, stored.size());
        // Gson reads JSON numbers into an untyped map as Double, so question 7 compares as 7.0.
        assertEquals(7.0, stored.get(1).get("QuestionNumber"));
    }
}
