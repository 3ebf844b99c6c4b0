/*
 * Drives the tool strip inside the photo editor's bottom bar. findID looks up the strip and its
 * buttons under the given bottom layout, attaches touch handlers, sizes the icons and makes the
 * activity the OnLayoutTools receiver. Each touch becomes onClick(id, action), with 0 for press
 * and 1 for release or moving out. setVisibleLayoutTools shows or hides the strip, choosing which
 * buttons appear by type, and reports each change to the receiver. Every view field stays null
 * until findID runs, and iniSizeLayout reads ManagerViewTopBottom.HEIGHT_BOTTOM, so that value
 * must already be computed.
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

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.interfaces.OnCustomTouchListener;
import com.lorlenor.makestatus.ui.interfaces.OnLayoutTools;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class ManagerViewTools {
	/**
	 * Receiver of every tool action and of show/hide changes; findID sets it to the activity.
	 */
	OnLayoutTools onLayoutTools;
	PhotoEditorActivity photoEditorActivity;
	/********* layoutButtomTools **************/
	LinearLayout layoutTools;
	// Button
	RelativeLayout btnChangePhoto, btnFlipV,btnFlipH
	, btnZoomIn, btnZoomOut, btnRotateL, btnRotateR
	, btnClose;
	// icon Button
	ImageView iconChangePhoto, iconFlipV, iconFlipH
	, iconZoomIn, iconZoomOut, iconRotateL, iconRotateR
	, iconClose;
	/********* layoutButtomTools **************/
	boolean fistShowTools = false;

	/**
	 * Only keeps the activity; views are looked up later in findID.
	 */
	public ManagerViewTools(PhotoEditorActivity photoEditorActivity) {
		this.photoEditorActivity = photoEditorActivity;
	}

	/**
	 * layoutBottom must contain all these ids, because a missing id leaves a null field and
	 * handlerButtonTools or iniSizeLayout then throws NullPointerException on it.
	 */
	public void findID(RelativeLayout layoutBottom) {
		// layoutButtomTools
		layoutTools = (LinearLayout) layoutBottom.findViewById(R.id.layoutTools);
		// Button
		btnChangePhoto = (RelativeLayout) layoutBottom
				.findViewById(R.id.btnChangePhoto);
		btnFlipV = (RelativeLayout) layoutBottom.findViewById(R.id.btnFlipV);
		btnFlipH = (RelativeLayout) layoutBottom
				.findViewById(R.id.btnFlipH);
		btnZoomIn = (RelativeLayout) layoutBottom.findViewById(R.id.btnZoomIn);
		btnZoomOut = (RelativeLayout) layoutBottom
				.findViewById(R.id.btnZoomOut);
		btnRotateL = (RelativeLayout) layoutBottom
				.findViewById(R.id.btnRotateL);
		btnRotateR = (RelativeLayout) layoutBottom
				.findViewById(R.id.btnRotateR);
		btnClose = (RelativeLayout) layoutBottom.findViewById(R.id.btnClose);
		// icon Button
		iconChangePhoto = (ImageView) layoutBottom
				.findViewById(R.id.iconChangePhoto);
		iconFlipV = (ImageView) layoutBottom.findViewById(R.id.iconFlipV);
		iconFlipH = (ImageView) layoutBottom.findViewById(R.id.iconFlipH);
		iconZoomIn = (ImageView) layoutBottom.findViewById(R.id.iconZoomIn);
		iconZoomOut = (ImageView) layoutBottom.findViewById(R.id.iconZoomOut);
		iconRotateL = (ImageView) layoutBottom.findViewById(R.id.iconRotateL);
		iconRotateR = (ImageView) layoutBottom.findViewById(R.id.iconRotateR);
		iconClose = (ImageView) layoutBottom.findViewById(R.id.iconClose);
		setOnClickListenerForButton();
		// Needs ManagerViewTopBottom.HEIGHT_BOTTOM to be set already; ManagerViewTopBottom.findID
		// sizes its own bars before calling this method.
		iniSizeLayout();
		setOnLayoutTools(photoEditorActivity);
	}

	/********** Setup **********/
	void setOnClickListenerForButton() {
		handlerButtonTools(btnChangePhoto);
		handlerButtonTools(btnFlipV);
		handlerButtonTools(btnZoomIn);
		handlerButtonTools(btnZoomOut);
		handlerButtonTools(btnRotateL);
		handlerButtonTools(btnFlipH);
		handlerButtonTools(btnRotateL);
		handlerButtonTools(btnRotateR);
		handlerButtonTools(btnClose);
	}

	/**
	 * The id and the three colors are read once, when the listener is built. Press highlights the
	 * button and sends action 0. Release and moving out both restore the resting color and send
	 * action 1, so dragging off a held button counts as letting go.
	 */
	public void handlerButtonTools(final View view) {
		AppUtils.setOnCustomTouchView(view, new OnCustomTouchListener(){
			/** biến để lấy màu */
			private int id = view.getId();
			private int colorButtonBottom = ExtraUtils.getColor(photoEditorActivity, R.color.bg_button_bottom_selected);
			private int colorBgTran =  ExtraUtils.getColor(photoEditorActivity, R.color.bg_tran);
			private int colorBgButtonClose =  ExtraUtils.getColor(photoEditorActivity, R.color.bgButtonClose);

			@Override
			public void OnCustomTouchDown(View v, MotionEvent event) {
				view.setBackgroundColor(colorButtonBottom);
				onClick(id, 0);
			}
			
			@Override
			public void OnCustomTouchMoveOut(View v, MotionEvent event) {
				view.setBackgroundColor(colorBgTran);
				// The close button rests on its own background color instead of transparent.
				if (view.getId() == R.id.btnClose){
					view.setBackgroundColor(colorBgButtonClose);
				}
				onClick(id, 1);
			}
			
			@Override
			public void OnCustomTouchUp(View v, MotionEvent event) {
				view.setBackgroundColor(colorBgTran);
				if (view.getId() == R.id.btnClose){
					view.setBackgroundColor(colorBgButtonClose);
				}
				onClick(id, 1);
			}
			
			@Override
			public void OnCustomTouchOther(View v, MotionEvent event) {
				
			}
		});
	}

	/**
	 * Change photo, both flips and close act only on action 1, so they fire once on release. Zoom
	 * and rotate forward both 0 and 1, leaving the receiver to tell press from release.
	 */
	public void onClick(int id, int action) {
		switch (id) {
		/** ẩn layout_buttom_tools */
		case R.id.btnClose:
			// type is read only when showing, so TYPE_PHOTO has no effect on this hide.
			if (action == 1)
			setVisibleLayoutTools(View.GONE, true, AppConst.TYPE_PHOTO);
			break;
		/*** START TOOLS ***/
		// Button
		case R.id.btnChangePhoto:
			if (action == 1)
			onLayoutTools.onChangePhoto();
			break;
		case R.id.btnFlipH:
			if (action == 1)
			onLayoutTools.onFlipH();
			break;
		case R.id.btnFlipV:
			if (action == 1)
			onLayoutTools.onFlipV();
			break;
		case R.id.btnZoomIn:
			onLayoutTools.onZoomIn(action);
			break;
		case R.id.btnZoomOut:
			onLayoutTools.onZoomOut(action);
			break;
		case R.id.btnRotateL:
			onLayoutTools.onRotateL(action);
			break;
		case R.id.btnRotateR:
			onLayoutTools.onRotateR(action);
			break;
		/*** END TOOLS ***/
		}
	}
	
	/**** start layout_bottom_Tools ****/
	public void setVisibleLayoutTools(final int visible, final boolean isAnimation, final int type) {
		// The first call after construction changes nothing; only later calls show or hide the
		// strip.
		if (!fistShowTools) {
			fistShowTools = true;
			return;
		}
		// The view work is handed to UtilLib's handlerDoWork instead of running inline here.
		UtilLib.getInstance().handlerDoWork(new IHandler() {
			@Override
			public void doWork() {
				if (visible == View.VISIBLE) {
					// TYPE_PHOTO shows change photo and both flips. Any other type hides change
					// photo and shows flips, zoom and rotate. Hiding leaves each button's
					// visibility as it was.
					if (type == AppConst.TYPE_PHOTO){
						btnChangePhoto.setVisibility(View.VISIBLE);
						btnFlipH.setVisibility(View.VISIBLE);
						btnFlipV.setVisibility(View.VISIBLE);
						btnZoomIn.setVisibility(View.GONE);
						btnZoomOut.setVisibility(View.GONE);
						btnRotateL.setVisibility(View.GONE);
						btnRotateR.setVisibility(View.GONE);
					}else{
						btnChangePhoto.setVisibility(View.GONE);
						btnFlipH.setVisibility(View.VISIBLE);
						btnFlipV.setVisibility(View.VISIBLE);
						btnZoomIn.setVisibility(View.VISIBLE);
						btnZoomOut.setVisibility(View.VISIBLE);
						btnRotateL.setVisibility(View.VISIBLE);
						btnRotateR.setVisibility(View.VISIBLE);
					}
				}
				// Repeating the current visibility does nothing, so the receiver hears only real
				// changes. Only VISIBLE and GONE animate; INVISIBLE switches without sliding.
				if (visible != layoutTools.getVisibility()) {
					layoutTools.setVisibility(visible);
					onLayoutTools.onShowHide(visible);
					if (isAnimation) {
						if (visible == View.VISIBLE) {
							Animation mAnimation = AnimationUtils
									.loadAnimation(photoEditorActivity,
											R.anim.slide_in_bottom);
							layoutTools.startAnimation(mAnimation);
						} else if (visible == View.GONE) {
							Animation mAnimation = AnimationUtils
									.loadAnimation(photoEditorActivity,
											R.anim.slide_out_bottom);
							layoutTools.startAnimation(mAnimation);
						}
					}
				}
			}
		});
	}
	/**** end layout_bottom_Tools ****/

	/********** set UI **********/
	public void iniSizeLayout() {
		/*** iniSizeLayoutButtonBottom ***/
		/** Set H - W Button  **/
		int pWicon = ManagerViewTopBottom.HEIGHT_BOTTOM * 200 / 261;
		// Icons start at full bar height with width 200/261 of it, keeping a 200:261 ratio.
		int pHicon = ManagerViewTopBottom.HEIGHT_BOTTOM;
		/** tính lại nếu width ic lớn hơn màn hình **/
		if (pWicon > (ConfigScreen.SCREENWIDTH / 9)) {
			// The cap keeps about nine icons across the screen. Example: screen 1080x1920 gives
			// HEIGHT_BOTTOM 192 and width 147, which is over 1080/9 = 120, so width becomes 120
			// and height 120*261/200 = 156.
			pWicon = (ConfigScreen.SCREENWIDTH / 9);
			pHicon = (pWicon) * 261 / 200;
		}
		setWHButton(iconChangePhoto, pWicon, pHicon);
		setWHButton(iconFlipV, pWicon, pHicon);
		setWHButton(iconZoomIn, pWicon, pHicon);
		setWHButton(iconZoomOut, pWicon, pHicon);
		setWHButton(iconRotateL, pWicon, pHicon);
		setWHButton(iconFlipH, pWicon, pHicon);
		setWHButton(iconRotateL, pWicon, pHicon);
		setWHButton(iconRotateR, pWicon, pHicon);
		setWHButton(iconClose, pWicon, pHicon);
	}

	/**
	 * Writes into the view's existing LayoutParams, so the view must already have them from
	 * inflation.
	 */
	void setWHButton(ImageView mButton, int pW, int pH) {
		mButton.getLayoutParams().height = pH;
		mButton.getLayoutParams().width = pW;
	}

	/**
	 * Square variant that uses pWH for both sides.
	 */
	void setWHButton(ImageView mButton, int pWH) {
		mButton.getLayoutParams().height = pWH;
		mButton.getLayoutParams().width = pWH;
	}

	/********** listener **********/
	public OnLayoutTools getOnLayoutTools() {
		return onLayoutTools;
	}

	/**
	 * Replaces whatever receiver findID set.
	 */
	public void setOnLayoutTools(OnLayoutTools onLayoutTools) {
		this.onLayoutTools = onLayoutTools;
	}
	
}
