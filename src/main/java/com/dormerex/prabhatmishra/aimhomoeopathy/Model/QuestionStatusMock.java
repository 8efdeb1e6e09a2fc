/*
 * A Serializable record of one question in a mock test, used as the value type of MockTestData's
 * per-question map.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.io.Serializable;

/**
 * Has no explicit constructor, so the int and long fields start at 0 and SubmitButtonSelected
 * starts null.
 */
public class QuestionStatusMock implements Serializable {
    private int CorrectAnswer;
    private int QuestionNumber;
    private int SelectedAnswer;
    /**
     * Free text, since this class defines no allowed values for it.
     */
    private String SubmitButtonSelected;
    /**
     * A long, unlike the int time fields in MockTestData, and no unit is set here.
     */
    private long TimeUtilised;

    public int getCorrectAnswer() {
        return CorrectAnswer;
    }

    public int getQuestionNumber() {
        return QuestionNumber;
    }

    public int getSelectedAnswer() {
        return SelectedAnswer;
    }

    public String getSubmitButtonSelected() {
        return SubmitButtonSelected;
    }

    public long getTimeUtilised() {
        return TimeUtilised;
    }

    public void setCorrectAnswer(int correctAnswer) {
        CorrectAnswer = correctAnswer;
    }

    public void setQuestionNumber(int questionNumber) {
        QuestionNumber = questionNumber;
    }

    public void setSelectedAnswer(int selectedAnswer) {
        SelectedAnswer = selectedAnswer;
    }

    public void setSubmitButtonSelected(String submitButtonSelected) {
        SubmitButtonSelected = submitButtonSelected;
    }

    public void setTimeUtilised(long timeUtilised) {
        TimeUtilised = timeUtilised;
    }
}
