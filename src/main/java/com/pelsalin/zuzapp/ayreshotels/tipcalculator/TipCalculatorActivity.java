/*
 * Tip calculator screen that reads a bill amount, tax rate, tip percentage and head count, and
 * writes the taxed bill, tip, total and per-person share into output fields. onCreate resolves the
 * host activity and adjusts the back button. initView then binds the fields and registers this
 * activity as the click listener for Reset and Calculate, and getContentData sets the title from
 * the tab's JSON data. calculateTip parses each input separately, keeping a default when a field
 * is empty or unparsable.
 */
package com.pelsalin.zuzapp.ayreshotels.tipcalculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class TipCalculatorActivity extends Activity implements View.OnClickListener {

    EditText txtTotalAmount;
    EditText txtTaxRate;
    EditText txtTipPercentage;
    EditText txtNoOfPeople;

    EditText txtBilledAmount;
    EditText txtTipAmount;
    EditText txtPerPersonAmount;

    EditText txtTotalPayableAmount;
    /**
     * Host activity: the parent when embedded, otherwise this activity; initView needs it set
     * first.
     */
    Activity thisCurrentActivity;
    Button btnReset, btnCalculate,btnBack;
LinearLayout mainLayoutView;
String _screenTitle;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tipcalculator);
        btnBack=(Button)findViewById(R.tipcalc.btnBack);

        if(getParent()!=null)
        {
            thisCurrentActivity =   getParent();

            // Inside the main tab host the back button is hidden with GONE, so it takes no layout
            // space.
            if(thisCurrentActivity.getClass().equals(AppMainTabActivity.class))
            {

                btnBack.setVisibility(View.GONE);
            }
        }else
        {
            thisCurrentActivity = this;
        }
        // setBackground needs API 16, which is why onCreate suppresses the NewApi lint check.
        if (!getResources().getString(R.string.application_type).equals("tabview")) {


            btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));

        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });
        initView();
        getContentData();
    }




    /**
     * Looks up the tab's JSON data in the global app data list by the parsed tabIndex extra;
     * missing extras or a negative index keep the layout's own title.
     */
    private void getContentData() {
try {

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
        if (extras.containsKey("tabIndex")) {
            int  tabIndex = Integer.parseInt(extras.getString("tabIndex"));
            if (tabIndex >= 0) {


                JSONObject jsonData = new JSONObject(Global.getInstance()._appData.get(tabIndex).getTabData());
                _screenTitle=  jsonData.getString("TabScreenTitle");
                ((TextView)findViewById(R.tipcalc.screenTitle)).setText(_screenTitle);
                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }
}catch (JSONException json)
{
    // A malformed JSON string or a missing TabScreenTitle key ends here; the error is only printed
    // and the default title stays.
    json.printStackTrace();
}
    }

    @Override
    public void onClick(View v) {

        if (v.equals(btnReset)) {
            txtTotalAmount.setText("");
            txtTaxRate.setText("");
            txtTipPercentage.setText("");
            txtNoOfPeople.setText("");
            txtBilledAmount.setText("");
            txtTipAmount.setText("");
            txtPerPersonAmount.setText("");
            txtTotalPayableAmount.setText("");
        } else if (v.equals(btnCalculate)) {

            calculateTip();
        }
    }

    /**
     * Computes the bill in float arithmetic: tax is added to the base amount, the tip is taken on
     * the taxed amount, and the total is split by the head count. Example: amount 100, tax 10, tip
     * 15 and people 2 give billed 110, tip 16.50, total 126.50 and 63.25 each.
     */
    public void calculateTip() {
        float billedTaxRate = 0;
        float baseAmount = 0;
        float tipPercentage = 0;
        float billedTipAmount = 0;
        // Defaults to 1, so an empty field gives the whole total per person.
        float billedNumberOfPeople = 1;


        float billedAmount = 0;
        float perHeadAmount = 0;
        float totalBillAmount = 0;

        try {
            // Each input is parsed in its own try block, so one bad field leaves only that value
            // at its default.
            if (txtTaxRate.getText().toString() != null && txtTaxRate.getText().toString().length() > 0) {

                if (isNumeric(txtTaxRate.getText().toString()))
                    billedTaxRate = Float.parseFloat(txtTaxRate.getText().toString());
            }

        } catch (Exception e) {

        }
        try {

            if (txtTotalAmount.getText().toString() != null && txtTotalAmount.getText().toString().length() > 0) {
                if (isNumeric(txtTotalAmount.getText().toString()))
                    baseAmount = Float.parseFloat(txtTotalAmount.getText().toString());
            }
        } catch (Exception e) {

        }

        try {

            if (txtNoOfPeople.getText().toString() != null && txtNoOfPeople.getText().toString().length() > 0) {
                if (isNumeric(txtNoOfPeople.getText().toString()))
                    billedNumberOfPeople = Float.parseFloat(txtNoOfPeople.getText().toString());
            }
        } catch (Exception e) {

        }

        try {
            if (txtTipPercentage.getText().toString() != null && txtTipPercentage.getText().toString().length() > 0) {
                if (isNumeric(txtTipPercentage.getText().toString()))
                    tipPercentage = Float.parseFloat(txtTipPercentage.getText().toString());
            }
        } catch (Exception e) {

        }

        // Without a positive base amount nothing is computed and the outputs keep their current
        // text.
        if (baseAmount > 0) {
            billedAmount = baseAmount;

            if (billedTaxRate > 0)
                billedAmount = billedAmount + (billedTaxRate * baseAmount / 100);

            if (tipPercentage > 0)
                billedTipAmount = billedAmount * tipPercentage / 100;

            totalBillAmount = billedAmount + billedTipAmount;

            // Zero or a negative head count is treated as one payer, which avoids a division by
            // zero.
            if (billedNumberOfPeople > 0)
                perHeadAmount = totalBillAmount / billedNumberOfPeople;
            else
                perHeadAmount = totalBillAmount;


            // Outputs are written only when positive, so a zero tip leaves the tip field's old
            // text; values use two decimals in the default locale.
            if (billedTipAmount > 0)
                txtTipAmount.setText("" + String.format("%.2f", billedTipAmount));

            if (billedAmount > 0)
                txtBilledAmount.setText("" + String.format("%.2f", billedAmount));

            if (perHeadAmount > 0)
                txtPerPersonAmount.setText("" + String.format("%.2f", perHeadAmount));

            if (totalBillAmount > 0)
                txtTotalPayableAmount.setText("" + String.format("%.2f", totalBillAmount));


        }

    }

    /**
     * Gives two fraction digits in the default locale with grouping, e.g. 1234.5 becomes 1,234.50
     * in an English locale.
     */
    public String getFormatedNumber(float amount) {
        NumberFormat currency = NumberFormat.getNumberInstance();
        currency.setMinimumFractionDigits(2);
        currency.setMaximumFractionDigits(2);
        return currency.format(amount);

    }

    /**
     * Accepts whatever Double.parseDouble does, including surrounding whitespace, exponents like
     * 1e3, and NaN or Infinity.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Binds fields and buttons, then applies the shared background to the main layout through the
     * host activity.
     */
    public void initView() {
        txtTotalAmount = (EditText) findViewById(R.tipcalc.edtAmount);
        txtTaxRate = (EditText) findViewById(R.tipcalc.edtTaxRate);
        txtTipPercentage = (EditText) findViewById(R.tipcalc.edtTip);
        txtNoOfPeople = (EditText) findViewById(R.tipcalc.edtNoOfPeople);

        txtBilledAmount = (EditText) findViewById(R.tipcalc.edtBilledAmount);
        txtTipAmount = (EditText) findViewById(R.tipcalc.edtTipAmount);
        txtPerPersonAmount = (EditText) findViewById(R.tipcalc.edtPerPersonAmount);

        txtTotalPayableAmount = (EditText) findViewById(R.tipcalc.edtTotalPayableAmount);


        btnReset = (Button) findViewById(R.tipcalc.btnReset);
        btnCalculate = (Button) findViewById(R.tipcalc.btnCalculate);

        btnReset.setOnClickListener(this);
        btnCalculate.setOnClickListener(this);

        mainLayoutView=(LinearLayout)findViewById(R.tipcalc.mainLayoutView);
        Utils.getTransparantBackgroundImage(thisCurrentActivity,mainLayoutView);
    }

}
