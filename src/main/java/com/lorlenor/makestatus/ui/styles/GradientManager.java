package com.lorlenor.makestatus.ui.styles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import java.util.Random;

/**
 * Random gradients of bright colours spanning a view of the given size.
 */
public class GradientManager {

    private final Random random = new Random();
    private final int width;
    private final int height;

    /**
     * A size of 0 (a view not laid out yet) counts as 1, since gradients need a real span.
     */
    public GradientManager(Context context, Point size) {
        width = Math.max(1, size.x);
        height = Math.max(1, size.y);
    }

    public Shader getRandomLinearGradient() {
        return new LinearGradient(0, 0, width, height, getRandomColors(), null, Shader.TileMode.MIRROR);
    }

    public Shader getRandomRadialGradient() {
        float radius = Math.max(width, height) / 2f;
        return new RadialGradient(width / 2f, height / 2f, radius, getRandomColors(), null, Shader.TileMode.CLAMP);
    }

    /**
     * The first colour is repeated at the end so the sweep has no seam.
     */
    public Shader getRandomSweepGradient() {
        int[] colors = getRandomColors();
        int[] closed = new int[colors.length + 1];
        System.arraycopy(colors, 0, closed, 0, colors.length);
        closed[colors.length] = colors[0];
        return new SweepGradient(width / 2f, height / 2f, closed, null);
    }

    private int[] getRandomColors() {
        int[] colors = new int[2 + random.nextInt(3)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{random.nextInt(360), 0.6f + random.nextFloat() * 0.4f, 1f});
        }
        return colors;
    }
}
