/*
 * Sets up the photo editor's top bar and main bottom bar. findID looks up the views, attaches
 * touch handlers to the four bottom buttons and click handlers to back and more, sizes both bars
 * from screen height, makes the activity the OnLayoutBottom receiver, and then passes the bottom
 * layout to its ManagerViewTools. Bottom releases go through onClick(int) to onFrame, onText,
 * onSticker or onSave with the pressed button, and top clicks go through onClick(View) to onBack
 * or onMore. HEIGHT_TOP and HEIGHT_BOTTOM are static and written by iniSizeLayout, and the tools
 * manager reads HEIGHT_BOTTOM, so findID sizes the bars before it calls managerViewTools.findID.
 */
package com.lorlenor.makestatus.ui.components;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import base.libs.andengine.ConfigScreen;

import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.interfaces.OnCustomTouchListener;
import com.lorlenor.makestatus.ui.interfaces.OnLayoutBottom;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ManagerViewTopBottom implements View.OnClickListener {

	/**
	 * Pixel height of the top bar; 0 until iniSizeLayout runs.
	 */
	public static int HEIGHT_TOP = 0;
	/**
	 * Percent of screen height given to the top bar; the bottom bar gets PERCENT_BOTTOM.
	 */
	private int PERCENT_TOP = 5;

	public static int HEIGHT_BOTTOM = 0;
	private int PERCENT_BOTTOM = 10;

	private PhotoEditorActivity photoEditorActivity;
	/**
	 * Created in the constructor; its views are bound at the end of findID.
	 */
	public ManagerViewTools managerViewTools;
	private OnLayoutBottom onLayoutBottom;
	// layout Top - Bottom
	private RelativeLayout layoutTop, layoutBottom;
	/********* layoutButtomTools **************/
	private LinearLayout layoutBottomTools;
	private ImageView btnBack, btnMoreApp;
	/********* layoutButtomTools **************/
	private RelativeLayout btnBackground, btnSticker, btnText, btnSaveShare;
	private ImageView iconBackground, iconSticker, iconText, iconSaveShare;
	/********* layoutButtomSelected **************/
	private RelativeLayout btnBottomSelected = null;
    /********* END layout_bottom **************/
           
	public ManagerViewTopBottom(PhotoEditorActivity photoEditorActivity) {
		this.photoEditorActivity = photoEditorActivity;
		managerViewTools = new ManagerViewTools(photoEditorActivity);
	}

	public void findID(View mView) {
		layoutTop = (RelativeLayout) mView.findViewById(R.id.layoutTop);
		layoutBottom = (RelativeLayout) mView.findViewById(R.id.layoutBottom);
		// layoutButtomTools
		layoutBottomTools = (LinearLayout) layoutBottom
				.findViewById(R.id.layoutBottomTools);
		// Button
		btnBackground = (RelativeLayout) layoutBottom
				.findViewById(R.id.btnBackground);
		btnSticker = (RelativeLayout) layoutBottom
				.findViewById(R.id.btnSticker);
		btnText = (RelativeLayout) layoutBottom.findViewById(R.id.btnText);
		btnSaveShare = (RelativeLayout) layoutBottom
				.findViewById(R.id.btnSaveShare);
		// icon button
		iconBackground = (ImageView) layoutBottom
				.findViewById(R.id.iconBackground);
		iconSticker = (ImageView) layoutBottom.findViewById(R.id.iconSticker);
		iconText = (ImageView) layoutBottom.findViewById(R.id.iconText);
		iconSaveShare = (ImageView) layoutBottom.findViewById(R.id.iconSaveShare);
		// -----------------------------
		btnBack = (ImageView) layoutTop.findViewById(R.id.btnBack);
		btnMoreApp = (ImageView) layoutTop.findViewById(R.id.btnMoreApp);
		setOnClickListenerForButton();
		iniSizeLayout();
		setOnLayoutBottom(photoEditorActivity);
		// Runs after iniSizeLayout because ManagerViewTools sizes its icons from HEIGHT_BOTTOM.
		managerViewTools.findID(layoutBottom);
	}

	/********** Setup **********/
	void setOnClickListenerForButton() {
		/*** setOnClickListenerForButtonBottom ***/
		handlerButtonBottom(btnBackground);
		handlerButtonBottom(btnSticker);
		handlerButtonBottom(btnText);
		handlerButtonBottom(btnSaveShare);
		/*** setOnClickListenerForButtonTop ***/
		btnBack.setOnClickListener(this);
		btnMoreApp.setOnClickListener(this);
	}

	/**
	 * Press highlights the button and moving out clears it. Release dispatches first, then clears
	 * the highlight only for text, save/share and sticker, so background keeps its highlight after
	 * release.
	 */
	public void handlerButtonBottom(final View view) {
		AppUtils.setOnCustomTouchView(view, new OnCustomTouchListener() {
			/** biến để lấy màu */
			private int colorButtonBottom = ExtraUtils.getColor(photoEditorActivity, R.color.bg_button_bottom_selected);
			private int colorBgTran =  ExtraUtils.getColor(photoEditorActivity, R.color.bg_tran);

			@Override
			public void OnCustomTouchDown(View v, MotionEvent event) {
				view.setBackgroundColor(colorButtonBottom);
			}

			@Override
			public void OnCustomTouchMoveOut(View v, MotionEvent event) {
				view.setBackgroundColor(colorBgTran);
			}

			@Override
			public void OnCustomTouchUp(View v, MotionEvent event) {
				int id = v.getId();
				onClick(id);
				if (id == R.id.btnText || id == R.id.btnSaveShare || id == R.id.btnSticker) {
					view.setBackgroundColor(colorBgTran);
				}
			}

			@Override
			public void OnCustomTouchOther(View v, MotionEvent event) {

			}
		});
	}

	/**
	 * Does nothing until a receiver is set. Each handler receives the button that was pressed.
	 */
	public void onClick(int id) {
		if (onLayoutBottom != null) {
			switch (id) {
			/*** LAYOUT BOTTOM ***/
			case R.id.btnBackground:
				onLayoutBottom.onFrame(btnBackground);
				break;
			case R.id.btnText:
				onLayoutBottom.onText(btnText);
				break;
			case R.id.btnSticker:
				onLayoutBottom.onSticker(btnSticker);
				break;
			case R.id.btnSaveShare:
				onLayoutBottom.onSave(btnSaveShare);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * A null argument clears the current highlight. Otherwise the old selection is reset to
	 * transparent and the argument becomes the new one, highlighted only when visible is VISIBLE.
	 * Example: with A selected, (B, VISIBLE) clears A and highlights B, while (B, GONE) clears A
	 * and stores B unhighlighted. With no selection, (A, VISIBLE) adopts A and highlights it. A
	 * null argument with no selection changes nothing.
	 */
	public void setBtnBottomSelected(RelativeLayout relativeLayout, int visible){
		
		int colorBgTran =  ExtraUtils.getColor(photoEditorActivity, R.color.bg_tran);
		if (relativeLayout == null && btnBottomSelected != null){
			btnBottomSelected.setBackgroundColor(colorBgTran);
			btnBottomSelected = null;
		}else{
			if (btnBottomSelected == null){
				btnBottomSelected = relativeLayout;
			}
			if (btnBottomSelected != null){
				btnBottomSelected.setBackgroundColor(colorBgTran);
				btnBottomSelected = relativeLayout;
				if (visible == View.VISIBLE){
					int colorButtomBottom =  ExtraUtils.getColor(photoEditorActivity, R.color.bg_button_bottom_selected);
					btnBottomSelected.setBackgroundColor(colorButtomBottom);
				}
			}
		}
	}
	/********** set UI **********/
	public void iniSizeLayout() {
		// Example on a 1920-pixel-tall screen: 19.2 * 5 gives a top bar of 96 and 19.2 * 10 gives
		// a bottom bar of 192, truncated to int.
		HEIGHT_TOP = (int) ((ConfigScreen.SCREENHEIGHT / 100.0F) * PERCENT_TOP);
		HEIGHT_BOTTOM = (int) ((ConfigScreen.SCREENHEIGHT / 100.0F) * PERCENT_BOTTOM);
		/** set H-W layout_top - layout_bottom **/
		layoutTop.getLayoutParams().height = HEIGHT_TOP;
		layoutBottom.getLayoutParams().height = HEIGHT_BOTTOM;
		/*** iniSizeLayoutButtonBottom ***/
		/** Set H - W Button  **/
		int tmpIconW = (int) (ConfigScreen.SCREENWIDTH / 6.0F);
		// Four icons take one sixth of the width each, at a 300:261 ratio. Example: width 1080
		// gives 180 by 156.
		int tmpIconH = tmpIconW * 261 / 300;
		setWHButton(iconBackground, tmpIconW, tmpIconH);
		setWHButton(iconSticker, tmpIconW, tmpIconH);
		setWHButton(iconText, tmpIconW, tmpIconH);
		setWHButton(iconSaveShare, tmpIconW, tmpIconH);
		/*** iniSizeLayoutButtonTop ***/
		setWHButton(btnBack, HEIGHT_TOP);
	}

	void setWHButton(ImageView mButton, int pW, int pH) {
		mButton.getLayoutParams().height = pH;
		mButton.getLayoutParams().width = pW;
	}

	void setWHButton(ImageView mButton, int pWH) {
		mButton.getLayoutParams().height = pWH;
		mButton.getLayoutParams().width = pWH;
	}
	
	/**** start layout_bottom_Tools ****/
	public void setVisibleLayoutBottom(final int visible, final boolean isAnimation) {

		// Same rule as the tool strip: only a real change is applied and animated. Unlike the tool
		// strip, this method has no first-call skip and notifies no receiver.
		UtilLib.getInstance().handlerDoWork(new IHandler() {

			@Override
			public void doWork() {
				if (visible != layoutBottomTools.getVisibility()) {
					layoutBottomTools.setVisibility(visible);
					if (isAnimation) {
						if (visible == View.VISIBLE) {
							Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_in_bottom);
							layoutBottomTools.startAnimation(mAnimation);
						} else if (visible == View.GONE) {
							Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_out_bottom);
							layoutBottomTools.startAnimation(mAnimation);
						}
					}
				}
			}
		});
	}
	/**** end layout_bottom_Tools ****/

	/******************** listener *********************/
	/******** LayoutBottom ********/
	public OnLayoutBottom getOnLayoutBottom() {
		return onLayoutBottom;
	}

	public void setOnLayoutBottom(OnLayoutBottom onLayoutBottom) {
		this.onLayoutBottom = onLayoutBottom;
	}

	/**
	 * Top bar clicks; ignored while no receiver is set.
	 */
	@Override
	public void onClick(View v) {
		if (onLayoutBottom != null) {
			int id = v.getId();
			switch (id) {
			case R.id.btnBack:
				onLayoutBottom.onBack();
				break;
			case R.id.btnMoreApp:
				onLayoutBottom.onMore();
				break;
			}
		}
	}

}
