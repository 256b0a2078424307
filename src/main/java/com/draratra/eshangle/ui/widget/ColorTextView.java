/*
 * Shows text whose parts carry their own foreground colours, kept in a SpannableStringBuilder that
 * each setter rebuilds or extends and passes back to setText. It can also draw a horizontal line
 * through its vertical middle. addLine only sets a flag, and onDraw checks it after the normal
 * text drawing. The paint colour and view size used for the line are captured lazily on the first
 * such draw.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView {
    private SpannableStringBuilder builder;
    private int textColor;
    private Paint paint;
    private ColorStateList colorList;
    private boolean isDrawLine = false;
    private int width;
    private int height;
    private int padB;
    private int padR;
    private int padL;
    private float size;
    private boolean isInited = false;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Its body runs once, guarded by isInited. The colour for the current drawable state, the
     * padding and the width and height are frozen at the first line draw, so later resizes or
     * colour changes are not picked up.
     */
    private void iniData() {
        if (!isInited) {
            colorList = this.getTextColors();
            textColor = colorList.getColorForState(getDrawableState(), 0);
            paint = new Paint();
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            width = getWidth();
            height = getHeight();
            padB = getPaddingBottom();
            padL = getPaddingLeft();
            padR = getPaddingRight();
            size = this.getTextSize() * 7 / 6;
            isInited = true;
        }
    }

    public void setInitText(String text) {
        try {
            // Replaces any earlier builder, so spans from earlier calls are dropped.
            builder = new SpannableStringBuilder(text);
            setText(builder);
        } catch (Exception e) {
        }
    }

    public void setColorText(int start, int end, int colorId) {
        try {
            // Built from the plain string of the current text, so spans added earlier are
            // discarded and only this one range is coloured.
            builder = new SpannableStringBuilder(getText().toString());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
            // An out-of-range start or end makes setSpan throw; the exception is swallowed and the
            // text stays as it was.
            builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
        } catch (Exception e) {

        }
    }

    public void addColorText(String text, int colorId) {
        if (text != null) {
            String oldString = getText().toString();
            // The new span covers only the appended part: old text "ab" plus "cd" gives start 2
            // and end 4.
            int start = oldString.length();
            int end = start + text.length();
            // An existing builder is extended in place and keeps its earlier spans; only the first
            // call seeds it from the current text.
            if (builder == null) {
                builder = new SpannableStringBuilder(oldString + text);
            } else {
                builder.append(text);
            }

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId);
            // EXCLUSIVE_EXCLUSIVE means text later inserted at either edge of the range does not
            // take on this colour.
            builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDrawLine) {
            drawLine(canvas);
        }
    }

    public void addLine() {
        // Only sets the flag; the line appears on the view's next draw pass.
        isDrawLine = true;
    }

    private void drawLine(Canvas canvas) {
        iniData();
        // The line runs from the left padding to the full width at half the height, so a height of
        // 60 puts it at y 30.
        canvas.drawLine(padL, height / 2 , width, height / 2, paint);
    }
}
