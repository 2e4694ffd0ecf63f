/*
 * Robolectric tests of the mortgage calculator tab. One test picks a start date through the date
 * dialog, fills in loan and rate, taps Calculate, and checks the payment count, the monthly and
 * total payments, the interest and the pay-off date. The other test checks that a missing or
 * unusable loan amount or rate only raises a toast and produces no result.
 */
package com.pelsalin.zuzapp.ayreshotels.mortgatecalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MortgageCalculatorActivityTest {

    private static String text(Activity mortgage, int id) {
        return ((TextView) mortgage.findViewById(id)).getText().toString();
    }

    /**
     * Sets both inputs and taps Calculate but leaves the years field as it is, so each caller
     * controls the term separately.
     */
    private static void calculate(Activity mortgage, String loan, String rate) {
        ((EditText) mortgage.findViewById(R.mortcalc.edtLoanAmount)).setText(loan);
        ((EditText) mortgage.findViewById(R.mortcalc.edtInterestRate)).setText(rate);
        mortgage.findViewById(R.mortcalc.btnCalculate).performClick();
    }

    @Test
    public void showsMonthlyPaymentTotalsAndPayOffDateFromThePickedStart() {
        assertSame(MortgageCalculatorActivity.class, AppMainTabActivity.getTabActivityClass("mortgagecalculator"));
        MortgageCalculatorActivity mortgage = TestApp.open(MortgageCalculatorActivity.class, "mortgagecalculator");
        // Before any pick, the start field shows today's date in the same "MMM dd yyyy" form that
        // the results use.
        assertEquals(new SimpleDateFormat("MMM dd yyyy").format(new Date()), text(mortgage, R.mortcalc.edtStartDate));

        mortgage.findViewById(R.mortcalc.edtStartDate).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker dialog's content view holds a container whose first child is the DatePicker,
        // so the date is set on that widget directly.
        ViewGroup pickers = (ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        ((DatePicker) pickers.getChildAt(0)).updateDate(2024, Calendar.JANUARY, 31);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pending main-looper work is run before the field is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jan 31 2024", text(mortgage, R.mortcalc.edtStartDate));

        // With the default term of 12 payments at 1% a month, 1200 × 0.01 / (1 − 1.01^−12) ≈
        // 106.62, shown as 107. Twelve of these come to ≈ 1279.42, shown as 1279, which leaves 79
        // of interest, and pay-off falls one year after the start.
        calculate(mortgage, "1200", "12");
        assertEquals("12", text(mortgage, R.mortcalc.edtTotalNoOfPayments));
        assertEquals("107", text(mortgage, R.mortcalc.edtMonthlyPayment));
        assertEquals("1279", text(mortgage, R.mortcalc.edtTotalPayment));
        assertEquals("79", text(mortgage, R.mortcalc.edtTotalInterestPaid));
        assertEquals("Jan 31 2025", text(mortgage, R.mortcalc.edtPayOffDate));

        ((EditText) mortgage.findViewById(R.mortcalc.edtNoOfYears)).setText("2.5");
        // A term of 2.5 years gives 24 payments and a pay-off two years on, so only the whole
        // years count.
        calculate(mortgage, "1200", "12");
        assertEquals("24", text(mortgage, R.mortcalc.edtTotalNoOfPayments));
        assertEquals("Jan 31 2026", text(mortgage, R.mortcalc.edtPayOffDate));
    }

    @Test
    public void loanAmountAndRateAreRequired() {
        MortgageCalculatorActivity mortgage = TestApp.open(MortgageCalculatorActivity.class, "mortgagecalculator");
        calculate(mortgage, "", "12");
        assertEquals("Please enter loan amount.", ShadowToast.getTextOfLatestToast());
        // A rate of zero is rejected in the same way as an empty one.
        calculate(mortgage, "1200", "0");
        assertEquals("Please enter loan interest rate.", ShadowToast.getTextOfLatestToast());
        calculate(mortgage, ".", "12");
        assertEquals("Please enter loan amount.", ShadowToast.getTextOfLatestToast());
        calculate(mortgage, "1200", ".");
        assertEquals("Please enter loan interest rate.", ShadowToast.getTextOfLatestToast());
        // None of the four attempts produced a result, so the monthly payment field is still
        // empty.
        assertEquals("", text(mortgage, R.mortcalc.edtMonthlyPayment));
    }
}
