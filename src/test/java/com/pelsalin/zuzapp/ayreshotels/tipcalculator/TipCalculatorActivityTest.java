/*
 * Fills in the tip calculator's four inputs and reads back its four results. Tax is added to the
 * amount first, the tip is taken on that taxed bill, and the total is split among the payers.
 * Unreadable tax, tip or payer input falls back to a default, while an unreadable amount stops the
 * calculation.
 */
package com.pelsalin.zuzapp.ayreshotels.tipcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipCalculatorActivityTest {

    private static String text(Activity tip, int id) {
        return ((TextView) tip.findViewById(id)).getText().toString();
    }

    /**
     * Sets all four fields and then taps Calculate, so every case enters its input the same way.
     */
    private static void calculate(Activity tip, String amount, String tax, String percent, String people) {
        ((EditText) tip.findViewById(R.tipcalc.edtAmount)).setText(amount);
        ((EditText) tip.findViewById(R.tipcalc.edtTaxRate)).setText(tax);
        ((EditText) tip.findViewById(R.tipcalc.edtTip)).setText(percent);
        ((EditText) tip.findViewById(R.tipcalc.edtNoOfPeople)).setText(people);
        tip.findViewById(R.tipcalc.btnCalculate).performClick();
    }

    @Test
    public void showsBillTipTotalAndEachPersonsShare() {
        assertSame(TipCalculatorActivity.class, AppMainTabActivity.getTabActivityClass("tipcalculator"));
        TipCalculatorActivity tip = TestApp.open(TipCalculatorActivity.class, "tipcalculator");
        assertEquals("Tip Calculator", text(tip, R.tipcalc.screenTitle));
        // Worked case: 100 plus 10% tax is 110.00, 15% of 110 is 16.50, and the total of 126.50
        // split two ways is 63.25.
        calculate(tip, "100", "10", "15", "2");
        assertEquals("110.00", text(tip, R.tipcalc.edtBilledAmount));
        assertEquals("16.50", text(tip, R.tipcalc.edtTipAmount));
        assertEquals("126.50", text(tip, R.tipcalc.edtTotalPayableAmount));
        assertEquals("63.25", text(tip, R.tipcalc.edtPerPersonAmount));

        tip.findViewById(R.tipcalc.btnReset).performClick();
        // Reset must clear the result fields as well as the inputs.
        assertEquals("", text(tip, R.tipcalc.edtTotalPayableAmount));
    }

    @Test
    public void unreadableInputKeepsItsDefault() {
        TipCalculatorActivity tip = TestApp.open(TipCalculatorActivity.class, "tipcalculator");
        // tax and tip 0, one payer; the tip field stays empty as 0 is not written
        calculate(tip, "80", "ten", "", "0");
        // "ten" and "" read as 0, and "0" people as one payer, so the bill, the total and the
        // share all equal 80.00.
        assertEquals("80.00", text(tip, R.tipcalc.edtBilledAmount));
        assertEquals("", text(tip, R.tipcalc.edtTipAmount));
        assertEquals("80.00", text(tip, R.tipcalc.edtPerPersonAmount));
        // no amount: nothing is computed and the last results stay
        calculate(tip, "abc", "10", "15", "2");
        // The total still holds 80.00 from the previous run.
        assertEquals("80.00", text(tip, R.tipcalc.edtTotalPayableAmount));
    }
}
