/*
 * Tests the litigation-cost calculator from a person's home. It fills in a property case with an
 * amount and checks every fee field against the figures worked in the comments. It then switches
 * to a case type that has no property box and checks the flat fees. The dialog choice is applied
 * by idling the main looper before the screen is read.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.legaladvice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J23: litigation costs on the national schedule (诉讼费用交纳办法) for a property case and a non-property one. */
@RunWith(RobolectricTestRunner.class)
public class UserLitigationCalulationActivityTest extends ConsultTestSupport {

    @Test
    public void propertyCaseFeesByHandAndNonPropertyCaseWithoutAmount() {
        UserLitigationCalulationActivity calc = open(UserLitigationCalulationActivity.class, menu(home("13800000001"), 7));
        View screen = calc.getWindow().getDecorView();
        // The screen starts on the property case type, which is set asynchronously.
        waitUntil(() -> text(screen, R.id.caseType).equals("财产案件"));
        CheckBox property = calc.findViewById(R.id.ischeck);
        // Ticking the property box makes the amount field visible. Without it there is no amount
        // to enter.
        property.performClick();
        assertEquals(View.VISIBLE, calc.findViewById(R.id.money_lay).getVisibility());
        ((EditText) calc.findViewById(R.id.money)).setText("150000");
        calc.findViewById(R.id.submit).performClick();
        waitUntil(() -> text(screen, R.id.accept_price).length() > 0);
        // acceptance: 50 + 90000 × 2.5% + 50000 × 2% = 3300; payment order: a third of it
        assertEquals("3300元", text(screen, R.id.accept_price));
        assertEquals("1100元", text(screen, R.id.sqzf_input));
        // public summons 100 a case; setting aside an arbitral award 50 to 400 a case
        assertEquals("100元", text(screen, R.id.sqgs_input));
        assertEquals("50~400元", text(screen, R.id.sqqz_input));
        // execution: 50 + 140000 × 1.5% = 2150; preservation: 30 + 99000 × 1% + 50000 × 0.5% = 1270
        assertEquals("2150元", text(screen, R.id.execute_price));
        assertEquals("1270元", text(screen, R.id.keep_price));

        calc.findViewById(R.id.choose_case_type).performClick();
        // Row 5 of the case-type dialog is the labor dispute type.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("劳动争议案件", text(screen, R.id.caseType));
        // For this type the property box is both disabled and unticked, and the moneyText label is
        // shown instead.
        assertFalse(property.isEnabled() || property.isChecked());
        assertEquals(View.VISIBLE, calc.findViewById(R.id.moneyText).getVisibility());
        calc.findViewById(R.id.submit).performClick();
        // With no amount, the fees are flat: 10元 for acceptance.
        waitUntil(() -> text(screen, R.id.accept_price).equals("10元"));
        assertEquals("50~500元", text(screen, R.id.execute_price));
        assertEquals("30元", text(screen, R.id.keep_price));
    }
}
