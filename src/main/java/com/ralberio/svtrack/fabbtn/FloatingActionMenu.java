package com.ralberio.svtrack.fabbtn;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A column of FloatingActionButtons, given as children in the layout, under a round toggle button
 * that the menu adds itself. The buttons are hidden until the menu is opened.
 */
public class FloatingActionMenu extends LinearLayout {

    /**
     * The toggle button of the menu created last; the screens show the total count on it.
     */
    public static TextView mImageToggle;
    private final TextView mToggle;
    private boolean mOpened = false;
    private View.OnClickListener mMenuButtonClickListener;

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mToggle = new TextView(context);
        mToggle.setBackground(circle);
        mToggle.setGravity(Gravity.CENTER);
        mToggle.setTextColor(Color.WHITE);
        mToggle.setLayoutParams(new LayoutParams(size, size));
        mToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuButtonClickListener != null) {
                    mMenuButtonClickListener.onClick(v);
                } else if (mOpened) {
                    close(true);
                } else {
                    open(true);
                }
            }
        });
        mImageToggle = mToggle;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mToggle);
        showButtons(false);
    }

    public void setOnMenuButtonClickListener(View.OnClickListener listener) {
        mMenuButtonClickListener = listener;
    }

    public boolean isOpened() {
        return mOpened;
    }

    /**
     * Shows the buttons; there is no animation, so animate is not used.
     */
    public void open(boolean animate) {
        showButtons(true);
    }

    public void close(boolean animate) {
        showButtons(false);
    }

    private void showButtons(boolean show) {
        mOpened = show;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mToggle) {
                child.setVisibility(show ? VISIBLE : GONE);
            }
        }
    }
}
