// Stand-in for the ColorPickerPreference library's ColorPickerDialog, written from the app's call sites.
package net.margaritov.preference.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** Hue, saturation, value and (optional) alpha sliders over a preview; OK reports the colour. */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final View preview;
    private final SeekBar hue, saturation, value, alpha;
    private OnColorChangedListener listener;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        root.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density));
        hue = addBar(root, 360, hsv[0]);
        saturation = addBar(root, 100, hsv[1] * 100);
        value = addBar(root, 100, hsv[2] * 100);
        alpha = addBar(root, 255, Color.alpha(initialColor));
        alpha.setVisibility(View.GONE);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK throws here; the library checks for null before
                // reporting the colour.
                listener.onColorChanged(getColor());
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        updatePreview();
    }

    private SeekBar addBar(LinearLayout root, int max, float progress) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(max);
        bar.setProgress(Math.round(progress));
        bar.setOnSeekBarChangeListener(this);
        root.addView(bar);
        return bar;
    }

    /** The chosen ARGB colour; opaque while the alpha slider is hidden. */
    private int getColor() {
        int a = alpha.getVisibility() == View.VISIBLE ? alpha.getProgress() : 255;
        // Hue is kept in whole degrees and saturation and value in whole percent, so the initial
        // colour can come back slightly changed; the library keeps all three as floats.
        return Color.HSVToColor(a, new float[]{hue.getProgress(), saturation.getProgress() / 100f,
                value.getProgress() / 100f});
    }

    private void updatePreview() {
        preview.setBackgroundColor(getColor());
    }

    public void setAlphaSliderVisible(boolean visible) {
        alpha.setVisibility(visible ? View.VISIBLE : View.GONE);
        updatePreview();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updatePreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
