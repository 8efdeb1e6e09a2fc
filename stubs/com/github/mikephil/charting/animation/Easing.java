// Stand-in for MPAndroidChart's Easing: names an animation curve; nothing is animated here.
package com.github.mikephil.charting.animation;

public class Easing {
    public static final EasingFunction EaseInOutCubic = new EasingFunction() {
    };

    public interface EasingFunction {
    }
}
