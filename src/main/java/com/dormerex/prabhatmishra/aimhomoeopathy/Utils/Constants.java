package com.dormerex.prabhatmishra.aimhomoeopathy.Utils;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.TestSeriesData;

import java.util.ArrayList;

public class Constants {
    // YouTube player API key; a placeholder here.
    public static String DEVELOPER_KEY = "YOUTUBE_DEVELOPER_KEY";

    // Scores of the test series taken in this run of the app, for the leaderboard.
    public static ArrayList<TestSeriesData> arrayList = new ArrayList<>();
}
