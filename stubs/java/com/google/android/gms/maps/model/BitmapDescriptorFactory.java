// Stand-in for Google Maps' BitmapDescriptorFactory: makes marker images from a hue or a bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Needs no map first; Google Maps' version throws until maps are initialized.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_RED = 0.0f;
    public static final float HUE_YELLOW = 60.0f;
    public static final float HUE_GREEN = 120.0f;
    public static final float HUE_BLUE = 240.0f;

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker() {
        return defaultMarker(HUE_RED);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(0.0f, image);
    }
}
