/*
 * Serializable bean for one question: the prompt, four option texts, the number of the correct
 * option and an explanation, plus fields for where it came from and which answer was picked. The
 * no-argument constructor and the getter and setter pairs let code build it empty and then fill
 * each field by name. Serializable lets the whole object travel inside an Intent or a Bundle.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.io.Serializable;

/**
 * One question of a test paper, as stored in a paper's Questions list. The bookmark list keeps the
 * same object, stamped with its test, its 1-based number and the answer that was picked.
 */
public class QuestionFirebase implements Serializable {
    private String Question;
    private String Option1;
    private String Option2;
    private String Option3;
    private String Option4;
    /**
     * Number of the correct option among Option1 to Option4.
     */
    private int AnswerNr;
    private String Description;
    /**
     * 1-based position of the question in its paper; as an int it reads 0 until set.
     */
    private int QuestionNumber;
    private String ActivityName;
    private String ParentActivityName;
    /**
     * The option that was picked; it stays 0 until setYourAnswer is called.
     */
    private int YourAnswer;

    /**
     * Lets code that instantiates the bean before calling its setters create it without any
     * arguments.
     */
    public QuestionFirebase() {

    }

    public String getQuestion() {
        return Question;
    }

    public String getOption1() {
        return Option1;
    }

    public String getOption2() {
        return Option2;
    }

    public String getOption3() {
        return Option3;
    }

    public String getOption4() {
        return Option4;
    }

    public int getAnswerNr() {
        return AnswerNr;
    }

    public String getDescription() {
        return Description;
    }

    public int getQuestionNumber() {
        return QuestionNumber;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public String getParentActivityName() {
        return ParentActivityName;
    }

    public int getYourAnswer() {
        return YourAnswer;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    public void setOption1(String option1) {
        Option1 = option1;
    }

    public void setOption2(String option2) {
        Option2 = option2;
    }

    public void setOption3(String option3) {
        Option3 = option3;
    }

    public void setOption4(String option4) {
        Option4 = option4;
    }

    public void setAnswerNr(int answerNr) {
        AnswerNr = answerNr;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setQuestionNumber(int questionNumber) {
        QuestionNumber = questionNumber;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public void setParentActivityName(String parentActivityName) {
        ParentActivityName = parentActivityName;
    }

    public void setYourAnswer(int yourAnswer) {
        YourAnswer = yourAnswer;
    }
}
