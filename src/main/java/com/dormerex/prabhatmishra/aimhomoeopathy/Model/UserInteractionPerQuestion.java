/*
 * Holds total counts and marks: correct and incorrect answers, positive, negative and obtained
 * marks, and questions attempted.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

/**
 * Has no explicit constructor, so every count starts at 0. No method derives one value from
 * another, so ObtainedMarks is whatever the caller sets and is not computed from PositiveMarks and
 * NegativeMarks. The capital C in InCorrectAnswered carries into getInCorrectAnswered and
 * setInCorrectAnswered, unlike MockTestData's getIncorrectAnswered.
 */
public class UserInteractionPerQuestion {
    private int CorrectAnswered;
    private int InCorrectAnswered;
    private int NegativeMarks;
    private int ObtainedMarks;
    private int PositiveMarks;
    private int TotalQuestionsAttempted;

    public int getCorrectAnswered() {
        return CorrectAnswered;
    }

    public int getInCorrectAnswered() {
        return InCorrectAnswered;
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

    public int getTotalQuestionsAttempted() {
        return TotalQuestionsAttempted;
    }

    public void setCorrectAnswered(int correctAnswered) {
        CorrectAnswered = correctAnswered;
    }

    public void setInCorrectAnswered(int inCorrectAnswered) {
        InCorrectAnswered = inCorrectAnswered;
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

    public void setTotalQuestionsAttempted(int totalQuestionsAttempted) {
        TotalQuestionsAttempted = totalQuestionsAttempted;
    }
}
