/*
 * Tests the liquidated-damages calculator from a person's home. Both results are worked through in
 * the test's comments: first at a daily rate, then at a yearly rate with the same amount and
 * dates. The helper rateType opens the rate-type dialog, picks a row and drains the main looper so
 * the choice has reached the screen before the next assertion.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.legaladvice.AccountTestSupport;
import com.app.legaladvice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J25: liquidated damages = amount × rate × days, at a daily and at a yearly rate (a year of 360 days). */
@RunWith(RobolectricTestRunner.class)
public class UserLiquidatedDamagesActivityTest extends ConsultTestSupport {

    private static void rateType(UserLiquidatedDamagesActivity calc, int row) {
        calc.findViewById(R.id.lllay).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        // Idling the main looper runs the work the dialog click has queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void damagesAndDaysByHand() {
        UserLiquidatedDamagesActivity calc = open(UserLiquidatedDamagesActivity.class, menu(home("13800000001"), 8));
        View screen = calc.getWindow().getDecorView();
        ((EditText) calc.findViewById(R.id.target_amount)).setText("100000");
        // Row 0 of the dialog is the daily rate.
        rateType(calc, 0);
        assertEquals("日利率", text(screen, R.id.interest_rate_type));
        ((EditText) calc.findViewById(R.id.agreed_interest_rate)).setText("0.05");
        calc.findViewById(R.id.startlay).performClick();
        // Months count from 0, so these dates are 1 January and 1 March 2024.
        AccountTestSupport.pickDate(2024, 0, 1);
        calc.findViewById(R.id.endlay).performClick();
        AccountTestSupport.pickDate(2024, 2, 1);
        calc.findViewById(R.id.submit).performClick();
        // 2024-01-01 → 2024-03-01: 31 + 29 = 60 days; 100000 × 0.05% × 60 = 3000
        waitUntil(() -> text(screen, R.id.expected_days).length() > 0);
        assertEquals("60天", text(screen, R.id.expected_days));
        assertEquals("3000元", text(screen, R.id.expected_liquidated_damages));

        // Only the rate type and the rate change here. The amount and the dates from the first
        // calculation are reused.
        rateType(calc, 2);
        ((EditText) calc.findViewById(R.id.agreed_interest_rate)).setText("12");
        calc.findViewById(R.id.submit).performClick();
        // 100000 × 12% / 360 × 60 = 2000
        waitUntil(() -> text(screen, R.id.expected_liquidated_damages).equals("2000元"));
    }
}
