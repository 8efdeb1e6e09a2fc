package com.dormerex.prabhatmishra.aimhomoeopathy.Utils;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.TestSeriesData;

import java.util.ArrayList;

public class Constants {
    // YouTube player API key; a placeholder here.
    public static String DEVELOPER_KEY = "YOUTUBE_DEVELOPER_KEY";

    // Stored scores of the open test series, for the leaderboard.
    public static ArrayList<TestSeriesData> arrayList = new ArrayList<>();
}
