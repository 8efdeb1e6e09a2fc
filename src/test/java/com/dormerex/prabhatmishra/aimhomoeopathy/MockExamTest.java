/*
 * Runs the mock-exam screens under Robolectric: choosing a mock, its paper list, taking a paper,
 * the scores list, the result tabs and payment. Each test seeds the store with put(), builds
 * screens from intents made by intent(), and checks stored records through read(), latestAttempt()
 * and assertNumbers(). exam() seeds a paper's questions and builds its exam screen; begin() then
 * presses Begin on the latest dialog, so it must follow while the instructions dialog is the
 * latest. child() lays a list out at a fixed size before taking a row, since unlaid lists have no
 * child views. setUp resets the store and signs in the user whose uid keys the score records.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.MainActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.MockScoresActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.MockSelectionActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.MockTestActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.PaymentActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.QuizStartingScreenActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.ResultActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.Description;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.Key;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.YourPerformance;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestData;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestDataList;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatusMock;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.material.tabs.TabLayout;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Mock exams: choosing a mock, its papers, taking it, the results and the payment. */
@RunWith(RobolectricTestRunner.class)
public class MockExamTest {

    /**
     * Key of the signed-in user's records, such as "Users/" + uid + "/MockScore/" + paper; set
     * anew before each test.
     */
    private String uid;

    @Before
    public void setUp() {
        reset();
        uid = signIn("+919000000001");
    }

    @Test
    public void mockSelectionGatesPaidMocksAndOpensTheChosenMode() {
        put("Mock Test/Paid", map("Mock Selection", map("JPSC 2022", "https://img/j.png", "AIAPGET 2024", "https://img/a.png")));
        put("Mock Test/Free", map("Mock Selection", map("FREE MOCK 2021", "https://img/f.png")));
        // Only JPSC 2022 is purchased, so the first row, AIAPGET 2024, only shows a toast and
        // starts nothing, while the JPSC row shows the marking scheme.
        put("Users/" + uid, map("MockPurchased", map("JPSC 2022", true)));
        Activity paid = build(intent(MockSelectionActivity.class, "MockType", "Paid", "MockTestOrPerformance", "Mock"));
        idle();
        ViewGroup list = paid.findViewById(R.id.recyclerViewMockSelectionList);
        assertEquals("AIAPGET 2024", text(child(list, 0), R.id.mockSelectionTitle));

        child(list, 0).performClick();
        idle();
        assertEquals("You need to purchase this", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(paid).getNextStartedActivity());

        child(list, 1).performClick();
        idle();
        Dialog scheme = ShadowDialog.getLatestDialog();
        // The scheme dialog lists JPSC's marking: one mark for a correct answer and none taken off
        // for a wrong one.
        assertTrue(text(scheme.getWindow().getDecorView(), R.id.tv_instructions).contains("2. JPSC :\n  • Correct Answer : (+1)\n  • Incorrect Answer : (0)"));
        scheme.findViewById(R.id.button_begin).performClick();
        assertStarted(paid, MockTestActivity.class, "ActivityName", "JPSC 2022", "MockType", "Paid");

        // In "MockPerformance" mode the same row opens the scores screen instead of the paper
        // list.
        Activity free = build(intent(MockSelectionActivity.class, "MockType", "Free", "MockTestOrPerformance", "MockPerformance"));
        idle();
        child(free.findViewById(R.id.recyclerViewMockSelectionList), 0).performClick();
        idle();
        assertStarted(free, MockScoresActivity.class, "ActivityName", "FREE MOCK 2021", "MockType", "Free");
    }

    @Test
    public void mockPaperListStartsTheExam() {
        // Papers are stored as "Paper 2", "Paper 1" but are shown as Paper 1 then Paper 2; row 0
        // of the expanded list is the group header.
        put("Mock Test/Free", map("FREE MOCK 2021", map("Full Syllabus", "https://img/s.png"),
                "FREE MOCK 2021 Full Syllabus", Arrays.asList("Paper 2", "Paper 1")));
        Activity papers = build(intent(MockTestActivity.class, "ActivityName", "FREE MOCK 2021", "MockType", "Free"));
        idle();
        ExpandableListView list = papers.findViewById(R.id.expandableListViewMockTestScore);
        list.expandGroup(0);
        assertEquals("Paper 1", text(child(list, 1), R.id.expandableListItem));
        list.performItemClick(child(list, 2), 2, 0);
        assertStarted(papers, QuizStartingScreenActivity.class, "ActivityName", "Paper 2", "ExamName", "Full Syllabus",
                "MockType", "Free", "ExamCategory", "FREE MOCK 2021");
    }

    @Test
    public void takeAMockScoresSavesRanksAndRates() {
        // Existing rank and rating entries let the test check that submitting adds to them: the
        // rank map keeps "other" and gains the user, and the rating sum grows from 4 to 9.
        put("NewAIR/Paper A", map("rank", map("other", 7)));
        put("rating/Paper A", map("ratingSum Paper A", 4));
        Activity exam = exam("Paid", "GRAND MOCK 2023", "Paper A", 6, "Mock Paid");
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_instructions).contains("GENERAL INSTRUCTIONS"));
        begin(exam);
        // 7200000 ms is 120 minutes, the duration a GRAND MOCK 2023 paper gets (see the rules
        // table below); the clock has just begun counting down.
        assertEquals(7200000, ((ProgressBar) exam.findViewById(R.id.progress_bar_mock_timer)).getMax());
        assertTrue(text(exam.getWindow().getDecorView(), R.id.timeout).startsWith("01:59:5"));

        // Question 1 gets option 1 saved (correct), question 2 option 1 saved and marked (wrong,
        // its answer is 2), question 3 option 3 marked only, then "next" leaves question 4 visited
        // without an answer.
        answer(exam, R.id.option_1_test_series_new, R.id.save_and_next_button);
        answer(exam, R.id.option_1_test_series_new, R.id.save_and_mark_for_review_button);
        answer(exam, R.id.option_3_test_series_new, R.id.mark_for_review_and_next_button);
        click(exam, R.id.submit_finish_button_test_seriesNext);
        // Only the two saved answers count as marked for evaluation; question 3, marked only, does
        // not.
        assertEquals("Marked For Evaluation : 2", text(exam.getWindow().getDecorView(), R.id.total_selected_for_evaluation));

        click(exam, R.id.navigation_iv);
        Dialog palette = ((DialogFragment) ((FragmentActivity) exam).getSupportFragmentManager().findFragmentByTag("questionFragment")).getDialog();
        ViewGroup numbers = palette.findViewById(R.id.recyclerViewQuestionNumber);
        // Palette colours for questions 1 to 5: saved, saved and marked, marked, then red for the
        // two visited but unanswered questions 4 and 5.
        int[] colours = {R.color.save_and_next, R.color.save_and_mark_for_review, R.color.mark_for_review_and_next, R.color.custom_red, R.color.custom_red};
        for (int i = 0; i < colours.length; i++) {
            assertEquals(ContextCompat.getColor(exam, colours[i]), ((CardView) child(numbers, i)).getCardBackgroundColor().getDefaultColor());
        }
        // Jumping to question 1 shows its saved option highlighted in the primary colour.
        child(numbers, 0).performClick();
        idle();
        assertEquals("Questions : 1/6", text(exam.getWindow().getDecorView(), R.id.question_number_test_series));
        assertEquals(ContextCompat.getColor(exam, R.color.colorPrimary),
                ((CardView) exam.findViewById(R.id.option_1_test_series_new)).getCardBackgroundColor().getDefaultColor());

        click(exam, R.id.info_iv);
        // Of the six questions, question 6 is the one not visited and 4 and 5 are not answered;
        // the rest follow from the three answers above.
        assertTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.not_visited, "1", R.id.not_answered, "2",
                R.id.answered, "1", R.id.marked_for_review, "1", R.id.answered_and_marked_for_review, "1");
        click(exam, R.id.submit_iv);
        View submit = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTexts(submit, R.id.tv_submit_dialog_mock_name, "Paper A", R.id.tv_submit_dialog_total_questions, "6",
                R.id.tv_submit_dialog_not_visited, "1", R.id.tv_submit_dialog_answered_and_marked_for_review, "1");
        submit.findViewById(R.id.btn_submit_dialog_yes).performClick();
        idleFor(7300);

        Map<?, ?> attempt = latestAttempt("Users/" + uid + "/MockScore/Paper A", 1);
        // GRAND MOCK marks +4/−1: one correct (4) and one wrong (1) give 3; total marks is 480
        // with only six questions.
        assertNumbers(attempt, "obtainedMarks", 3, "positiveMarks", 4, "negativeMarks", 1, "correctAnswered", 1,
                "incorrectAnswered", 1, "totalQuestionsAttempted", 2, "totalMarks", 480, "totalDuration", 120, "totalQuestions", 6);
        // Numbers are read back as Long, so both the kept rank 7 and the user's new rank 3 are
        // compared as longs.
        assertEquals(map("other", 7L, uid, 3L), read("NewAIR/Paper A").get("rank"));

        View result = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Thank you, Submitted Successfully.", text(result, R.id.tv_submitted));
        // Viewing the result stays disabled until the smiley rating is clicked; that click stores
        // 5 for the user and adds 5 to the paper's sum.
        assertFalse(result.findViewById(R.id.button_view_result).isEnabled());
        result.findViewById(R.id.smiley_rating).performClick();
        idle();
        assertEquals(9L, read("rating/Paper A").get("ratingSum Paper A"));
        assertEquals(5L, read("Users/" + uid + "/MockScore/Paper A").get("rating Paper A"));
        result.findViewById(R.id.button_view_result).performClick();
        assertStarted(exam, MockScoresActivity.class, "ActivityName", "GRAND MOCK 2023", "MockType", "Paid");
        assertTrue(exam.isFinishing());
    }

    @Test
    public void mockResultsListOpensTheResultOfAnAttemptedPaper() {
        put("Mock Test/Free", map("FREE MOCK 2021", map("Full Syllabus", "https://img/s.png"),
                "FREE MOCK 2021 Full Syllabus", Arrays.asList("P3", "P1", "P2")));
        put("Users/" + uid + "/MockScore/P1", map("answered", true));
        put("Users/" + uid + "/MockScore/P2", attempts(attempt(3, 1, 3)));
        Activity scores = build(intent(MockScoresActivity.class, "ActivityName", "FREE MOCK 2021", "MockType", "Free"));
        idle();
        assertEquals("FREE MOCK 2021 :  Mock Performance", text(scores.getWindow().getDecorView(), R.id.toolbarTextView));
        ExpandableListView list = scores.findViewById(R.id.expandableListViewMockTestScore);
        list.expandGroup(0);
        String[] toasts = {"You need to reattempt this test.", null, "You haven't attempted the mock yet"};
        for (int i = 0; i < 3; i++) {
            list.performItemClick(child(list, i + 1), i + 1, 0);
            idle();
            if (toasts[i] != null) {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        }
        // Only the P2 click starts an activity, so the next started one after the loop is its
        // result screen.
        assertStarted(scores, ResultActivity.class, "ActivityName", "P2", "MockType", "Free", "examCategory", "FREE MOCK 2021");
    }

    @Test
    public void mockResultsWithoutTheMockTypeDocumentStopLoading() {
        // No "Mock Test/Free" record exists, so the loading dialog must be hidden and the error
        // toast shown.
        build(intent(MockScoresActivity.class, "ActivityName", "FREE MOCK 2021", "MockType", "Free"));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not load. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultShowsPerformanceKeyDescriptionsAndRankers() {
        List<Object> paper = questions(3);
        ((Map<String, Object>) paper.get(2)).put("Option4", "7");
        put("database/P", map("Questions", paper));
        put("Users/" + uid, map("fullName", "Me"));
        put("Users/t1", map("fullName", "Topper One"));
        put("Users/u3", map("fullName", "Third"));
        // The user chose 1, 3 and skipped question 3: one correct, one wrong, one unattempted;
        // t1's latest attempt 1, 2, 3 supplies the topper's answers in the key.
        put("Users/" + uid + "/MockScore/P", attempts(attempt(1, 3, 0)));
        put("Users/t1/MockScore/P", attempts(attempt(4, 4, 4), attempt(1, 2, 3)));
        // The user's rank 3 lies between t1's 8 and u3's 1, giving AIR 2 of 3 students; rankers
        // are listed by rank value, highest first.
        put("NewAIR/P", map("rank", map(uid, 3, "t1", 8, "u3", 1)));
        Intent intent = intent(ResultActivity.class, "ActivityName", "P", "MockType", "Free", "examCategory", "FREE MOCK 2021");
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class, intent).setup();
        idleFor(1);
        // A new process restores the tabs from the saved state alone, while tabs built since
        // (here with no result) are all that is left in memory.
        Bundle state = saveAndDestroy(controller);
        // Built after saving with empty data; the restored tabs must still show the stored result,
        // not these instances.
        new YourPerformance(4, new MockTestData(), 0, 0);
        new Key(new MockTestData(), new QuestionFirebaseObject(), read("Users/t1/MockScore/P"));
        new Description(new QuestionFirebaseObject());
        controller = Robolectric.buildActivity(ResultActivity.class, intent).setup(state);
        ResultActivity result = controller.get();
        idleFor(1);

        View root = result.getWindow().getDecorView();
        // The values match attempt()'s fixed numbers: 125 s shows as 2 minutes 5 seconds, a
        // 60-minute test, and 3 of 12 marks as 25.00 per cent.
        assertTexts(root, R.id.obtained_marks, "3", R.id.total_marks, "12", R.id.air, "2", R.id.totalAttemptedStudents, "3",
                R.id.test_duration, "60 mins", R.id.your_time, "2 minutes 5 seconds", R.id.tv_percentage, "25.00");
        PieDataSet pie = ((PieChart) root.findViewById(R.id.pieChart)).getData().getDataSet();
        assertEquals("Correct (1)Incorrect (1)Unattempted (1)",
                pie.getEntryForIndex(0).getLabel() + pie.getEntryForIndex(1).getLabel() + pie.getEntryForIndex(2).getLabel());

        ((TabLayout) result.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idleFor(1);
        // Triples of your answer, correct answer and topper answer per question; 0 marks the
        // unvisited third question.
        String[] key = {"1", "1", "1", "3", "2", "2", "0", "3", "3"};
        for (int i = 0; i < 3; i++) {
            assertTexts(child(Key.recyclerViewKeyQuestions, i), R.id.solution_your_answer, key[3 * i],
                    R.id.solution_correct_answer, key[3 * i + 1], R.id.solution_topper_answer, key[3 * i + 2]);
        }
        assertEquals("7", text(child(Key.recyclerViewKeyQuestions, 2), R.id.solution_option4));
        // The description icon moves the pager to tab 2, and the key button there moves it back to
        // tab 1.
        child(Key.recyclerViewKeyQuestions, 1).findViewById(R.id.iv_description).performClick();
        idleFor(1);
        assertEquals(2, result.viewPager.getCurrentItem());
        assertEquals("Correct Answer : Beta", text(child(Description.recyclerViewDescriptions, 1), R.id.description_correct_answer));
        child(Description.recyclerViewDescriptions, 1).findViewById(R.id.description_key).performClick();
        idleFor(1);
        assertEquals(1, result.viewPager.getCurrentItem());

        ((TabLayout) result.findViewById(R.id.tabLayout)).getTabAt(3).select();
        idleFor(1);
        ListView rankers = result.findViewById(R.id.listViewTopRankers);
        assertEquals("1.  Topper One : 8 2.  Me : 3 3.  Third : 1",
                rankers.getAdapter().getItem(0) + " " + rankers.getAdapter().getItem(1) + " " + rankers.getAdapter().getItem(2));
        // Recreated on the last tab, the descriptions and rankers tabs are built again too.
        result = controller.recreate().get();
        idleFor(1);
        assertEquals("1.  Topper One : 8", ((ListView) result.findViewById(R.id.listViewTopRankers)).getAdapter().getItem(0));
    }

    @Test
    public void paymentFailsUnpaidAndUnlocksThePaidMocksWhenPaid() {
        // Three modules give the "3 modules" text; in mockDetails "_n" becomes a line break and
        // the bold tags are not shown as text.
        put("Mock Test/Paid", map("AIAPGET 2020", Arrays.asList("Module 1", "Module 2", "Module 3"), "Price", "299", "PriceForeign", "5",
                "mockDetails", "<b>Grand Mock</b>_nFull papers", "Mock Selection", map("GRAND MOCK 2023", "https://img/g.png")));
        put("Users/" + uid, map("PaymentStatus", false));
        PaymentActivity payment = (PaymentActivity) build(intent(PaymentActivity.class, "ActivityName", "Paid Mock"));
        idle();
        View root = payment.getWindow().getDecorView();
        assertTrue(text(root, R.id.tvTestDescription).startsWith("This test series contain 3 modules."));
        assertTrue(text(root, R.id.tvTestDescription).endsWith("Price :- ₹ 299* (For IND users)"));
        assertTexts(root, R.id.tvTestDescriptionForeign, "Price :- $ 5 (For Foreign users)", R.id.mockDetails, "Grand Mock\nFull papers");

        // In the test environment the transaction fails with a toast, the payment flag stays false
        // and nothing starts.
        click(payment, R.id.txnProcessBtn);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Transaction Failed with error :"));
        assertEquals(false, read("Users/" + uid).get("PaymentStatus"));
        assertNull(shadowOf(payment).getNextStartedActivity());

        // Calling the success callback directly sets the flag true, finishes the screen and opens
        // the paid mock selection.
        payment.onPaymentSuccess("pay_1", null);
        idle();
        assertEquals(true, read("Users/" + uid).get("PaymentStatus"));
        assertTrue(payment.isFinishing());
        Activity mocks = next(payment);
        idle();
        assertEquals("Paid : Mock", text(mocks.getWindow().getDecorView(), R.id.toolbarTextView));
        assertEquals("GRAND MOCK 2023", text(child(mocks.findViewById(R.id.recyclerViewMockSelectionList), 0), R.id.mockSelectionTitle));
    }

    @Test
    public void durationAndTotalMarksFollowCategoryAndQuestionCount() {
        // Each row is category, question count, expected total marks and duration in minutes; e.g.
        // AIAPGET 2024 with 100 questions gives 400 marks and 60 minutes, with 120 questions 480
        // and 120.
        Object[][] rules = {{"AIAPGET 2024", 100, 400, 60}, {"AIAPGET 2024", 120, 480, 120}, {"CG PSC 2022", 150, 900, 180},
                {"CG PSC 2022", 100, 600, 120}, {"CG PSC 2022", 50, 300, 60}, {"JPSC 2022", 7, 100, 60}, {"MP PSC 2022", 150, 450, 180},
                {"MP PSC 2022", 100, 300, 60}, {"MP PSC 2022", 50, 150, 30}, {"UP PSC 2023", 150, 450, 120}, {"UP PSC 2023", 50, 150, 30},
                {"NTET 2023", 100, 100, 120}, {"NTET 2023", 50, 50, 60}, {"GRAND MOCK 2023", 7, 480, 120}};
        for (Object[] rule : rules) {
            QuizStartingScreenActivity exam = exam("Paid", (String) rule[0], rule[0] + " " + rule[1], (Integer) rule[1], "Mock Paid");
            // COUNTDOWN_IN_MILLIS is static, so it is checked right after each exam is built, as
            // minutes times 60000.
            assertEquals(rule[0] + " " + rule[1], Arrays.asList(rule[2], rule[3], 60000L * (Integer) rule[3]),
                    Arrays.asList(exam.totalMarks, exam.totalDuration, QuizStartingScreenActivity.COUNTDOWN_IN_MILLIS));
        }
        // A 3-question JPSC paper runs 60 minutes; idling past it submits on time-out with 3600
        // recorded as time taken.
        QuizStartingScreenActivity exam = exam("Paid", "JPSC 2022", "Timed", 3, "Mock Paid");
        begin(exam);
        idleFor(3601);
        assertEquals("Time Over\nThank you, Submitted Successfully.", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_submitted));
        assertNumbers(latestAttempt("Users/" + uid + "/MockScore/Timed", 1), "totalTimeTaken", 3600, "totalMarks", 100);
    }

    @Test
    public void beginWaitsForTheQuestions() {
        put("Mock Paid/Slow", map("Questions", questions(3)));
        ActivityController<QuizStartingScreenActivity> slow = Robolectric.buildActivity(QuizStartingScreenActivity.class,
                intent(QuizStartingScreenActivity.class, "ActivityName", "Slow", "ExamName", "Full Syllabus",
                        "MockType", "Paid", "ExamCategory", "GRAND MOCK 2023")).create();
        View begin = ShadowDialog.getLatestDialog().findViewById(R.id.button_begin);
        assertFalse(begin.isEnabled());
        Activity exam = slow.start().postCreate(null).resume().visible().get();
        idle();
        begin.performClick();
        idle();
        assertTrue(text(exam.getWindow().getDecorView(), R.id.timeout).startsWith("01:59:5"));

        // No questions are stored for "Missing", so its Begin button never becomes enabled.
        build(intent(QuizStartingScreenActivity.class, "ActivityName", "Missing", "ExamName", "Full Syllabus",
                "MockType", "Paid", "ExamCategory", "GRAND MOCK 2023"));
        idle();
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.button_begin).isEnabled());
    }

    @Test
    public void onlySavedAnswersScoreWithTheCategoryMarks() {
        // Each row is category, marks per correct answer and marks taken per wrong answer.
        Object[][] marks = {{"AIAPGET 2024", 4, 1}, {"CG PSC 2022", 6, 2}, {"JPSC 2022", 1, 0}, {"MP PSC 2022", 3, 1},
                {"UP PSC 2023", 3, 1}, {"NTET 2023", 1, 0}, {"GRAND MOCK 2023", 4, 1}};
        for (Object[] mark : marks) {
            QuizStartingScreenActivity exam = exam("Paid", (String) mark[0], (String) mark[0], 100, "Mock Paid");
            begin(exam);
            // Of these five answers only the first two are saved: question 3 is only marked,
            // question 4 moves on unsaved and question 5 is cleared, so e.g. CG PSC scores 6 − 2 =
            // 4.
            answer(exam, R.id.option_1_test_series_new, R.id.save_and_next_button);
            answer(exam, R.id.option_1_test_series_new, R.id.save_and_mark_for_review_button);
            answer(exam, R.id.option_3_test_series_new, R.id.mark_for_review_and_next_button);
            answer(exam, R.id.option_4_test_series_new, R.id.submit_finish_button_test_seriesNext);
            answer(exam, R.id.option_1_test_series_new, R.id.clear_button);
            click(exam, R.id.submit_iv);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit_dialog_yes).performClick();
            idle();
            int positive = (Integer) mark[1], negative = (Integer) mark[2];
            assertNumbers(latestAttempt("Users/" + uid + "/MockScore/" + mark[0], 1), "positiveMarks", positive, "negativeMarks", negative,
                    "obtainedMarks", positive - negative, "correctAnswered", 1, "incorrectAnswered", 1, "totalQuestionsAttempted", 2);
        }
    }

    @Test
    public void freeAndPaidMocksReadTheirOwnQuestionsAndNavigate() {
        put("database/S", map("Questions", questions(2)));
        put("Mock Paid/S", map("Questions", questions(3)));
        // Each row is mock type, category and expected question count: Paid, and Free with JPSC
        // 2022, read the 3-question "Mock Paid" copy, the two Free mocks the 2-question "database"
        // copy.
        String[][] cases = {{"Paid", "FREE MOCK 2021", "3"}, {"Free", "JPSC 2022", "3"}, {"Free", "FREE MOCK 2022", "2"}, {"Free", "FREE MOCK 2020", "2"}};
        Activity exam = null;
        for (String[] source : cases) {
            exam = build(intent(QuizStartingScreenActivity.class, "ActivityName", "S", "ExamName", "Full Syllabus", "MockType", source[0], "ExamCategory", source[1]));
            idle();
            assertEquals("Questions : 1/" + source[2], text(exam.getWindow().getDecorView(), R.id.question_number_test_series));
        }
        // The last exam built is the 2-question one, so one "next" reaches 2/2 and enables
        // "previous".
        begin(exam);
        click(exam, R.id.submit_finish_button_test_seriesNext);
        assertEquals("Questions : 2/2", text(exam.getWindow().getDecorView(), R.id.question_number_test_series));
        assertTrue(exam.findViewById(R.id.previous_button_test_series).isEnabled());
        exam = build(intent(QuizStartingScreenActivity.class, "ActivityName", "S", "ExamName", "Full Syllabus", "MockType", "Free", "ExamCategory", "FREE MOCK 2021"));
        idle();
        // Closing the disclaimer instead of beginning finishes the exam and returns to
        // MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_image_disclaimer).performClick();
        assertTrue(exam.isFinishing());
        assertStarted(exam, MainActivity.class);
    }

    /**
     * Extras come as name, value pairs; an odd count throws when the last value is read.
     */
    private static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static void assertStarted(Activity from, Class<?> type, String... extras) {
        // Takes the next started intent off Robolectric's queue; fails with a null pointer if none
        // was started.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], started.getStringExtra(extras[i]));
        }
    }

    /** Paper questions whose correct options run 1, 2, 3, 4, 1, ... */
    private static List<Object> questions(int count) {
        List<Object> questions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // AnswerNr cycles 1 to 4, e.g. the fifth question (i = 4) has answer 4 % 4 + 1 = 1.
            questions.add(map("Question", "Question " + (i + 1), "Option1", "Alpha", "Option2", "Beta", "Option3", "Gamma",
                    "Option4", "Delta", "AnswerNr", i % 4 + 1, "Description", "Because " + (i + 1)));
        }
        return questions;
    }

    private static QuizStartingScreenActivity exam(String mockType, String category, String paper, int count, String collection) {
        // Stored under the given collection, "Mock Paid" in every caller, before the exam screen
        // is built and reads it.
        put(collection + "/" + paper, map("Questions", questions(count)));
        Activity exam = build(intent(QuizStartingScreenActivity.class, "ActivityName", paper, "ExamName", "Full Syllabus",
                "MockType", mockType, "ExamCategory", category));
        idle();
        return (QuizStartingScreenActivity) exam;
    }

    private static void begin(Activity exam) {
        ShadowDialog.getLatestDialog().findViewById(R.id.button_begin).performClick();
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void answer(Activity exam, int option, int button) {
        click(exam, option);
        click(exam, button);
    }

    /** A stored attempt at a 3-question paper with answers 1, 2, 3; 0 leaves a question unvisited. */
    private static MockTestData attempt(int... selected) {
        // Question keys are 0-based strings while correct answers run 1, 2, 3; skipped entries
        // leave the question with no status.
        HashMap<String, QuestionStatusMock> statuses = new HashMap<>();
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] != 0) {
                QuestionStatusMock status = new QuestionStatusMock();
                status.setQuestionNumber(i);
                status.setCorrectAnswer(i + 1);
                status.setSelectedAnswer(selected[i]);
                status.setSubmitButtonSelected("SAVE_AND_NEXT");
                statuses.put(String.valueOf(i), status);
            }
        }
        // Every attempt shares these fixed numbers, which the result test reads back, e.g. 125 and
        // 60 and the 3 of 12 marks.
        return new MockTestData("P", 1, 1, 4, 1, 3, "Mon 10:00", "Mon 10:02", 2, 125, 60, 3, 12, statuses);
    }

    private static MockTestDataList attempts(MockTestData... attempts) {
        return new MockTestDataList(Arrays.asList(attempts));
    }

    /**
     * Checks how many attempts are stored under the path before returning the last, the newest
     * one.
     */
    private static Map<?, ?> latestAttempt(String path, int count) {
        List<?> attempts = (List<?>) read(path).get("mockTestDataList");
        assertEquals(count, attempts.size());
        return (Map<?, ?>) attempts.get(count - 1);
    }

    private static void assertNumbers(Map<?, ?> stored, Object... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Expected values are widened to long because stored numbers read back as Long; the
            // key names the failing field.
            assertEquals(keysAndValues[i].toString(), ((Number) keysAndValues[i + 1]).longValue(), stored.get(keysAndValues[i]));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertTexts(View root, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            assertEquals(idsAndTexts[i + 1], text(root, (Integer) idsAndTexts[i]));
        }
    }

    /** The list laid out as on a screen, then its i-th visible row. */
    private static View child(View list, int i) {
        // Measured and laid out at 1080 by 4000 so the list creates its row views; rows below that
        // height are not created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((ViewGroup) list).getChildAt(i);
    }
}
