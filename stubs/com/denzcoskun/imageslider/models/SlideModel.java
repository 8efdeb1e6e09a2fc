// Stand-in for denzcoskun's ImageSlider SlideModel: one slide's image address and title.
package com.denzcoskun.imageslider.models;

public class SlideModel {
    private final String imageUrl;
    private final String title;

    public SlideModel(String imageUrl, String title) {
        this.imageUrl = imageUrl;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }
}
