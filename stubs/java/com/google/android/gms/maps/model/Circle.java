// Stand-in for Google Maps' Circle: the app only declares a field of it, so it holds nothing.
package com.google.android.gms.maps.model;

public final class Circle {

    private Circle() {
    }
}
