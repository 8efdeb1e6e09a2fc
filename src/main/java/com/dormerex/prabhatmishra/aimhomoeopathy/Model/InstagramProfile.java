/*
 * Plain holder for one profile page: an image link, a description, a page name and a profile link,
 * with no checks on any field.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

public class InstagramProfile {
    private String imageUrl;
    private String pageDescription;
    private String pageName;
    private String profileUrl;

    /**
     * Leaves all four fields null, for code that fills them through the setters.
     */
    public InstagramProfile(){}

    /**
     * The parameters are not in field order, since profileUrl comes second and pageName third, and
     * because all four are strings a swapped pair still compiles.
     */
    public InstagramProfile(String imageUrl, String profileUrl, String pageName, String pageDescription) {
        this.imageUrl = imageUrl;
        this.profileUrl = profileUrl;
        this.pageName = pageName;
        this.pageDescription = pageDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPageDescription() {
        return pageDescription;
    }

    public String getPageName() {
        return pageName;
    }

    public String getProfileUrl() {
        return profileUrl;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPageDescription(String pageDescription) {
        this.pageDescription = pageDescription;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }


}
