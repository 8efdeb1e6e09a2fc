/*
 * A Serializable wrapper with a public list of QuestionFirebase items and a public no-argument
 * constructor.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.io.Serializable;
import java.util.List;

public class QuestionFirebaseObject implements Serializable {
    public List<QuestionFirebase> Questions;
    public QuestionFirebaseObject() {

    }
}
