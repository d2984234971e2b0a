/*
 * Draws the upper-cased short month name and the day of month, centred across the width, onto a
 * scaled mutable copy of the drawable, using the sizes, baselines and colours set beforehand.
 */
package com.kd.dynamic.calendar.generator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Stand-in for the date-icon generator library, which no registry here serves: draws a
 * Calendar's day of month and short month name onto a drawable, at the set icon size, text sizes,
 * baselines (in pixels from the top) and colours.
 */
public class ImageGenerator {
    private final Context context;
    private int width, height;
    private float dateSize, monthSize;
    private int datePosition, monthPosition;
    private int dateColor, monthColor;

    public ImageGenerator(Context context) {
        this.context = context;
    }

    public void setIconSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDateSize(float size) {
        dateSize = size;
    }

    public void setMonthSize(float size) {
        monthSize = size;
    }

    public void setDatePosition(int y) {
        datePosition = y;
    }

    public void setMonthPosition(int y) {
        monthPosition = y;
    }

    public void setDateColor(int color) {
        dateColor = color;
    }

    public void setMonthColor(int color) {
        monthColor = color;
    }

    public Bitmap generateDateImage(Calendar calendar, int drawableId) {
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap icon = Bitmap.createScaledBitmap(background, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(monthColor);
        paint.setTextSize(monthSize);
        String month = new DateFormatSymbols().getShortMonths()[calendar.get(Calendar.MONTH)].toUpperCase();
        canvas.drawText(month, width / 2f, monthPosition, paint);

        paint.setColor(dateColor);
        paint.setTextSize(dateSize);
        canvas.drawText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), width / 2f, datePosition, paint);
        return icon;
    }
}
