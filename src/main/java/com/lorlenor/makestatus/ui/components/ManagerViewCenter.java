/*
 * Coordinates the editor's center panel, which hosts the background list, sticker view, filter
 * list and text editor. The constructor creates these children, and findID binds them; findID must
 * run before any visibility call. Bottom buttons go to setVisibleLayoutCenter(RelativeLayout),
 * which toggles the panel, picks the child list to show and remembers the last button in
 * btnBottomOld. Visibility changes run through UtilLib's handlerDoWork. An animated hide also
 * hides the child lists, clears the remembered button and notifies the OnManagerViewCenter
 * listener. Tapping the panel root hides it with a fade.
 */
package com.lorlenor.makestatus.ui.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.interfaces.OnManagerViewCenter;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

public class ManagerViewCenter implements View.OnClickListener
{
	/**
	 * Despite its name, holds the background list manager; the activity is passed as its OnFrame.
	 */
	public ManagerViewListBackground managerViewListFrames;
	public ManagerViewListFilter managerViewListFilter;
	public ManagerViewSticker managerViewSticker;
	public ManagerTextEditor managerTextEditor;
	RelativeLayout layoutRootCenter;

	OnManagerViewCenter onManagerViewCenter;
	
	public ManagerViewCenter(PhotoEditorActivity photoEditorActivity)
	{
		super();
		this.photoEditorActivity = photoEditorActivity;
		managerViewListFrames = new ManagerViewListBackground(photoEditorActivity);
		managerViewListFrames.setOnFrame(photoEditorActivity);
		managerViewListFilter = new ManagerViewListFilter(photoEditorActivity);
		managerViewListFilter.setOnFilter(photoEditorActivity);
		managerViewSticker = new ManagerViewSticker(photoEditorActivity);
		managerTextEditor = new ManagerTextEditor(photoEditorActivity);
	}

	public void findID(View mView)
	{
		layoutRootCenter = (RelativeLayout) mView.findViewById(R.id.layoutRootCenter);
		layoutRootCenter.setOnClickListener(this);
		managerViewListFrames.findID(mView);
		managerViewSticker.findID(mView);
		managerViewListFilter.findID(mView);
		managerTextEditor.findID(mView);
	}

	/**
	 * Last button that opened the panel, compared by reference so that a second tap on it closes
	 * the panel.
	 */
	RelativeLayout btnBottomOld = null;
	PhotoEditorActivity photoEditorActivity;
		
	/**
	 * Only the animated GONE path hides the child lists, resets btnBottomOld and calls the
	 * listener. A non-animated hide just hides the root.
	 */
	public void setVisibleLayoutCenter(final int visible, final boolean isAnimation)
	{
		UtilLib
		.getInstance()
		.handlerDoWork(new IHandler()
		{
			
			@Override
			public void doWork()
			{
				layoutRootCenter.setVisibility(visible);
				if(isAnimation) {
					if (visible == View.VISIBLE) {
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
						layoutRootCenter.startAnimation(mAnimation);
					} else if (visible == View.GONE) {
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
						layoutRootCenter.startAnimation(mAnimation);
						managerViewListFrames.setVisibleLayoutCenter(View.GONE);
						managerViewSticker.setVisibleLayoutCenter(View.GONE);
						managerViewListFilter.setVisibleLayoutCenter(View.GONE);
						btnBottomOld = null;
						if (onManagerViewCenter != null) {
							onManagerViewCenter.onHideViewCenter();
						}
					}
				}
			}
		});
	}
	
	/**
	 * The background and sticker ids each show exactly one child list, and the filter list is
	 * hidden in both. Any other id hides the root without a fade.
	 */
	void setVisiable(RelativeLayout btnBottom)
	{
		switch (btnBottom.getId())
		{
		case R.id.btnBackground:
			managerViewListFrames.setVisibleLayoutCenter(View.VISIBLE);
			managerViewSticker.setVisibleLayoutCenter(View.GONE);
			managerViewListFilter.setVisibleLayoutCenter(View.GONE);
			break;
		case R.id.btnSticker:
            managerViewListFrames.setVisibleLayoutCenter(View.GONE);
            managerViewSticker.setVisibleLayoutCenter(View.VISIBLE);
            managerViewListFilter.setVisibleLayoutCenter(View.GONE);
			break;
		default:
			setVisibleLayoutCenter(View.GONE, false);
			break;
		}
	}
	
	/**
	 * Toggles per button. Null, or a button with no list here, hides without a fade. Tapping the
	 * remembered button again hides with a fade. Another button switches lists and fades the panel
	 * in if it was GONE. Returns the intended visibility.
	 */
	public int setVisibleLayoutCenter(RelativeLayout btnBottom)
	{
		// The returned value is decided here before the posted work runs, so the caller gets the
		// intended state even though the layout changes later.
		int visible = View.VISIBLE;
		if (btnBottom == null || (btnBottom.getId() != R.id.btnBackground && btnBottom.getId() != R.id.btnSticker))
		{
			btnBottomOld = null;
			setVisibleLayoutCenter(View.GONE, false);
			visible = View.GONE;
		} else if (btnBottomOld != null && btnBottomOld == btnBottom)
		{
			btnBottomOld = null;
			setVisibleLayoutCenter(View.GONE, true);
			visible = View.GONE;
		} else
		{
			btnBottomOld = btnBottom;
			setVisiable(btnBottom);
			// The panel fades in only when it is GONE. Switching from one list to another while
			// the panel is open leaves the root untouched.
			if(layoutRootCenter.getVisibility() == View.GONE)
			{
				setVisibleLayoutCenter(View.VISIBLE, true);
			}
		}
		return visible;
	}

	public boolean isVisible(){
		return layoutRootCenter.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onClick(View v) {
		// Only the root registers this listener in the shown code, so the id check matches taps on
		// the panel background.
		if(layoutRootCenter.getId() == v.getId()){
			setVisibleLayoutCenter(View.GONE, true);
		}
	}

	public OnManagerViewCenter getOnManagerViewCenter() {
		return onManagerViewCenter;
	}

	public void setOnManagerViewCenter(OnManagerViewCenter onManagerViewCenter) {
		this.onManagerViewCenter = onManagerViewCenter;
	}
}
