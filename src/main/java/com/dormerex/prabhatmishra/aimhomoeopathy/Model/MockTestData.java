/*
 * Records the outcome of one mock test: answer counts, marks, start and end times as strings,
 * duration figures, and a map of per-question records keyed by string. Nothing here computes or
 * cross-checks a value. ObtainedMarks, PositiveMarks, NegativeMarks and the answer counts hold
 * whatever the caller supplies, so keeping them consistent is the caller's job. The class
 * implements Serializable and its map values are QuestionStatusMock, which is also Serializable,
 * so a whole result can go through Java serialization together with its map.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.io.Serializable;
import java.util.HashMap;

public class MockTestData implements Serializable {
    private int CorrectAnswered;
    private int IncorrectAnswered;
    /**
     * The start and end times are free-form strings, and this class does not parse them or check
     * their format.
     */
    private String EndDateTime;
    private String MockName;
    private int NegativeMarks;
    private int ObtainedMarks;
    private int PositiveMarks;
    private String StartDateTime;
    /**
     * TotalDuration and TotalTimeTaken are ints, and no unit is fixed here.
     */
    private int TotalDuration;
    private int TotalMarks;
    private int TotalQuestions;
    private int TotalQuestionsAttempted;
    private int TotalTimeTaken;

    /**
     * Each value describes one question, and the format of the string key is set by whoever fills
     * the map.
     */
    private HashMap<String,QuestionStatusMock> UserInteractionPerQuestion;

    /**
     * Leaves every int at 0 and the strings and map null.
     */
    public MockTestData() {
    }

    /**
     * Takes fourteen arguments, and many of the ints are adjacent, such as positiveMarks,
     * negativeMarks and obtainedMarks. A swapped pair compiles without error and stores the values
     * in the wrong fields. The map is kept by reference and not copied.
     */
    public MockTestData(String mockName, int correctAnswered, int incorrectAnswered, int positiveMarks, int negativeMarks, int obtainedMarks, String startDateTime, String endDateTime, int totalQuestionsAttempted, int totalTimeTaken, int totalDuration, int totalQuestions, int totalMarks, HashMap<String, QuestionStatusMock> userInteractionPerQuestion) {
        MockName = mockName;
        CorrectAnswered = correctAnswered;
        IncorrectAnswered = incorrectAnswered;
        PositiveMarks = positiveMarks;
        NegativeMarks = negativeMarks;
        ObtainedMarks = obtainedMarks;
        StartDateTime = startDateTime;
        EndDateTime = endDateTime;
        TotalQuestionsAttempted = totalQuestionsAttempted;
        TotalTimeTaken = totalTimeTaken;
        TotalDuration = totalDuration;
        TotalQuestions = totalQuestions;
        TotalMarks = totalMarks;
        UserInteractionPerQuestion = userInteractionPerQuestion;
    }

    public int getCorrectAnswered() {
        return CorrectAnswered;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }
    public int getIncorrectAnswered() {
        return IncorrectAnswered;
    }

    public String getMockName() {
        return MockName;
    }
    public int getNegativeMarks() {
        return NegativeMarks;
    }

    public int getObtainedMarks() {
        return ObtainedMarks;
    }

    public int getPositiveMarks() {
        return PositiveMarks;
    }

    public String getStartDateTime() {
        return StartDateTime;
    }

    public int getTotalDuration() {
        return TotalDuration;
    }

    public int getTotalMarks() {
        return TotalMarks;
    }

    public int getTotalQuestions() {
        return TotalQuestions;
    }

    public int getTotalQuestionsAttempted() {
        return TotalQuestionsAttempted;
    }

    public int getTotalTimeTaken() {
        return TotalTimeTaken;
    }

    /**
     * Returns the stored map itself, so entries added or removed through it change this object.
     */
    public HashMap<String, QuestionStatusMock> getUserInteractionPerQuestion() {
        return UserInteractionPerQuestion;
    }

    public void setCorrectAnswered(int correctAnswered) {
        CorrectAnswered = correctAnswered;
    }

    public void setEndDateTime(String endDateTime) {
        EndDateTime = endDateTime;
    }

    public void setIncorrectAnswered(int incorrectAnswered) {
        IncorrectAnswered = incorrectAnswered;
    }

    public void setMockName(String mockName) {
        MockName = mockName;
    }

    public void setNegativeMarks(int negativeMarks) {
        NegativeMarks = negativeMarks;
    }

    public void setObtainedMarks(int obtainedMarks) {
        ObtainedMarks = obtainedMarks;
    }

    public void setPositiveMarks(int positiveMarks) {
        PositiveMarks = positiveMarks;
    }

    public void setStartDateTime(String startDateTime) {
        StartDateTime = startDateTime;
    }

    public void setTotalDuration(int totalDuration) {
        TotalDuration = totalDuration;
    }

    public void setTotalMarks(int totalMarks) {
        TotalMarks = totalMarks;
    }

    public void setTotalQuestions(int totalQuestions) {
        TotalQuestions = totalQuestions;
    }

    public void setTotalQuestionsAttempted(int totalQuestionsAttempted) {
        TotalQuestionsAttempted = totalQuestionsAttempted;
    }

    public void setTotalTimeTaken(int totalTimeTaken) {
        TotalTimeTaken = totalTimeTaken;
    }

    /**
     * Keeps the given reference, and passing null leaves the per-question map absent.
     */
    public void setUserInteractionPerQuestion(HashMap<String, QuestionStatusMock> userInteractionPerQuestion) {
        UserInteractionPerQuestion = userInteractionPerQuestion;
    }
}
