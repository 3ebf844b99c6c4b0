/*
 * Value holder for one preset. The constructor sets all four fields and only getters follow, so a
 * preset never changes after it is made.
 */
package com.lorlenor.makestatus.ui.styles;

/**
 * A text style preset: outline width and colour, shadow offset and colour.
 */
public class Styles {
    private int strokeWidth;
    private int strokeColor;
    /**
     * A single value used for both the horizontal and the vertical shadow offset.
     */
    private int shadowDxDy;
    private int shadowColor;

    public Styles(int strokeWidth, int strokeColor, int shadowDxDy, int shadowColor) {
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.shadowDxDy = shadowDxDy;
        this.shadowColor = shadowColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getShadowDxDy() {
        return shadowDxDy;
    }

    public int getShadowColor() {
        return shadowColor;
    }
}
