/*
 * Holds option lists in two shapes: three flat string lists (Batch, Country, Gender) and six maps
 * from a string key to a list of strings (College, District, State, PgCollege, PgState, UgState).
 * The class has no logic of its own. It only stores and returns these collections, so any meaning
 * of the map keys comes from the code that fills them.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginConfiguration {
    private ArrayList<String> Batch;
    private HashMap<String,ArrayList<String>> College;

    private HashMap<String,ArrayList<String>> District;

    private ArrayList<String> Country;

    private ArrayList<String> Gender;

    private HashMap<String,ArrayList<String>> State;

    private HashMap<String,ArrayList<String>> PgCollege;

    private HashMap<String,ArrayList<String>> PgState;

    private HashMap<String,ArrayList<String>> UgState;

    /**
     * Leaves every field null until the setters run.
     */
    public LoginConfiguration() {
    }

    /**
     * Sets only six of the nine fields, so PgCollege, PgState and UgState stay null after this
     * constructor and stay null until their setters are called. Code that reads those maps must
     * handle null.
     */
    public LoginConfiguration(ArrayList<String> batch, ArrayList<String> country, ArrayList<String> gender, HashMap<String, ArrayList<String>> college, HashMap<String, ArrayList<String>> district, HashMap<String, ArrayList<String>> state) {
        Batch = batch;
        Country = country;
        Gender = gender;
        College = college;
        District = district;
        State = state;
    }

    /**
     * Getters return the stored list or map itself, so a change made through the result also
     * changes this object.
     */
    public ArrayList<String> getBatch() {
        return Batch;
    }

    public HashMap<String, ArrayList<String>> getCollege() {
        return College;
    }

    public ArrayList<String> getCountry() {
        return Country;
    }

    public HashMap<String, ArrayList<String>> getDistrict() {
        return District;
    }

    public ArrayList<String> getGender() {
        return Gender;
    }

    public HashMap<String, ArrayList<String>> getPgCollege() {
        return PgCollege;
    }

    public HashMap<String, ArrayList<String>> getPgState() {
        return PgState;
    }

    public HashMap<String, ArrayList<String>> getState() {
        return State;
    }

    public HashMap<String, ArrayList<String>> getUgState() {
        return UgState;
    }

    /**
     * Setters keep the reference they are given. A later change to the caller's collection shows
     * up here, and passing null clears the field.
     */
    public void setBatch(ArrayList<String> batch) {
        Batch = batch;
    }

    public void setCollege(HashMap<String, ArrayList<String>> college) {
        College = college;
    }

    public void setCountry(ArrayList<String> country) {
        Country = country;
    }

    public void setDistrict(HashMap<String, ArrayList<String>> district) {
        District = district;
    }

    public void setGender(ArrayList<String> gender) {
        Gender = gender;
    }

    public void setPgCollege(HashMap<String, ArrayList<String>> pgCollege) {
        PgCollege = pgCollege;
    }

    public void setPgState(HashMap<String, ArrayList<String>> pgState) {
        PgState = pgState;
    }

    public void setState(HashMap<String, ArrayList<String>> state) {
        State = state;
    }

    public void setUgState(HashMap<String, ArrayList<String>> ugState) {
        UgState = ugState;
    }
}
