/*
 * Sets up its look once in the constructor, which is the only constructor, so the badge exists
 * only when inflated from XML; the count text is whatever the caller sets.
 */
package com.app.legaladvice.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The unread-message badge: white count centred on a red round background.
 */
public class UnreadCountTextView extends AppCompatTextView {
    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // 999 px is far more than half of any badge height, so the ends are fully rounded: a
        // circle for a square view, a pill for a wide one.
        bg.setCornerRadius(999);
        setBackground(bg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
