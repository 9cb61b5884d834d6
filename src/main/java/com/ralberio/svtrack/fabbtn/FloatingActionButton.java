/*
 * A Button subclass whose three constructors each pass straight to Button's matching one, so it
 * can be built in code or inflated from a layout, with or without a style.
 */
package com.ralberio.svtrack.fabbtn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * One entry of a FloatingActionMenu; its text is a count.
 */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
