/*
 * Pairs a title with either a resource id or a string value; whichever constructor is used, the
 * other field keeps its default, 0 or null.
 */
package com.app.legaladvice.bean;

public class ActionItem {

	public int mResourcesId ;
    public String Value;
    public CharSequence mTitle;

    public ActionItem(CharSequence title, int resourcesId) {
        this.mResourcesId = resourcesId;
        this.mTitle = title;
    }

    public ActionItem(CharSequence title, String value) {
        this.Value = value;
        this.mTitle = title;
    }

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }
}
