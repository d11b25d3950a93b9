package com.app.legaladvice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.legaladvice.fragment.LawyerPersonalCenterFragment;
import com.app.legaladvice.fragment.UserPersonalCenterFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Account jobs: fresh accounts on the stand-in server, and the date and area pickers as a user works them. */
public abstract class AccountTestSupport extends AppTestSupport {

    /** A copy of a seed account under a new phone number and id, so that a test may change or cancel it. */
    public static String newAccount(String seedAccount, String phone) {
        JsonObject seed = null;
        int id = 0;
        for (JsonElement e : StubServer.start().state.table("users")) {
            JsonObject u = e.getAsJsonObject();
            id = Math.max(id, u.get("id").getAsInt());
            if (u.get("account").getAsString().equals(seedAccount)) seed = u;
        }
        JsonObject copy = seed.deepCopy();
        copy.addProperty("id", id + 1);
        copy.addProperty("account", phone);
        StubServer.start().state.table("users").add(copy);
        return phone;
    }

    /** The stand-in server's record of an account. */
    public static JsonObject serverUser(String phone) {
        for (JsonElement e : StubServer.start().state.table("users")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(phone)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Builds the screen an Intent names, as the app started it. */
    public static ActivityController<? extends Activity> open(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the home screen a login led to and taps its "me" tab. */
    public static ActivityController<? extends Activity> openMePage(Intent homeIntent) {
        ActivityController<? extends Activity> home = open(homeIntent);
        home.get().findViewById(R.id.page4).performClick();
        waitUntil(() -> mePage(home.get()) != null);
        return home;
    }

    /** The view of the user's or lawyer's "me" page on a home screen. */
    public static View mePage(Activity home) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if ((f instanceof UserPersonalCenterFragment || f instanceof LawyerPersonalCenterFragment) && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /** Picks a day in the open date dialog (month from 0) and confirms it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps province, city and district rows in the open AreaPickerView. */
    public static void pickArea(int... rows) {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup columns = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < rows.length; i++) {
            ((ListView) columns.getChildAt(i)).performItemClick(null, rows[i], 0);
        }
    }
}
