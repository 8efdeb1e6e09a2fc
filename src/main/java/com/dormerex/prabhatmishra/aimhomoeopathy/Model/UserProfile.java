/*
 * Holds one user's profile as sixteen string fields: id, full name, email, date of birth, gender,
 * home country, state and district, an education country, state and college, a Pg education
 * country, state and college, a batch and a mobile number. Every value is stored and returned
 * unchanged, with no parsing, trimming or format check. A profile is built either empty and then
 * filled through setters, or all at once through the full constructor.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

public class UserProfile {
    private String UserId;
    private String FullName;
    private String Email;
    /**
     * Kept as free text, so any ordering or comparison of birth dates is a string comparison
     * unless the caller parses the value.
     */
    private String DateOfBirth;
    private String Gender;
    private String Country;
    private String State;
    private String District;
    /**
     * The Education fields repeat the home Country and State but end in College instead of
     * District, and the Pg fields repeat that same pattern.
     */
    private String EducationCountry;
    private String EducationState;
    private String EducationCollege;
    private String PgEducationCountry;
    private String PgEducationState;
    private String PgEducationCollege;
    /**
     * Batch, Gender, Country, State, District and the college fields share names with
     * LoginConfiguration's option lists, but nothing here checks a value against those lists.
     */
    private String Batch;
    /**
     * Stored as a string, so leading zeros and a leading plus sign are kept as given.
     */
    private String MobileNumber;

    /**
     * Leaves all sixteen fields null until setters fill them.
     */
    public UserProfile() {
    }

    /**
     * The parameters follow field declaration order. Because all sixteen are strings, a swapped
     * pair such as state and district compiles and silently stores each value in the other's
     * field.
     */
    public UserProfile(String userId, String fullName, String email, String dateOfBirth, String gender, String country, String state, String district, String educationCountry, String educationState, String educationCollege, String pgEducationCountry, String pgEducationState, String pgEducationCollege, String batch, String mobileNumber) {
        UserId = userId;
        FullName = fullName;
        Email = email;
        DateOfBirth = dateOfBirth;
        Gender = gender;
        Country = country;
        State = state;
        District = district;
        EducationCountry = educationCountry;
        EducationState = educationState;
        EducationCollege = educationCollege;
        PgEducationCountry = pgEducationCountry;
        PgEducationState = pgEducationState;
        PgEducationCollege = pgEducationCollege;
        Batch = batch;
        MobileNumber = mobileNumber;
    }

    /**
     * Getters return the stored strings directly, and a field never set returns null.
     */
    public String getBatch() {
        return Batch;
    }

    public String getCountry() {
        return Country;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getDistrict() {
        return District;
    }

    public String getEducationCollege() {
        return EducationCollege;
    }

    public String getEducationCountry() {
        return EducationCountry;
    }

    public String getEducationState() {
        return EducationState;
    }

    public String getEmail() {
        return Email;
    }

    public String getFullName() {
        return FullName;
    }

    public String getGender() {
        return Gender;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getPgEducationCollege() {
        return PgEducationCollege;
    }

    public String getPgEducationCountry() {
        return PgEducationCountry;
    }

    public String getPgEducationState() {
        return PgEducationState;
    }

    public String getState() {
        return State;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * Setters overwrite the field with the given value, including null, and perform no validation.
     */
    public void setBatch(String batch) {
        Batch = batch;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setDateOfBirth(String dateOfBirth) {
        DateOfBirth = dateOfBirth;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public void setEducationCollege(String educationCollege) {
        EducationCollege = educationCollege;
    }

    public void setEducationCountry(String educationCountry) {
        EducationCountry = educationCountry;
    }

    public void setEducationState(String educationState) {
        EducationState = educationState;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public void setMobileNumber(String mobileNumber) {
        MobileNumber = mobileNumber;
    }

    public void setPgEducationCollege(String pgEducationCollege) {
        PgEducationCollege = pgEducationCollege;
    }

    public void setPgEducationCountry(String pgEducationCountry) {
        PgEducationCountry = pgEducationCountry;
    }

    public void setPgEducationState(String pgEducationState) {
        PgEducationState = pgEducationState;
    }

    public void setState(String state) {
        State = state;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
