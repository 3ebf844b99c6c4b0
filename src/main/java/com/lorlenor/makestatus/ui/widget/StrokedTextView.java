package com.lorlenor.makestatus.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.lorlenor.makestatus.ui.widget.Selectable.SelectableTextView;

/**
 * Selectable text drawn in two passes: an outline of the stroke width and colour, then the fill
 * in mTextColor or the custom shader. The paint is set directly for each pass, so drawing never
 * invalidates and works the same into an offscreen Canvas.
 */
public class StrokedTextView extends SelectableTextView {

    private int mStrokeWidth;
    private int mStrokeColor;
    private int mTextColor;
    private Shader mCustomShader;

    public StrokedTextView(Context context) {
        this(context, null);
    }

    public StrokedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextColor = getCurrentTextColor();
    }

    /**
     * A width of 0 draws no outline.
     */
    public void setStroke(int width, int color) {
        mStrokeWidth = width;
        mStrokeColor = color;
        invalidate();
    }

    /**
     * Fills the text with the shader instead of the colour; null goes back to the colour.
     */
    public void setCustomShader(Shader shader) {
        mCustomShader = shader;
        invalidate();
    }

    /**
     * A solid colour replaces any gradient.
     */
    public void setmTextColor(int color) {
        mTextColor = color;
        mCustomShader = null;
        invalidate();
    }

    @Override
    protected void drawText(Canvas canvas) {
        Layout layout = getLayout();
        TextPaint paint = getPaint();
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getTextTop());
        if (mStrokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(mStrokeWidth);
            paint.setShader(null);
            paint.setColor(mStrokeColor);
            layout.draw(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(mCustomShader);
        paint.setColor(mTextColor);
        layout.draw(canvas);
        canvas.restore();
    }
}
