/*
 * Opens the tax calculator from home menu item 9 and checks the taxable income it derives from a
 * 20000 salary for the default city. It then picks dialog item 1 in the city picker and checks the
 * new taxable income, each insurance share, the tax and the after-tax income after submit.
 */
package com.app.legaladvice.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.app.legaladvice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J24: monthly income tax: city, salary → taxable income → insurance, tax and after-tax income. */
@RunWith(RobolectricTestRunner.class)
public class UserTaxCalulationActivityTest extends ConsultTestSupport {

    @Test
    public void salaryInShanghaiTaxedByHand() {
        UserTaxCalulationActivity tax = open(UserTaxCalulationActivity.class, menu(home("13800000001"), 9));
        View screen = tax.getWindow().getDecorView();
        // The default city must be shown before the salary is typed, so the first figure uses that
        // city's rates.
        waitUntil(() -> text(screen, R.id.caseType).equals("北京市"));
        ((EditText) tax.findViewById(R.id.money)).setText("20000");
        // Beijing: 20000 − 20000 × (8% + 2% + 0.5% + 12%) − 5000 = 10500
        waitUntil(() -> text(screen, R.id.money2).equals("10500.0"));
        // Dialog item 1 is the city whose housing fund is 7%, which raises taxable income from
        // 10500 to 11500.
        tax.findViewById(R.id.choose_case_type).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Shanghai: 20000 − 20000 × (8% + 2% + 0.5% + 7%) − 5000 = 11500
        waitUntil(() -> text(screen, R.id.money2).equals("11500.0"));
        tax.findViewById(R.id.submit).performClick();
        waitUntil(() -> text(screen, R.id.personal_tax).length() > 0);
        assertEquals("养老(8%)", text(screen, R.id.yanglao_tv));
        // Each share is 20000 times its rate: 8% gives 1600, 2% gives 400, 0.5% gives 100 and 7%
        // gives 1400. Together they make the 3500 subtracted for after-tax income.
        assertEquals("1600元", text(screen, R.id.yanglao));
        assertEquals("400元", text(screen, R.id.yiliao));
        assertEquals("100元", text(screen, R.id.shiye));
        assertEquals("公积金(7%)", text(screen, R.id.gongjijin_tv));
        assertEquals("1400元", text(screen, R.id.gongjijin));
        // 3000 × 3% + 8500 × 10% = 940; 20000 − 3500 − 940 = 15560
        assertEquals("940元", text(screen, R.id.personal_tax));
        assertEquals("15560元", text(screen, R.id.after_tax_income));
    }
}
