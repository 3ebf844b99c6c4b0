/*
 * Edits the frame drawn behind a status text view: one GradientDrawable gets default colors,
 * stroke, corner radius, alpha and padding from resources and is set as the view's background.
 * Color buttons open a picker that recolors the fill or the stroke, and five seek bars change
 * alpha, radius, padding, width and height as they move. show and hide post their work through
 * UtilLib handlers and switch an overlay and the tab panel, with slide animations. The overlay's
 * visibility is what both methods check to tell whether the tab is shown.
 */
package com.lorlenor.makestatus.ui.components.edittext;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.components.ManagerTextEditor;
import com.lorlenor.makestatus.ui.interfaces.ITabClickHide;
import com.lorlenor.makestatus.ui.widget.Selectable.SelectableTextView;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class TabBorder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private ITabClickHide iTabClickHide;
	/**
	 * color picker
	 */
	private ColorPickerDialog mColorPickerDialog;
	/**
	 * background style
	 */
	private GradientDrawable shapeBackground;
	private int sizeRadius;
	private int colorBackground;
	private int colorBorder;
	private int sizeBorder;
	private int alpha;
	private int padding;
	/**
	 * Starting width of the text view, 80% of the screen width; with a 1080 px screen, 1080 / 100f
	 * * 80f gives 864.
	 */
	private int WIDTH_DEFAULT;
	/**
	 * view
	 */
	private LinearLayout tabBorder;
	private RelativeLayout viewClickBorder;
	private TextView btnColorBackground, btnColorBorder;
	private SeekBar seekBarAlphaBackground, seekBarRadiusBorder, seekBarPadding, seekBarWidth, seekBarHeight;


	private SelectableTextView ed_txtStatus;
	private PhotoEditorActivity photoEditorActivity;

	enum CHOOSE_COLOR {
		BACKGROUND, BORDER
	}

	public TabBorder(PhotoEditorActivity photoEditorActivity, SelectableTextView ed_txtStatus, View view) {
		this.photoEditorActivity = photoEditorActivity;
		this.ed_txtStatus = ed_txtStatus;
		WIDTH_DEFAULT = (int) (ConfigScreen.SCREENWIDTH / 100f * 80f);
		// Only the layout params change here, so the new width applies at the text view's next
		// layout pass.
		ed_txtStatus.getLayoutParams().width = WIDTH_DEFAULT;
		/**
		 * init background
		 */
		shapeBackground = new GradientDrawable();
		// findId has to run first, because initBackgroundTextStatus paints the color buttons it
		// looks up.
		findId(view);
		initBackgroundTextStatus();
	}

	private void findId(View view) {
		tabBorder = (LinearLayout) view.findViewById(R.id.tabBorder);
		tabBorder.setOnClickListener(this);
		viewClickBorder = (RelativeLayout) view.findViewById(R.id.viewClickBorder);
		viewClickBorder.setOnClickListener(this);
		btnColorBackground = (TextView) view.findViewById(R.id.btnColorBackground);
		btnColorBorder = (TextView) view.findViewById(R.id.btnColorBorder);
		seekBarAlphaBackground = (SeekBar) view.findViewById(R.id.seekBarAlphaBackground);
		seekBarPadding = (SeekBar) view.findViewById(R.id.seekBarPadding);
		seekBarRadiusBorder = (SeekBar) view.findViewById(R.id.seekBarRadiusBorder);
		seekBarWidth = (SeekBar) view.findViewById(R.id.seekBarWidth);
		seekBarHeight = (SeekBar) view.findViewById(R.id.seekBarHeight);
		// The seek bar ranges match the screen size in pixels, so width and height can go from 0
		// up to the full screen.
		seekBarWidth.setMax(ConfigScreen.SCREENWIDTH);
		seekBarHeight.setMax(ConfigScreen.SCREENHEIGHT);
		// Progress is set before the listeners are attached below, so these starting values do not
		// reach onProgressChanged.
		seekBarWidth.setProgress(WIDTH_DEFAULT);
		seekBarHeight.setProgress(ed_txtStatus.getLayoutParams().height);
		btnColorBackground.setOnClickListener(this);
		btnColorBorder.setOnClickListener(this);
		seekBarAlphaBackground.setOnSeekBarChangeListener(this);
		seekBarPadding.setOnSeekBarChangeListener(this);
		seekBarRadiusBorder.setOnSeekBarChangeListener(this);
		seekBarWidth.setOnSeekBarChangeListener(this);
		seekBarHeight.setOnSeekBarChangeListener(this);
	}

	/**
	 * Reads every default from resources into the fields, then applies them all to the shared
	 * drawable and to the text view.
	 */
	private void initBackgroundTextStatus() {
		colorBackground = ExtraUtils.getColor(photoEditorActivity, R.color.color_background_default_textStatus);
		colorBorder = ExtraUtils.getColor(photoEditorActivity, R.color.color_border_default_textStatus);
		sizeBorder = photoEditorActivity.getResources().getInteger(R.integer.size_border_default_textStatus);
		sizeRadius = photoEditorActivity.getResources().getInteger(R.integer.radius_default_textStatus);
		alpha = photoEditorActivity.getResources().getInteger(R.integer.alpha_default_textStatus);
		padding = photoEditorActivity.getResources().getInteger(R.integer.padding_default_textStatus);
		/**
		 * button color
		 */
		btnColorBackground.setBackgroundColor(colorBackground);
		btnColorBorder.setBackgroundColor(colorBorder);
		/**
		 * status editor
		 */
		shapeBackground.setShape(GradientDrawable.RECTANGLE);
		shapeBackground.setCornerRadius(sizeRadius);
		shapeBackground.setColor(colorBackground);
		shapeBackground.setStroke(sizeBorder, colorBorder);
		// Alpha is set on the whole drawable, so it fades the fill and the stroke together, in the
		// range 0 to 255.
		shapeBackground.setAlpha(alpha);
		ed_txtStatus.setPadding(padding, padding, padding, padding);
		ed_txtStatus.setBackground(shapeBackground);
	}

	/**
	 * The picker opens on the current color of the chosen target. Each change updates the field,
	 * the drawable and the matching swatch button together, so all three keep showing the same
	 * color.
	 */
	public void showDialogSelectColor(Context mContext, final CHOOSE_COLOR choose_color) {
		int colorInput;
		if (choose_color == CHOOSE_COLOR.BACKGROUND) {
			colorInput = colorBackground;
		} else {
			colorInput = colorBorder;
		}
		mColorPickerDialog = new ColorPickerDialog(mContext, colorInput);
		// With the alpha slider shown, a picked color can carry its own transparency, and the
		// drawable alpha is applied on top of it.
		mColorPickerDialog.setAlphaSliderVisible(true);
		mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void onColorChanged(int colorOutput) {
				if (choose_color == CHOOSE_COLOR.BACKGROUND) {
					colorBackground = colorOutput;
					shapeBackground.setColor(colorBackground);
					btnColorBackground.setBackgroundColor(colorBackground);
				} else {
					colorBorder = colorOutput;
					// setStroke needs the width again, so the current sizeBorder is passed in with
					// the new color.
					shapeBackground.setStroke(sizeBorder, colorBorder);
					btnColorBorder.setBackgroundColor(colorBorder);
				}
			}
		});
		mColorPickerDialog.show();
	}

	@Override
	public void onClick(View v) {
		// tabBorder is also routed here but has no case, so a tap on the panel itself does
		// nothing.
		switch (v.getId()) {
			case R.id.viewClickBorder:
				// The overlay asks its listener to hide the tab only while the tab is shown, and
				// iTabClickHide must be set before then.
				if (isShow()) {
					iTabClickHide.onTabClickHide(ManagerTextEditor.TAB.BORDER);
				}
				break;
			case R.id.btnColorBackground:
				showDialogSelectColor(photoEditorActivity, CHOOSE_COLOR.BACKGROUND);
				break;
			case R.id.btnColorBorder:
				showDialogSelectColor(photoEditorActivity, CHOOSE_COLOR.BORDER);
				break;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean b) {
		switch (seekBar.getId()) {
			case R.id.seekBarAlphaBackground:
				alpha = value;
				shapeBackground.setAlpha(alpha);
				break;
			case R.id.seekBarRadiusBorder:
				sizeRadius = value;
				shapeBackground.setCornerRadius(sizeRadius);
				break;
			case R.id.seekBarPadding:
				padding = value;
				ed_txtStatus.setPadding(padding, padding, padding, padding);
				break;
			case R.id.seekBarHeight:
				// Changing the layout params alone does not re-measure the view, so requestLayout
				// is called to apply the new size.
				ed_txtStatus.getLayoutParams().height = value;
				ed_txtStatus.requestLayout();
				break;
			case R.id.seekBarWidth:
				ed_txtStatus.getLayoutParams().width = value;
				ed_txtStatus.requestLayout();
				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}


	/**
	 * Does nothing if the tab is already shown, so the slide-in never replays on a shown tab.
	 * During a slide-out the overlay is gone, so the tab shows again.
	 */
	public void show() {
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			public void doWork() {
				if (viewClickBorder.getVisibility() != View.VISIBLE) {
					viewClickBorder.setVisibility(View.VISIBLE);
					tabBorder.setVisibility(View.VISIBLE);
					Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_in_bottom);
					tabBorder.startAnimation(mAnimation);
				}
			}
		});
	}

	/**
	 * The overlay disappears at once. With animation the panel stays visible for 300 ms while it
	 * slides out; without animation it is hidden on the next delayed post, after 0 ms.
	 */
	public void hide(final boolean isAnimation) {
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			public void doWork() {
				if (tabBorder.getVisibility() != View.GONE) {
					viewClickBorder.setVisibility(View.GONE);
					int timeDelay = 0;
					if(isAnimation){
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_out_bottom);
						tabBorder.startAnimation(mAnimation);
						timeDelay=300;
					}
					UtilLib.getInstance().handlerDelay(new IHandler() {
						@Override
						public void doWork() {
							// If show ran during the delay, the overlay is visible again, and the
							// panel is left shown.
							if (viewClickBorder.getVisibility() != View.VISIBLE) {
								tabBorder.setVisibility(View.GONE);
							}
						}
					},timeDelay);
				}
			}
		});
	}

	/**
	 * tabBorder stays VISIBLE during the delay inside hide, so this still returns true while the
	 * panel slides out.
	 */
	public boolean isShow() {
		return tabBorder.getVisibility() == View.VISIBLE;
	}

	public int getPadding() {
		return padding;
	}

	/**
	 * Only the field is stored here; the drawable and the view keep their look until a later
	 * change reads this value.
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}

	public int getSizeRadius() {
		return sizeRadius;
	}

	public void setSizeRadius(int sizeRadius) {
		this.sizeRadius = sizeRadius;
	}

	public int getSizeBorder() {
		return sizeBorder;
	}

	/**
	 * The new width shows on the view only when the border color next changes, because that is the
	 * one place setStroke reads sizeBorder.
	 */
	public void setSizeBorder(int sizeBorder) {
		this.sizeBorder = sizeBorder;
	}

	public int getColorBorder() {
		return colorBorder;
	}

	public void setColorBorder(int colorBorder) {
		this.colorBorder = colorBorder;
	}

	public int getColorBackground() {
		return colorBackground;
	}

	public void setColorBackground(int colorBackground) {
		this.colorBackground = colorBackground;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public ITabClickHide getiTabClickHide() {
		return iTabClickHide;
	}

	/**
	 * The overlay click handler calls this listener, so it has to be set before the tab can be
	 * dismissed by a tap.
	 */
	public void setiTabClickHide(ITabClickHide iTabClickHide) {
		this.iTabClickHide = iTabClickHide;
	}

}
