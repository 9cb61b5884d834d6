// Stand-in for MPAndroidChart's Easing: names the easing of an animation; the stand-in chart does not animate.
package com.github.mikephil.charting.animation;

public final class Easing {

    private Easing() {
    }

    public enum EasingOption {
        EaseInOutQuad
    }
}
