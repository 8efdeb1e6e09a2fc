/*
 * Checks the rules that the test screen enforces: how long the timer runs for a given question
 * count, which pick scores, the routes that lead to the summary, and how stored attempts are
 * ordered. It reuses the paper, testIntent, begin, text and colour helpers of TestSeriesJobsTest
 * and signs in before each test.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.Activities.TestSeriesJobsTest.*;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebase;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.TestSeriesData;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.dormerex.prabhatmishra.aimhomoeopathy.Utils.Constants;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The rules the test-series jobs rest on: timer length, scoring, submit routes, high-score order. */
@RunWith(RobolectricTestRunner.class)
public class TestSeriesRulesTest {

    private String uid;

    @Before
    public void setUp() {
        reset();
        // The uid is kept so the score document path can be built.
        uid = signIn("+911234567890");
    }

    private static Integer[] answers(int count) {
        Integer[] answers = new Integer[count];
        Arrays.fill(answers, 1);
        return answers;
    }

    /**
     * getShortClassName drops the app's package, which is why the expected names begin with
     * ".Activities.".
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    @Test
    public void timerLengthFollowsQuestionCount() {
        // The static countdown is set before the loop and put back to 7200000 afterwards, because
        // static state stays across tests.
        QuizStartingScreenActivity.COUNTDOWN_IN_MILLIS = 1800000L;
        int[] counts = {3, 25, 50, 120, 151};
        // Each length is read one second in, so 3, 25, 50, 120 and 151 questions run for 90, 10,
        // 60, 120 and 150 minutes.
        String[] lengths = {"89:59", "09:59", "59:59", "119:59", "149:59"};
        for (int i = 0; i < counts.length; i++) {
            paper("Paper " + counts[i], answers(counts[i]));
            Activity test = build(testIntent("Paper " + counts[i]));
            begin();
            assertEquals(lengths[i], text(test, R.id.timeout_test_series));
        }
        QuizStartingScreenActivity.COUNTDOWN_IN_MILLIS = 7200000L;
    }

    @Test
    public void scoringCountsFirstCorrectPickAndAnsweringKeepsEarlierBookmarks() {
        paper(PAPER, 4, 2);
        Activity earlier = build(testIntent(PAPER));
        begin();
        // A first run bookmarks question 1 without answering; the second run must keep that entry.
        earlier.findViewById(R.id.bookmark_image).performClick();
        Activity test = build(testIntent(PAPER));
        begin();
        // With the answers 4 then 2, picking option 4 scores at once; the last question's button
        // then reads Submit.
        test.findViewById(R.id.option_4_test_series_new).performClick();
        assertEquals("Score:1", text(test, R.id.total_score_test_series));
        assertEquals(test.getColor(R.color.custom_green), colour(test, R.id.option_4_test_series_new));
        test.findViewById(R.id.submitFinishButtonTestSeriesNext).performClick();
        assertEquals("Submit", text(test, R.id.submitFinishButtonTestSeriesNext));
        // A wrong pick on question 2 leaves the score at 1.
        test.findViewById(R.id.option_3_test_series_new).performClick();
        assertEquals("Score:1", text(test, R.id.total_score_test_series));
        // Going back shows question 1 still locked and still green, so the answered state is kept.
        test.findViewById(R.id.previous_button_test_series).performClick();
        assertFalse(test.findViewById(R.id.option_1_test_series_new).isEnabled());
        assertEquals(test.getColor(R.color.custom_green), colour(test, R.id.option_4_test_series_new));
        QuestionFirebase[] saved = new Gson().fromJson(test.getSharedPreferences("Bookmark", Context.MODE_PRIVATE).getString("Bookmark Questions", ""), QuestionFirebase[].class);
        assertEquals(1, saved.length);
        assertEquals(1, saved[0].getQuestionNumber());
    }

    @Test
    public void discardTimeOutDoubleBackAndLastNextSubmit() {
        paper("Paper 25", answers(25));
        Activity test = build(testIntent("Paper 25"));
        begin();
        shadowOf(test).clickMenuItem(R.id.discard_test_sheet);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(".Activities.SummaryTestSeries", started(test));

        test = build(testIntent("Paper 25"));
        begin();
        // Twenty-five questions give ten minutes, so 601 seconds pass the end and the screen
        // submits itself.
        idleFor(10 * 60 + 1);
        assertEquals(".Activities.SummaryTestSeries", started(test));

        test = build(testIntent("Paper 25"));
        begin();
        // A second press two seconds later does nothing, while an immediate third press submits,
        // so the two presses must come within two seconds.
        test.onBackPressed();
        idleFor(2);
        test.onBackPressed();
        assertNull(started(test));
        test.onBackPressed();
        assertEquals(".Activities.SummaryTestSeries", started(test));

        paper(PAPER, 1);
        test = build(testIntent(PAPER));
        begin();
        // With one question, Next is already the last step, so it submits and finishes the screen.
        test.findViewById(R.id.submitFinishButtonTestSeriesNext).performClick();
        assertEquals(".Activities.SummaryTestSeries", started(test));
        assertTrue(test.isFinishing());
    }

    @Test
    public void highScoresKeepThisTestsAttemptsInDescendingOrder() {
        paper(PAPER, 1, 1, 1);
        String scores = "Users/" + uid + "/TestScore/" + PAPER;
        // Two earlier attempts are stored, 5 in 100 seconds and 2 in 50.
        put(scores, map("highScore0", 5L, "timeTaken0", 100L, "highScore1", 2L, "timeTaken1", 50L));
        // An entry is added to the shared static list; the expected stored scores leave out its 9.
        Constants.arrayList.add(new TestSeriesData(9, 10));

        ActivityController<TestSeriesActivity> cancelled = Robolectric.buildActivity(TestSeriesActivity.class, testIntent(PAPER)).setup();
        idle();
        // Cancelling the start dialog and destroying the screen must not add a third attempt.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        cancelled.destroy();
        idle();
        assertFalse(read(scores).contains("highScore2"));

        ActivityController<TestSeriesActivity> taken = Robolectric.buildActivity(TestSeriesActivity.class, testIntent(PAPER)).setup();
        idle();
        begin();
        // Each pass answers correctly and moves on, and the third Next submits, for a score of 3.
        for (int i = 0; i < 3; i++) {
            taken.get().findViewById(R.id.option_1_test_series_new).performClick();
            taken.get().findViewById(R.id.submitFinishButtonTestSeriesNext).performClick();
        }
        taken.destroy();
        idle();
        // The new 3 goes between 5 and 2, and nothing is written past highScore2.
        assertEquals(Arrays.asList(5L, 3L, 2L, null), Arrays.asList(read(scores).get("highScore0"), read(scores).get("highScore1"),
                read(scores).get("highScore2"), read(scores).get("highScore3")));
        // Each time moves with its score: 50 seconds shifts from slot 1 to slot 2, while 100 stays
        // in slot 0.
        assertEquals(Arrays.asList(100L, 50L), Arrays.asList(read(scores).get("timeTaken0"), read(scores).get("timeTaken2")));
    }
}
