/*
 * Stores the date picked in a date dialog as the activity's birth date and shows it in the header
 * as day/month/year.
 */
package com.syroria.android.stereomood.controller;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Date;

final class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {
	final StereoMoodAndroidActivity activity;

	BirthdayDateListener(StereoMoodAndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// This Date constructor takes years since 1900 and a zero-based month: 1990, month 4, day
		// 12 gives 12 May 1990, shown as "12/5/1990".
		activity.birthDate = new Date(year - 1900, monthOfYear, dayOfMonth);
		activity.headerText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
	}
}
