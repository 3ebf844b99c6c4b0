/*
 * Runs the styles tab of the text editor. It wires the tab's buttons to one click handler and
 * keeps the current stroke width and colour and the shadow offset, radius and colour in fields. It
 * pushes every change to the StrokedTextView being edited and mirrors the numbers in the two value
 * labels. Button taps reach onClick either directly or through setOnClick's touch wrapper, and
 * preset picks arrive via OnStylesClick from the StylesAdapter. show and hide post their
 * visibility changes through UtilLib's handler. setiTabClickHide must be called before the
 * backdrop can be tapped while the tab is open.
 */
package com.lorlenor.makestatus.ui.components.edittext;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.adapter.StylesAdapter;
import com.lorlenor.makestatus.ui.components.ManagerTextEditor;
import com.lorlenor.makestatus.ui.interfaces.ITabClickHide;
import com.lorlenor.makestatus.ui.interfaces.OnCustomClickListener;
import com.lorlenor.makestatus.ui.interfaces.OnStylesClickListener;
import com.lorlenor.makestatus.ui.styles.GradientManager;
import com.lorlenor.makestatus.ui.styles.ManagerStyles;
import com.lorlenor.makestatus.ui.styles.Styles;
import com.lorlenor.makestatus.ui.widget.StrokedTextView;

import java.util.Random;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

public class TabStyles implements View.OnClickListener, OnStylesClickListener {

	private TextView btnColorStrokeStyle, btnStrokeDownStyle, btnStrokeUpStyle, btnColorShadowStyle, btnShadowDownStyle,
			btnShadowUpStyle, txtValueStroke, txtValueShadow, btnRandomStyles, btnClearStyles;

	private LinearLayout tabStyles, btnNormalStyle, btnBoldStyle, btnItalicStyle, btnUnderlineStyle, btnStrikeStyle,
			btnGravityLeft, btnGravityCenter, btnGravityRight;

	private PhotoEditorActivity photoEditorActivity;
	private StrokedTextView ed_txtStatus;
	private RelativeLayout viewClickStyle;

	private ITabClickHide iTabClickHide;
	// for style
	private int strokeWidth = 0, strokeColor = Color.YELLOW;
	/**
	 * shadowDxDy is used for both x and y, so the shadow moves diagonally; shadowRadius is kept at
	 * 5 while the offset is positive and at 0 otherwise, by the shadow buttons, clearStyle and
	 * OnStylesClick.
	 */
	private int shadowDxDy = 0, shadowColor = Color.BLACK, shadowRadius = 0;
	private ManagerStyles managerStyles;
	private RecyclerView layoutListStyles;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Scratch value: each text-style button rebuilds it from the current text before using it.
	 */
	private Spannable wordtoSpan;

	/**
	 * The text view is styled right away: findId binds the views and applies the initial zero
	 * stroke and zero shadow to it.
	 */
	public TabStyles(PhotoEditorActivity photoEditorActivity, StrokedTextView ed_txtStatus, View layout) {
		super();
		this.photoEditorActivity = photoEditorActivity;
		this.ed_txtStatus = ed_txtStatus;
		managerStyles = new ManagerStyles(photoEditorActivity);
		findId(layout);
	}

	/**
	 * Every id looked up here must exist in the layout with the cast type, or binding fails at
	 * construction.
	 */
	private void findId(View layout) {
		tabStyles = (LinearLayout) layout.findViewById(R.id.tabStyle);
		tabStyles.setOnClickListener(this);

		viewClickStyle = (RelativeLayout) layout.findViewById(R.id.viewClickStyle);
		viewClickStyle.setOnClickListener(this);

		btnColorStrokeStyle = (TextView) layout.findViewById(R.id.btnColorStrokeStyle);
		btnStrokeDownStyle = (TextView) layout.findViewById(R.id.btnStrokeDownStyle);
		btnStrokeUpStyle = (TextView) layout.findViewById(R.id.btnStrokeUpStyle);
		btnColorShadowStyle = (TextView) layout.findViewById(R.id.btnColorShadowStyle);
		btnShadowDownStyle = (TextView) layout.findViewById(R.id.btnShadowDownStyle);
		btnShadowUpStyle = (TextView) layout.findViewById(R.id.btnShadowUpStyle);

		btnNormalStyle = (LinearLayout) layout.findViewById(R.id.btnNormalStyle);
		btnBoldStyle = (LinearLayout) layout.findViewById(R.id.btnBoldStyle);
		btnItalicStyle = (LinearLayout) layout.findViewById(R.id.btnItalicStyle);
		btnUnderlineStyle = (LinearLayout) layout.findViewById(R.id.btnUnderlineStyle);
		btnStrikeStyle = (LinearLayout) layout.findViewById(R.id.btnStrikeStyle);

		btnGravityRight = (LinearLayout) layout.findViewById(R.id.btnGravityRight);
		btnGravityLeft = (LinearLayout) layout.findViewById(R.id.btnGravityLeft);
		btnGravityCenter = (LinearLayout) layout.findViewById(R.id.btnGravityCenter);
		btnGravityRight.setOnClickListener(this);
		btnGravityLeft.setOnClickListener(this);
		btnGravityCenter.setOnClickListener(this);

		txtValueStroke = (TextView) layout.findViewById(R.id.txtValueStroke);
		txtValueShadow = (TextView) layout.findViewById(R.id.txtValueShadow);

		btnColorStrokeStyle.setOnClickListener(this);
		btnStrokeDownStyle.setOnClickListener(this);
		btnStrokeUpStyle.setOnClickListener(this);
		btnColorShadowStyle.setOnClickListener(this);
		btnShadowDownStyle.setOnClickListener(this);
		btnShadowUpStyle.setOnClickListener(this);
		btnNormalStyle.setOnClickListener(this);
		btnBoldStyle.setOnClickListener(this);
		btnItalicStyle.setOnClickListener(this);
		btnUnderlineStyle.setOnClickListener(this);
		btnStrikeStyle.setOnClickListener(this);
		btnColorStrokeStyle.setBackgroundColor(strokeColor);
		btnColorShadowStyle.setBackgroundColor(shadowColor);

		// The random and clear buttons use the scaling touch handler from setOnClick instead of a
		// plain click listener, but both end up in the same onClick switch.
		btnRandomStyles = (TextView) layout.findViewById(R.id.btnRandomStyles);
		setOnClick(btnRandomStyles);
		btnClearStyles = (TextView) layout.findViewById(R.id.btnClearStyles);
		setOnClick(btnClearStyles);

		layoutListStyles = (RecyclerView) layout.findViewById(R.id.layoutListStyles);
		layoutListStyles.setHasFixedSize(true);

		mLayoutManager = new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL, false);
		layoutListStyles.setLayoutManager(mLayoutManager);
		// The adapter shows the ManagerStyles presets and reports a chosen one back through
		// OnStylesClick on this object.
		StylesAdapter stylesAdapter = new StylesAdapter(photoEditorActivity, managerStyles.getStylesArrayList());
		stylesAdapter.setmListener(this);
		layoutListStyles.setAdapter(stylesAdapter);

		ed_txtStatus.setStroke(strokeWidth, strokeColor);
		ed_txtStatus.setShadowLayer(shadowRadius, shadowDxDy, shadowDxDy, shadowColor);

		txtValueStroke.setText(strokeWidth + "");
		txtValueShadow.setText(shadowDxDy + "");
	}

	/**
	 * The backdrop and the tab become visible together, so the backdrop catches taps outside the
	 * tab only while it is open.
	 */
	public void show() {
		UtilLib.getInstance().handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				// Only animate when hidden or hiding, so repeated calls don't replay the slide-in.
				if (viewClickStyle.getVisibility() != View.VISIBLE) {
					viewClickStyle.setVisibility(View.VISIBLE);
					tabStyles.setVisibility(View.VISIBLE);
					Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_in_bottom);
					tabStyles.startAnimation(mAnimation);
				}
			}
		});
	}

	/**
	 * The backdrop is hidden at once, while the tab itself is removed only after the slide-out
	 * finishes: 300 ms with animation, 0 without.
	 */
	public void hide(final boolean isAnimation) {
		UtilLib.getInstance().handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				// If the tab is already GONE nothing happens, so repeated hide calls do nothing.
				if (tabStyles.getVisibility() != View.GONE) {
					viewClickStyle.setVisibility(View.GONE);

					int timeDelay = 0;

					if (isAnimation) {
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_out_bottom);
						tabStyles.startAnimation(mAnimation);
						timeDelay = 300;
					}
					UtilLib.getInstance().handlerDelay(new IHandler() {

						@Override
						public void doWork() {

							// If show ran during the delay, the backdrop is visible again and the
							// tab is left showing. For example, hide(true) followed by show 100 ms
							// later keeps the tab.
							if (viewClickStyle.getVisibility() != View.VISIBLE) {
								tabStyles.setVisibility(View.GONE);
							}
						}
					}, timeDelay);

				}
			}
		});
	}

	/**
	 * The callback passes the original view, not mView, so the switch in onClick matches this
	 * button's id.
	 */
	public void setOnClick(final View v) {
		AppUtils.setOnCustomTouchViewScaleNotOther(v, new OnCustomClickListener() {

			@Override
			public void OnCustomClick(View mView, MotionEvent touchEvent) {
				onClick(v);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tap only closes the tab while it is visible; the owner does the closing, told which
		// tab through TAB.STYLES.
		case R.id.viewClickStyle:
			if (isShow()) {
				iTabClickHide.onTabClickHide(ManagerTextEditor.TAB.STYLES);
			}
			break;
		case R.id.btnClearStyles:
			clearStyle();
			break;
		case R.id.btnRandomStyles:
			randomStyles(ed_txtStatus);
			break;
		case R.id.btnColorStrokeStyle:
			// The picker opens at the current stroke colour, and each colour change is applied to
			// the text immediately.
			ColorPickerDialog mColorPickerDialog = new ColorPickerDialog(photoEditorActivity, strokeColor);
			mColorPickerDialog.setAlphaSliderVisible(true);
			mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

				@Override
				public void onColorChanged(int color) {
					strokeColor = color;
					btnColorStrokeStyle.setBackgroundColor(strokeColor);
					ed_txtStatus.setStroke(strokeWidth, strokeColor);
					refreshTextStatus();
				}
			});
			mColorPickerDialog.show();
			break;
		case R.id.btnStrokeDownStyle:
			// The width never drops below 0: pressing down at 0 gives -1, which is clamped back to
			// 0. Pressing up has no upper limit.
			strokeWidth--;
			if (strokeWidth <= 0) {
				strokeWidth = 0;
			}
			txtValueStroke.setText(strokeWidth + "");
			ed_txtStatus.setStroke(strokeWidth, strokeColor);
			refreshTextStatus();
			break;
		case R.id.btnStrokeUpStyle:
			strokeWidth++;
			txtValueStroke.setText(strokeWidth + "");
			ed_txtStatus.setStroke(strokeWidth, strokeColor);
			refreshTextStatus();
			break;
		case R.id.btnColorShadowStyle:
			ColorPickerDialog mColorPickerDialog1 = new ColorPickerDialog(photoEditorActivity, shadowColor);
			mColorPickerDialog1.setAlphaSliderVisible(true);
			mColorPickerDialog1.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {

				@Override
				public void onColorChanged(int color) {
					// shadow always uses a fixed, partly transparent alpha
					shadowColor = Color.argb(178, Color.red(color), Color.green(color), Color.blue(color));
					btnColorShadowStyle.setBackgroundColor(shadowColor);
					ed_txtStatus.setShadowLayer(shadowRadius, shadowDxDy, shadowDxDy, shadowColor);
					refreshTextStatus();
				}
			});
			mColorPickerDialog1.show();
			break;
		case R.id.btnShadowDownStyle:
			// Example: at offset 3, down gives offset 2 with radius 5. At offset 1, down gives 0,
			// and the radius is reset to 0, which removes the shadow.
			shadowDxDy--;
			shadowRadius = 5;

			if (shadowDxDy <= 0) {
				shadowDxDy = 0;
				shadowRadius = 0;
			}
			txtValueShadow.setText(shadowDxDy + "");
			ed_txtStatus.setShadowLayer(shadowRadius, shadowDxDy, shadowDxDy, shadowColor);
			refreshTextStatus();

			break;
		case R.id.btnShadowUpStyle:
			// The first press from 0 gives offset 1 with radius 5, so the shadow appears at once.
			shadowRadius = 5;
			shadowDxDy++;
			txtValueShadow.setText(shadowDxDy + "");
			ed_txtStatus.setShadowLayer(shadowRadius, shadowDxDy, shadowDxDy, shadowColor);
			refreshTextStatus();

			break;
		case R.id.btnNormalStyle:
			// Normal copies the text and strips only the style, strikethrough and underline spans;
			// any other spans survive.
			wordtoSpan = new SpannableString(ed_txtStatus.getText());
			defaultN(wordtoSpan);

			ed_txtStatus.setText(wordtoSpan);
			refreshTextStatus();
			break;
		case R.id.btnBoldStyle:
			wordtoSpan = new SpannableString(ed_txtStatus.getText());
			// The copy keeps earlier spans, so bold after italic gives bold italic until Normal is
			// pressed. EXCLUSIVE_EXCLUSIVE means text typed later at either end is not bolded.
			wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, ed_txtStatus.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ed_txtStatus.setText(wordtoSpan);
			refreshTextStatus();
			break;
		case R.id.btnItalicStyle:
			wordtoSpan = new SpannableString(ed_txtStatus.getText());
			wordtoSpan.setSpan(new StyleSpan(Typeface.ITALIC), 0, ed_txtStatus.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			ed_txtStatus.setText(wordtoSpan);
			refreshTextStatus();
			break;
		case R.id.btnUnderlineStyle:
			wordtoSpan = new SpannableString(ed_txtStatus.getText());
			wordtoSpan.setSpan(new UnderlineSpan(), 0, ed_txtStatus.getText().length(), 0);

			ed_txtStatus.setText(wordtoSpan);
			refreshTextStatus();
			break;
		case R.id.btnStrikeStyle:
			wordtoSpan = new SpannableString(ed_txtStatus.getText());
			wordtoSpan.setSpan(new StrikethroughSpan(), 0, ed_txtStatus.getText().length(), 0);
			ed_txtStatus.setText(wordtoSpan);

			refreshTextStatus();
			break;
		case R.id.btnGravityLeft:
			// The gravity buttons change only alignment and skip refreshTextStatus.
			ed_txtStatus.setGravity(Gravity.LEFT);
			break;
		case R.id.btnGravityCenter:
			ed_txtStatus.setGravity(Gravity.CENTER);
			break;
		case R.id.btnGravityRight:
			ed_txtStatus.setGravity(Gravity.RIGHT);
			break;
		default:
			break;
		}
	}

	/**
	 * The gradient is sized from the view's current width and height, so before layout both are 0.
	 * Each of the three gradient kinds has an equal one-in-three chance.
	 */
	private void randomStyles(StrokedTextView ed_txtStatus) {
		int mWidth = ed_txtStatus.getWidth();
		int mHeight = ed_txtStatus.getHeight();
		Point size = new Point(mWidth, mHeight);
		GradientManager mGradientManager = new GradientManager(photoEditorActivity, size);

		Shader shader;
		Random ran = new Random();
		int indicator = ran.nextInt(3);

		if (indicator == 0) {
			shader = mGradientManager.getRandomLinearGradient();
		} else if (indicator == 1) {
			shader = mGradientManager.getRandomRadialGradient();
		} else {
			shader = mGradientManager.getRandomSweepGradient();
		}

		// The shader is set on the paint and also handed to setCustomShader; clearStyle and
		// OnStylesClick reset both to null together.
		ed_txtStatus.getPaint().setShader(shader);
		ed_txtStatus.setCustomShader(shader);
		refreshTextStatus();
	}

	/**
	 * getSpans returns arrays, so removing spans inside these loops is fine. On empty text the
	 * arrays are empty and nothing changes.
	 */
	public void defaultN(Spannable wordtoSpan) {

		StyleSpan[] sspans = wordtoSpan.getSpans(0, wordtoSpan.length(), StyleSpan.class);
		for (int ss = 0; ss < sspans.length; ss++) {
			wordtoSpan.removeSpan(sspans[ss]);
		}
		StrikethroughSpan[] strikethrough = wordtoSpan.getSpans(0, wordtoSpan.length(), StrikethroughSpan.class);
		for (int st = 0; st < strikethrough.length; st++) {
			wordtoSpan.removeSpan(strikethrough[st]);
		}
		UnderlineSpan[] unspen = wordtoSpan.getSpans(0, wordtoSpan.length(), UnderlineSpan.class);
		for (int us = 0; us < unspen.length; us++) {
			wordtoSpan.removeSpan(unspen[us]);
		}

	}

	// toggles visibility to force the text view to redraw
	private void refreshTextStatus() {
		ed_txtStatus.setVisibility(View.GONE);
		ed_txtStatus.setVisibility(View.VISIBLE);
	}

	/**
	 * This checks the tab rather than the backdrop, so during the 300 ms slide-out in hide it
	 * still returns true.
	 */
	public boolean isShow() {
		if (tabStyles.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stroke width and shadow go to zero, but the chosen colours are kept, so the swatches stay
	 * and the next up press reuses them. The gradient is removed, while spans and gravity are left
	 * as they are.
	 */
	public void clearStyle() {
		strokeWidth = 0;
		shadowDxDy = 0;
		shadowRadius = 0;

		ed_txtStatus.getPaint().setShader(null);
		ed_txtStatus.setCustomShader(null);
		txtValueStroke.setText(strokeWidth + "");
		ed_txtStatus.setStroke(strokeWidth, strokeColor);
		txtValueShadow.setText(shadowDxDy + "");
		ed_txtStatus.setShadowLayer(shadowRadius, shadowDxDy, shadowDxDy, shadowColor);
		ed_txtStatus.setVisibility(View.GONE);
		ed_txtStatus.setVisibility(View.VISIBLE);
	}

	@Override
	public void OnStylesClick(Styles styles) {

		// Any random gradient is cleared first, so the preset is applied without a leftover
		// shader.
		ed_txtStatus.getPaint().setShader(null);
		ed_txtStatus.setCustomShader(null);
		ManagerStyles.ApplyStyle(photoEditorActivity, ed_txtStatus, styles);

		// The fields are synced to the preset so that later +/- presses continue from its values,
		// not from the earlier ones.
		strokeWidth = styles.getStrokeWidth();
		strokeColor = styles.getStrokeColor();
		btnColorStrokeStyle.setBackgroundColor(strokeColor);
		txtValueStroke.setText(strokeWidth + "");

		shadowColor = styles.getShadowColor();
		shadowDxDy = styles.getShadowDxDy();
		// The radius follows the same rule as the shadow buttons: a preset with offset 2 gets
		// radius 5, and one with offset 0 gets radius 0.
		shadowRadius = shadowDxDy > 0 ? 5 : 0;
		btnColorShadowStyle.setBackgroundColor(shadowColor);
		txtValueShadow.setText(shadowDxDy + "");
		ed_txtStatus.setVisibility(View.GONE);
		ed_txtStatus.setVisibility(View.VISIBLE);

	}

	public ITabClickHide getiTabClickHide() {
		return iTabClickHide;
	}

	/**
	 * Must be set before the backdrop is tapped while the tab is visible, since onClick calls it
	 * without a check.
	 */
	public void setiTabClickHide(ITabClickHide iTabClickHide) {
		this.iTabClickHide = iTabClickHide;
	}

}
