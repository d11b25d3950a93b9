package com.app.legaladvice.widget;

/**
 * A view shown by ExpandTabView under one of its tabs: told when it is shown and hidden.
 */
public interface ViewBaseAction {
    void show();

    void hide();
}
