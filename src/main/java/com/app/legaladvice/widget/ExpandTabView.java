/*
 * Keeps parallel lists of tab toggles and their drop-down views, indexed by position, with at most
 * one PopupWindow open at a time, tracked by mSelected. setValue rebuilds the row. A toggle click
 * goes to open, which either closes the current drop-down, or closes it and opens the tapped tab's
 * view. The popup's dismiss listener unchecks the tab, calls hide on the view and resets
 * mSelected. Every view passed in must implement ViewBaseAction, because open casts it.
 */
package com.app.legaladvice.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * A row of filter tabs. Tapping a tab opens its view (a ViewBaseAction) in a drop-down under the
 * row; tapping it again, tapping outside, Back or onPressBack() closes it.
 */
public class ExpandTabView extends LinearLayout {
    private final ArrayList<ToggleButton> mToggles = new ArrayList<>();
    private final ArrayList<View> mViews = new ArrayList<>();
    private PopupWindow mPopup;
    /**
     * -1 means no drop-down is open; otherwise it holds the open tab's index, and mPopup is the
     * popup that is showing.
     */
    private int mSelected = -1;

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * titles needs at least as many entries as views, and extra titles are ignored. The toggle is
     * added to mToggles before setTitle runs, because setTitle looks it up by position.
     */
    public void setValue(ArrayList<String> titles, ArrayList<View> views) {
        removeAllViews();
        mToggles.clear();
        mViews.clear();
        mViews.addAll(views);
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            ToggleButton toggle = new ToggleButton(getContext());
            mToggles.add(toggle);
            setTitle(titles.get(i), i);
            toggle.setOnClickListener(v -> open(position));
            addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void open(int position) {
        // A ToggleButton flips its checked state before the click listener runs, so an unchecked
        // toggle here means the user tapped the open tab again; that tab is closed and nothing new
        // opens.
        if (!mToggles.get(position).isChecked()) {
            onPressBack();
            return;
        }
        // Closes any other open tab first. Its dismiss listener sets mSelected to -1, so the new
        // position must be stored after this call.
        onPressBack();
        mSelected = position;
        mToggles.get(position).setChecked(true);
        View view = mViews.get(position);
        // A view can have only one parent, so it is detached from any earlier container before
        // becoming the content of a new PopupWindow.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A focusable popup receives the Back key, and taps outside it dismiss it; both paths end
        // in the dismiss listener.
        mPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopup.setOnDismissListener(() -> {
            mToggles.get(position).setChecked(false);
            ((ViewBaseAction) view).hide();
            mSelected = -1;
        });
        ((ViewBaseAction) view).show();
        mPopup.showAsDropDown(this);
    }

    /** Closes the open drop-down; returns whether one was open. */
    public boolean onPressBack() {
        // With nothing open it returns false, so the caller can handle Back itself.
        if (mSelected < 0) {
            return false;
        }
        mPopup.dismiss();
        return true;
    }

    /**
     * The on and off texts are always set to the same title, so reading textOn gives the current
     * title.
     */
    public String getTitle(int position) {
        return mToggles.get(position).getTextOn().toString();
    }

    public void setTitle(String title, int position) {
        ToggleButton toggle = mToggles.get(position);
        toggle.setTextOn(title);
        toggle.setTextOff(title);
        toggle.setText(title);
    }
}
