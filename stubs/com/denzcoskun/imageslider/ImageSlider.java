// Stand-in for denzcoskun's ImageSlider: a horizontal strip of its slides' images, loaded with Glide.
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.List;

public class ImageSlider extends HorizontalScrollView {
    private final LinearLayout slides;

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        slides = new LinearLayout(context);
        addView(slides, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImageList(List<SlideModel> imageList) {
        slides.removeAllViews();
        for (SlideModel slideModel : imageList) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The title is only the image's content description here; the library's slider shows
            // it as a caption on the slide.
            imageView.setContentDescription(slideModel.getTitle());
            Glide.with(getContext()).load(slideModel.getImageUrl()).into(imageView);
            slides.addView(imageView, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
