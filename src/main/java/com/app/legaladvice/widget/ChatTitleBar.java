/*
 * Builds a white, vertically centred bar in code, with four children from left to right: a back
 * icon, a title that takes the leftover width, and the evaluate and right icons. Each icon is a
 * square 48dp wide. Callers set the title, attach listeners to the two right-hand icons, and call
 * setEvaluateGray to switch the star to its off image.
 */
package com.app.legaladvice.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.legaladvice.R;

/**
 * Title bar of the chat page: a back arrow that closes the Activity, the title, an evaluate icon
 * (a star, grey once the user has evaluated) and a right icon.
 */
public class ChatTitleBar extends LinearLayout {
    private final TextView mTitle;
    private final ImageView mEvaluate;
    private final ImageView mRight;

    public ChatTitleBar(Context context) {
        this(context, null);
    }

    public ChatTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Converts 48dp to pixels for the icon squares and the title height; for example, density
        // 2.0 gives 96 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        // The order of the addView calls fixes the order on screen. The cast requires the bar's
        // context to be an Activity, and a tap on the back icon finishes that Activity.
        icon(R.drawable.abc_ic_ab_back_material, size).setOnClickListener(v -> ((Activity) getContext()).finish());
        mTitle = new TextView(context);
        mTitle.setTextSize(18);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 makes the title fill whatever the three fixed-size icons leave,
        // and a long title is cut to one line ending in an ellipsis.
        addView(mTitle, new LayoutParams(0, size, 1));
        mEvaluate = icon(android.R.drawable.btn_star_big_on, size);
        mRight = icon(android.R.drawable.ic_menu_more, size);
    }

    /**
     * Appends a new size-by-size ImageView as the last child and returns it, so the caller can
     * keep it or attach a click listener.
     */
    private ImageView icon(int res, int size) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(res);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(view, size, size);
        return view;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * The listener must not be null, because the method reference binds it at once and Java throws
     * NullPointerException for a null receiver. A later call replaces the earlier listener.
     */
    public void setOnRightIconClickListener(final OnRightIconClickListener listener) {
        mRight.setOnClickListener(listener::onRightIconClick);
    }

    public void setOnEvaluateClickListener(final OnEvaluateClickListener listener) {
        mEvaluate.setOnClickListener(listener::onIconClick);
    }

    /**
     * Only switches the star one way: nothing in this class sets the on image again.
     */
    public void setEvaluateGray() {
        mEvaluate.setImageResource(android.R.drawable.btn_star_big_off);
    }

    public interface OnRightIconClickListener {
        void onRightIconClick(View view);
    }

    public interface OnEvaluateClickListener {
        void onIconClick(View view);
    }
}
