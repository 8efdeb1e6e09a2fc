/*
 * Holds one question's state: its number, its correct option, the option chosen, and whether it
 * was answered or bookmarked.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

/**
 * Has no explicit constructor, so a new instance starts with every int at 0 and both flags false.
 * Answered is separate from OptionSelected, and setting one never changes the other, so callers
 * must keep the two in step.
 */
public class QuestionStatus {
    private int CorrectAnswer;
    private int QuestionNumber;
    private int OptionSelected;
    private boolean Answered;
    private boolean Bookmarked;

    public int getCorrectAnswer() {
        return CorrectAnswer;
    }

    public int getOptionSelected() {
        return OptionSelected;
    }

    public int getQuestionNumber() {
        return QuestionNumber;
    }

    public boolean isAnswered() {
        return Answered;
    }

    public boolean isBookmarked() {
        return Bookmarked;
    }

    public void setAnswered(boolean answered) {
        Answered = answered;
    }

    public void setBookmarked(boolean bookmarked) {
        Bookmarked = bookmarked;
    }

    public void setCorrectAnswer(int correctAnswer) {
        CorrectAnswer = correctAnswer;
    }

    public void setOptionSelected(int optionSelected) {
        OptionSelected = optionSelected;
    }

    public void setQuestionNumber(int questionNumber) {
        QuestionNumber = questionNumber;
    }
}
