package com.lorlenor.makestatus.ui.styles;

import android.content.Context;
import android.graphics.Color;

import com.lorlenor.makestatus.ui.widget.StrokedTextView;

import java.util.ArrayList;

/**
 * The style presets of the Styles tab, and how one is put on the text.
 */
public class ManagerStyles {

    /** Blur used whenever a shadow is offset, as in TabStyles. */
    private static final int SHADOW_RADIUS = 5;

    private final ArrayList<Styles> stylesArrayList = new ArrayList<>();

    public ManagerStyles(Context context) {
        // shadows keep TabStyles' fixed alpha of 178
        int shadow = Color.argb(178, 0, 0, 0);
        stylesArrayList.add(new Styles(2, Color.BLACK, 0, shadow));
        stylesArrayList.add(new Styles(4, Color.BLACK, 3, shadow));
        stylesArrayList.add(new Styles(2, Color.CYAN, 0, shadow));
        stylesArrayList.add(new Styles(0, Color.BLACK, 4, shadow));
        stylesArrayList.add(new Styles(3, Color.RED, 2, shadow));
        stylesArrayList.add(new Styles(3, Color.YELLOW, 3, Color.argb(178, 255, 0, 0)));
        stylesArrayList.add(new Styles(4, Color.BLUE, 0, shadow));
        stylesArrayList.add(new Styles(2, Color.MAGENTA, 2, Color.argb(178, 0, 0, 255)));
        stylesArrayList.add(new Styles(5, Color.rgb(255, 152, 0), 3, shadow));
        stylesArrayList.add(new Styles(3, Color.rgb(76, 175, 80), 2, Color.argb(178, 255, 255, 255)));
    }

    public ArrayList<Styles> getStylesArrayList() {
        return stylesArrayList;
    }

    /**
     * Sets the preset's outline and shadow; with offset 0 the shadow is removed.
     */
    public static void ApplyStyle(Context context, StrokedTextView textView, Styles styles) {
        int dxdy = styles.getShadowDxDy();
        textView.setStroke(styles.getStrokeWidth(), styles.getStrokeColor());
        textView.setShadowLayer(dxdy > 0 ? SHADOW_RADIUS : 0, dxdy, dxdy, styles.getShadowColor());
    }
}
