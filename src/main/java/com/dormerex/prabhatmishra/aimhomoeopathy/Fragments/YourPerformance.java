/*
 * Shows one mock test result: marks, start and end times, duration, time taken, rank, percentage,
 * number of students who attempted it, and a pie chart of correct, incorrect and unattempted
 * answers. The four-argument constructor puts the result data in the fragment's arguments, and
 * onCreateView reads it back before filling the views. Every figure is computed once in
 * onCreateView from the MockTestData getters, and nothing updates the views afterwards.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestData;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link YourPerformance#newInstance} factory method to
 * create an instance of this fragment.
 */
public class YourPerformance extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int noOfTabs;

    private TextView tvObtainedMarks, tvTotalMarks, tvStartTime, tvEndTime, tvNegativeMarks, tvPositiveMarks, tvTestDuration, tvAIR, tvtotalStudentsAttempted, tvYourTime, tvPercentage;
    private ProgressBar timeTakenProgressBar, totalPercentileProgressBar;
    private MockTestData mockTestData;
    private PieChart pieChart;

    private int totalStudentsAttempted;
    private int air;

    public YourPerformance() {
        // Required empty public constructor
    }

    /**
     * The result values go into the arguments, so a tab that the system recreates through the
     * no-argument constructor still has them.
     */
    public YourPerformance(int noOfTabs, MockTestData mockTestData, int totalStudentsAttempted, int air) {
        // noOfTabs is held only in a field and is not put in the arguments, so an instance that
        // the system recreates has it at 0.
        this.noOfTabs = noOfTabs;
        Bundle args = new Bundle();
        args.putSerializable("MockTestData", mockTestData);
        args.putInt("TotalStudentsAttempted", totalStudentsAttempted);
        args.putInt("AIR", air);
        setArguments(args);
    }

    /**
     * Carries no result data; the result screen builds its tab with the constructor above.
     */
    public static YourPerformance newInstance(String param1, String param2) {

        YourPerformance fragment = new YourPerformance();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The arguments are read here rather than in onCreate. onCreateView expects the three keys
        // that the four-argument constructor writes.
        mockTestData = (MockTestData) getArguments().getSerializable("MockTestData");
        totalStudentsAttempted = getArguments().getInt("TotalStudentsAttempted");
        air = getArguments().getInt("AIR");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_your_performance, container, false);

        pieChart = view.findViewById(R.id.pieChart);
        tvObtainedMarks = view.findViewById(R.id.obtained_marks);
        tvTotalMarks = view.findViewById(R.id.total_marks);
        tvStartTime = view.findViewById(R.id.start_time);
        tvEndTime = view.findViewById(R.id.end_time);
        tvNegativeMarks = view.findViewById(R.id.negative_marks);
        tvPositiveMarks = view.findViewById(R.id.positive_marks);
        tvTestDuration = view.findViewById(R.id.test_duration);
        tvAIR = view.findViewById(R.id.air);
        tvtotalStudentsAttempted = view.findViewById(R.id.totalAttemptedStudents);
        tvYourTime = view.findViewById(R.id.your_time);
        timeTakenProgressBar = view.findViewById(R.id.timeTaken_progressBar);
        totalPercentileProgressBar = view.findViewById(R.id.totalPercentile_progressBar);
        tvPercentage = view.findViewById(R.id.tv_percentage);

        tvTotalMarks.setText(String.valueOf(mockTestData.getTotalMarks()));
        tvStartTime.setText(mockTestData.getStartDateTime());
        tvEndTime.setText(mockTestData.getEndDateTime());
        tvObtainedMarks.setText(String.valueOf(mockTestData.getObtainedMarks()));
        tvNegativeMarks.setText(String.valueOf(mockTestData.getNegativeMarks()));
        // The stored value counts from zero, so the displayed figure adds one. For example, air 0
        // shows as "1".
        tvAIR.setText(String.valueOf((air + 1)));
        tvTestDuration.setText(String.valueOf(mockTestData.getTotalDuration()) + " mins");
        // Time taken is in seconds. Values below 60 show as seconds only. For example, 125 shows
        // as "2 minutes 5 seconds".
        if (mockTestData.getTotalTimeTaken() < 60) {
            tvYourTime.setText(mockTestData.getTotalTimeTaken() + " seconds");
        } else {
            tvYourTime.setText((mockTestData.getTotalTimeTaken() / 60) + " minutes " + (mockTestData.getTotalTimeTaken() % 60) + " seconds");
        }

        // The maximum is the test duration in minutes, and the progress is the time taken in
        // seconds turned into whole minutes by integer division. For example, 125 seconds of a
        // 180-minute test shows 2 out of 180.
        timeTakenProgressBar.setMax(mockTestData.getTotalDuration());
        timeTakenProgressBar.setProgress(mockTestData.getTotalTimeTaken() / 60);

        totalPercentileProgressBar.setMax(100);
        // Dividing by a double avoids integer division, and the result is then floored to a whole
        // percent. For example, 37 out of 120 is 30.83, so the bar shows 30.
        totalPercentileProgressBar.setProgress((int) Math.floor((mockTestData.getObtainedMarks() * 100.0) / Double.valueOf(mockTestData.getTotalMarks())));

        // Uses the same ratio as the bar but keeps two decimals, so 37 out of 120 shows "30.83".
        // String.format uses the default locale, so the decimal separator can differ between
        // devices.
        tvPercentage.setText(String.format("%.2f", (100f * mockTestData.getObtainedMarks()) / Float.valueOf(mockTestData.getTotalMarks())));

        tvtotalStudentsAttempted.setText(String.valueOf(totalStudentsAttempted));


        // The slices show their share of the total as percentages, and each label carries the raw
        // count in brackets.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(0, 0, 0, 0);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(getResources().getColor(R.color.semi_transparent));
        // The transparent ring around the hole is drawn at 91 percent of the chart radius.
        pieChart.setTransparentCircleRadius(91f);

        tvPositiveMarks.setText(String.valueOf(mockTestData.getPositiveMarks()));


        ArrayList<PieEntry> yValues = new ArrayList<PieEntry>();

        yValues.add(new PieEntry(mockTestData.getCorrectAnswered(), "Correct (" + mockTestData.getCorrectAnswered() + ")"));
        yValues.add(new PieEntry(mockTestData.getIncorrectAnswered(), "Incorrect (" + mockTestData.getIncorrectAnswered() + ")"));
        // Unattempted is whatever is left of the total questions. For example, 100 questions with
        // 60 correct and 25 incorrect gives 15.
        int unanswered = mockTestData.getTotalQuestions() - (mockTestData.getCorrectAnswered() + mockTestData.getIncorrectAnswered());

        yValues.add(new PieEntry(unanswered, "Unattempted (" + unanswered + ")"));


        // The Y animation is set up before the data is attached. It runs over 1000 ms with cubic
        // easing in and out.
        pieChart.animateY(1000, Easing.EaseInOutCubic);

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Colours are applied in entry order: green for correct, red for incorrect and basic_blue
        // for unattempted, matching the order in which the entries were added.
        dataSet.setColors(ColorTemplate.createColors(new int[]{Color.GREEN, Color.RED, getResources().getColor(R.color.basic_blue)}));

        PieData data = new PieData(dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.BLACK);

        pieChart.setEntryLabelColor(Color.BLACK);

        // Attaching the data is the last step. At that point every chart setting above is already
        // in place.
        pieChart.setData(data);


        return view;
    }
}
