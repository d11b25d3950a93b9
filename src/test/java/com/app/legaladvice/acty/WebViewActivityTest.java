/*
 * Checks two screens that show given content under a fixed title. The me page's about row opens a
 * web view that is told to load the about address, and AboutActivity renders the HTML passed in
 * its content extra as plain text.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7: the web page and about screens show what they are given under their title. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AccountTestSupport {

    @Test
    public void aboutUsFromTheMePageShowsItsPageUnderItsTitle() {
        Activity home = openMePage(logIn("13800000001", "12345678")).get();
        mePage(home).findViewById(R.id.about_us).performClick();
        Activity page = open(nextStarted(home)).get();
        assertEquals("关于我们", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // getLastLoadedUrl reports the URL the web view was asked to load, so the check does not
        // depend on any page actually being fetched.
        assertEquals("http://legaladvice.example:81/api/index/aboutUs",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aboutActivityShowsTheTextItIsGiven() {
        // Built directly with the content extra instead of through navigation, then taken through
        // setup so that its views are filled.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent().putExtra("content", "<p>法理堂提供在线法律咨询。</p>")).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title)).getText().toString());
        // The paragraph tags are dropped when the HTML is shown. trim removes the trailing
        // whitespace that the paragraph conversion adds.
        assertEquals("法理堂提供在线法律咨询。", ((TextView) about.findViewById(R.id.content)).getText().toString().trim());
    }
}
