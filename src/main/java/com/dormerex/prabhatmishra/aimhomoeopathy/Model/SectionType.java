/*
 * Describes one section entry: its names, an image, a filter type, a target activity, a sequence
 * number and three per-platform availability flags. The class has only accessors and runs no
 * logic.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

/**
 * Has no explicit constructor, so the default no-argument one leaves the strings and flags null
 * and SequenceNumber at 0.
 */
public class SectionType{
    private String ActivityName;
    /**
     * The three availability flags are boxed Boolean, so each can be null as well as true or
     * false. Using a null one directly in an if condition unboxes it and throws
     * NullPointerException.
     */
    private Boolean AvailableForAndroid;
    private Boolean AvailableForIOS;
    private Boolean AvailableForWeb;
    private String FilterType;
    private String SectionImage;
    private String SectionName;
    /**
     * This field has the same name as the class. Inside this class, the bare name in an expression
     * means the field and not the type.
     */
    private String SectionType;
    /**
     * A primitive int that reads 0 when never set, so an unset entry cannot be told apart from one
     * explicitly numbered 0.
     */
    private int SequenceNumber;
    private String TargetActivity;

    public String getActivityName() {
        return ActivityName;
    }

    public Boolean getAvailableForAndroid() {
        return AvailableForAndroid;
    }

    public Boolean getAvailableForIOS() {
        return AvailableForIOS;
    }

    public Boolean getAvailableForWeb() {
        return AvailableForWeb;
    }

    public String getFilterType() {
        return FilterType;
    }

    public String getSectionImage() {
        return SectionImage;
    }

    public String getSectionName() {
        return SectionName;
    }

    public String getSectionType() {
        return SectionType;
    }

    public int getSequenceNumber() {
        return SequenceNumber;
    }

    public String getTargetActivity() {
        return TargetActivity;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }

    public void setAvailableForAndroid(Boolean availableForAndroid) {
        AvailableForAndroid = availableForAndroid;
    }

    public void setAvailableForIOS(Boolean availableForIOS) {
        AvailableForIOS = availableForIOS;
    }

    public void setAvailableForWeb(Boolean availableForWeb) {
        AvailableForWeb = availableForWeb;
    }

    public void setFilterType(String filterType) {
        FilterType = filterType;
    }

    public void setSectionImage(String sectionImage) {
        SectionImage = sectionImage;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public void setSectionType(String sectionType) {
        SectionType = sectionType;
    }

    public void setSequenceNumber(int sequenceNumber) {
        SequenceNumber = sequenceNumber;
    }

    public void setTargetActivity(String targetActivity) {
        TargetActivity = targetActivity;
    }
}
