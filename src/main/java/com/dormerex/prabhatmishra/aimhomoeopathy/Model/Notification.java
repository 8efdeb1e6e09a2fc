/*
 * Holds one notification's image link and title.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

public class Notification {
    private String ImageUrl;
    private String Title;
    /**
     * Leaves both fields null, while the two-argument constructor takes the image link before the
     * title.
     */
    public Notification(){

    }

    public Notification(String imageUrl, String title) {
        ImageUrl = imageUrl;
        Title = title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
