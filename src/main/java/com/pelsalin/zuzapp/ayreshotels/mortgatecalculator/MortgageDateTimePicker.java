/*
 * Shows a date picker above a time picker in one scrolling dialog. The calendar field is the state
 * every step shares: setDate may replace it, showDialog seeds both pickers from it, and Set writes
 * the picked values back into it before handing it on, so a second showDialog opens at the last
 * value set.
 */
package com.pelsalin.zuzapp.ayreshotels.mortgatecalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dialog in which the guest picks a date and a time, starting from the date given with setDate
 * (today if none). "Set" hands the choice to the listener's onSet, already split into its parts;
 * "Cancel" or backing out calls onCancel.
 */
public class MortgageDateTimePicker
{
	public interface ICustomDateTimeListener
	{
		// monthNumber is 0-based as in Calendar; hour12 runs 1 to 12 with AM_PM "AM" or "PM".
		public void onSet(Calendar calendarSelected, Date dateSelected, int year, String monthFullName, String monthShortName, int monthNumber, int date, String weekDayFullName, String weekDayShortName, int hour24,
				int hour12, int min, int sec, String AM_PM);

		/**
		 * Called from both the Cancel button and the cancel listener; a button click dismisses the
		 * dialog rather than cancelling it, so one press does not call this twice.
		 */
		public void onCancel();
	}

	Activity activity;
	ICustomDateTimeListener iCustomDateTimeListener;
	/**
	 * Captured when the object is built, so without setDate the dialog opens at that moment rather
	 * than at the time of showDialog.
	 */
	Calendar calendar = Calendar.getInstance();
	boolean is24HourView = false;

	public MortgageDateTimePicker(Activity activity, ICustomDateTimeListener customDateTimeListener)
	{
		this.activity = activity;
		this.iCustomDateTimeListener = customDateTimeListener;
	}

	public void setDate(Date date)
	{
		calendar.setTime(date);
	}

	public void set24HourFormat(boolean is24HourFormat)
	{
		is24HourView = is24HourFormat;
	}

	public void showDialog()
	{
		final DatePicker datePicker = new DatePicker(activity);
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(activity);
		// Only the display changes; getCurrentHour still returns 0 to 23, so the Set handler
		// stores it as the hour of the day in either format.
		timePicker.setIs24HourView(is24HourView);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		LinearLayout pickers = new LinearLayout(activity);
		pickers.setOrientation(LinearLayout.VERTICAL);
		pickers.addView(datePicker);
		pickers.addView(timePicker);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.addView(pickers);

		new AlertDialog.Builder(activity).setView(scrollView).setPositiveButton("Set", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Seconds are zeroed. The same Calendar object is then passed to onSet, so a later
				// Set changes what an earlier call received.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				// Calendar.HOUR is 0 at both midnight and noon: 12:30 gives HOUR 0, so hour12
				// becomes 12 with PM, and 00:15 gives 12 with AM.
				int hour12 = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
				Date date = calendar.getTime();
				// The month and weekday names come from SimpleDateFormat in the device's default
				// locale, so an English locale gives, for example, "March" and "Mar".
				iCustomDateTimeListener.onSet(calendar, date, calendar.get(Calendar.YEAR), new SimpleDateFormat("MMMM").format(date), new SimpleDateFormat("MMM").format(date),
						calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new SimpleDateFormat("EEEE").format(date), new SimpleDateFormat("EEE").format(date),
						calendar.get(Calendar.HOUR_OF_DAY), hour12, calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM");
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				iCustomDateTimeListener.onCancel();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				iCustomDateTimeListener.onCancel();
			}
		}).show();
	}
}
