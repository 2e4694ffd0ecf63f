/*
 * Runs a fixed-rate mortgage screen. The user enters a loan amount, an annual interest rate, a
 * term in years and a start date; Calculate fills in the number of payments, the monthly payment,
 * the total paid, the interest paid and the pay-off date. onCreate binds the views through
 * initView and then sets defaults with resetValues. A single onClick handles the Reset and
 * Calculate buttons and taps on the start-date field. The date comes from MortgageDateTimePicker,
 * whose onSet callback writes it back, and every reader and writer of that field uses the pattern
 * "MMM dd yyyy", so its text can be parsed again.
 */
package com.pelsalin.zuzapp.ayreshotels.mortgatecalculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.globals.Utils;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MortgageCalculatorActivity extends Activity implements View.OnClickListener, MortgageDateTimePicker.ICustomDateTimeListener
{
	/**
	 * The first four fields are user input; the other five only display results written by
	 * calculateMortgage and cleared by resetValues.
	 */
	EditText edtLoanAmount, edtInterestRate, edtNoOfYears, edtStartDate, edtTotalNoOfPayments, edtMonthlyPayment,
	edtTotalPayment, edtTotalInterestPaid, edtPayOffDate;

	Button btnBack, btnReset, btnCalculate;
	
	MortgageDateTimePicker dateTimePicker; 
	AlertDialog dialog, dialog1;
	AlertDialog.Builder builder1;
	/**
	 * Context for toasts, dialogs and the picker: the hosting parent activity when there is one,
	 * otherwise this activity.
	 */
	Activity thisCurrentActivity;
	LinearLayout mainLayoutView;
	Calendar myCalendar = Calendar.getInstance();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mortgage_calculator_layout);
		btnBack = (Button) findViewById(R.mortcalc.btnBack);

		if (getParent() != null)
		{
			thisCurrentActivity = getParent();
			// Inside the main tab host there is nothing to go back to, so the back button is
			// hidden.
			if (thisCurrentActivity.getClass().equals(AppMainTabActivity.class))
			{
				btnBack.setVisibility(View.GONE);
			}

		}
		else
		{
			thisCurrentActivity = this;
		}

		if (!getResources().getString(R.string.application_type).equals("tabview"))
		{
			btnBack.setBackground(getResources().getDrawable(R.drawable.btn_home));
		}

		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// initView must run first, because resetValues writes to the EditText fields that initView
		// looks up.
		initView();
		resetValues();
	}

	@Override
	public void onClick(View v)
	{
		// Views are matched by identity against the fields set in initView, so only the two
		// buttons and the start-date field trigger an action.
		if (v.equals(btnReset))
		{
			resetValues();
		}
		else if (v.equals(btnCalculate))
		{
			calculateMortgage();
		}
		else if (v.equals(edtStartDate))
		{
			openDateTimePickerDialog();
		}
	}
	
	
	public void resetValues()
	{
		String strDateFormat = "MMM dd yyyy";
		SimpleDateFormat format = new SimpleDateFormat(strDateFormat);
		String strDate = format.format(new Date());
		edtLoanAmount.setText("");
		edtInterestRate.setText("");
		// The term defaults to one year, and the start date defaults to today in the same pattern
		// that calculateMortgage and the picker parse.
		edtNoOfYears.setText("1");
		edtStartDate.setText(strDate);
		edtTotalNoOfPayments.setText("");
		edtMonthlyPayment.setText("");
		edtTotalPayment.setText("");
		edtTotalInterestPaid.setText("");
		edtPayOffDate.setText("");
	}

	public void calculateMortgage()
	{
		// Years defaults to 1 when its field is empty. Amount and rate default to 0, which the
		// checks below reject; a malformed number such as "." stops the parsing and leaves the
		// fields from there on at those defaults.
		float loanAmount = 0.0f, annualInterestRate = 0.0f, numberOfYears = 1.0f;
		String strDateFormat = "MMM dd yyyy";
		SimpleDateFormat format = new SimpleDateFormat(strDateFormat);
		try
		{
			if(edtLoanAmount.getText() != null && edtLoanAmount.getText().length() >0)
			{
				loanAmount = Float.parseFloat(edtLoanAmount.getText().toString());
			}
			
			if(edtInterestRate.getText() != null && edtInterestRate.getText().toString().length() >0)
			{
				annualInterestRate = Float.parseFloat(edtInterestRate.getText().toString());
			}
			
			if(edtNoOfYears.getText() != null && edtNoOfYears.getText().toString().length() >0)
			{
				numberOfYears = Float.parseFloat(edtNoOfYears.getText().toString());
			}
		}
		catch (NumberFormatException e)
		{
		}
		
		String loanStartDate = "";
		if(edtStartDate.getText() != null && edtStartDate.getText().length() >0)
		{
			loanStartDate = edtStartDate.getText().toString();
		}
		else
		{
			loanStartDate = format.format(new Date());
		}
		
		
		if(loanAmount == 0.0f)
		{
			Toast.makeText(thisCurrentActivity, "Please enter loan amount.", Toast.LENGTH_LONG).show();
		}
		else if(annualInterestRate == 0.0F)
		{
			Toast.makeText(thisCurrentActivity, "Please enter loan interest rate.", Toast.LENGTH_LONG).show();
		}
		else
		{
			
			// The cast binds to numberOfYears before the multiply, so fractional years are
			// truncated. For example, 2.5 years becomes 2 * 12 = 24 payments.
			int totalnoOfpayment = (int) numberOfYears * 12;
			edtTotalNoOfPayments.setText(totalnoOfpayment+"");
			
			Date date = null;
			try {
				date = format.parse(loanStartDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			// The pay-off date is the start date moved forward by one month per payment. With 12
			// payments, the day of month stays the same and the year advances by one.
			cal.add(Calendar.MONTH, totalnoOfpayment);
			String strDate = format.format(cal.getTime());
			edtPayOffDate.setText(strDate);
			
			// monthly rate and standard annuity formula: P * r(1+r)^n / ((1+r)^n - 1)
			double interestRate = ((annualInterestRate / 100) / 12);
			double interestPlusOne = (1 + interestRate);
            double power = Math.pow(interestPlusOne, totalnoOfpayment);
            
            double subResult1 = interestRate * power;
            double subResult2 = power - 1;

            // Worked example: 100000 at 6% over 30 years gives r = 0.005 and n = 360, so power ≈
            // 6.0226 and the monthly payment is about 599.55.
            double monthlyPayment = loanAmount * subResult1 / subResult2;
            
            double totalPayableAmount = monthlyPayment * totalnoOfpayment;
            double totalPayableInterest = totalPayableAmount - loanAmount;

			// Results are rounded to whole units. In the example above, this shows 600 per month,
			// about 215838 in total and about 115838 in interest.
			edtMonthlyPayment.setText(Math.round(monthlyPayment)+"");
			edtTotalPayment.setText(Math.round(totalPayableAmount)+"");
			edtTotalInterestPaid.setText(Math.round(totalPayableInterest)+"");
		}
		
	}

	/**
	 * Formats with the default locale's grouping and exactly two decimals. For example, 1234.5f
	 * gives "1,234.50" in an English locale.
	 */
	public String getFormatedNumber(float value)
	{
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMinimumFractionDigits(2);
		formatter.setMaximumFractionDigits(2);
		return formatter.format(value);
	}

	public void initView()
	{

		edtLoanAmount = (EditText) findViewById(R.mortcalc.edtLoanAmount);
		edtInterestRate = (EditText) findViewById(R.mortcalc.edtInterestRate);
		edtNoOfYears = (EditText) findViewById(R.mortcalc.edtNoOfYears);
		edtStartDate = (EditText) findViewById(R.mortcalc.edtStartDate);
		edtTotalNoOfPayments = (EditText) findViewById(R.mortcalc.edtTotalNoOfPayments);
		edtMonthlyPayment = (EditText) findViewById(R.mortcalc.edtMonthlyPayment);
		edtTotalPayment = (EditText) findViewById(R.mortcalc.edtTotalPayment);
		edtTotalInterestPaid = (EditText) findViewById(R.mortcalc.edtTotalInterestPaid);
		edtPayOffDate = (EditText) findViewById(R.mortcalc.edtPayOffDate);
		
		btnReset = (Button) findViewById(R.mortcalc.btnReset);
		btnCalculate = (Button) findViewById(R.mortcalc.btnCalculate);

		btnReset.setOnClickListener(this);
		btnCalculate.setOnClickListener(this);
		
		mainLayoutView=(LinearLayout)findViewById(R.mortcalc.mainLayoutView);
		Utils.getTransparantBackgroundImage(thisCurrentActivity,mainLayoutView);
		
		// Since the field cannot take focus, no keyboard opens and a tap reaches onClick, which
		// opens the date picker instead.
		edtStartDate.setFocusable(false);
		edtStartDate.setOnClickListener(this);

	}
	
	
	/**
	 * Only builds dialog1, titled and with an OK button that dismisses it; nothing here shows it.
	 */
	public void dialog()
	{
		builder1 = new AlertDialog.Builder(thisCurrentActivity);
		builder1.setTitle("Mortaage Calculator");
	
		builder1.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog1.dismiss();
			}
		});
		dialog1 = builder1.create();
	}

	@Override
	public void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24,
			int hour12, int min, int sec, String AM_PM) {
		// Only dateSelected is used. It is reformatted to the shared "MMM dd yyyy" pattern so
		// calculateMortgage can parse it back.
		String newDate = DateFormat.format("MMM dd yyyy", dateSelected.getTime()).toString();
		edtStartDate.setText(newDate);
	}

	/**
	 * Cancelling the picker leaves the start-date field unchanged.
	 */
	@Override
	public void onCancel() {
		
	}

	 private void openDateTimePickerDialog() 
	    {
		 // A new picker is created on each tap, so no state carries over from an earlier
		 // selection.
		 dateTimePicker=new MortgageDateTimePicker(thisCurrentActivity, this);
		 SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy");
			try {
				// The picker is preset to the date currently in the field. If that text does not
				// parse, the stack trace is printed and setDate is skipped.
				dateTimePicker.setDate(format.parse(edtStartDate.getText()
						.toString()));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		    dateTimePicker.set24HourFormat(true);
		    dateTimePicker.showDialog();
	    }

}
