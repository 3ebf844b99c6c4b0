/*
 * Builds the horizontal background picker strip. findID looks up the views and sizes the strip to
 * a share of screen height. It then attaches a horizontal RecyclerView backed by a
 * BackgroundAdapter whose OnFrame is the activity, and sends pick-background button taps to the
 * activity. Visibility changes go through UtilLib's handlerDoWork, with a fade on show only.
 */
package com.lorlenor.makestatus.ui.components;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.adapter.BackgroundAdapter;
import com.lorlenor.makestatus.ui.interfaces.OnFrame;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

public class ManagerViewListBackground implements View.OnClickListener
{
    /**
     * Strip height as a percent of the screen height.
     */
    public static final int PERCENT_HEIGHT_OF_VIEW_BACKGROUND = 14;
	private RelativeLayout layoutParentListFrames;
	private RecyclerView layoutListBackground;
	private ProgressBar loadingListBackground;
	private TextView btnPicBackground;
	private PhotoEditorActivity photoEditorActivity;
	/**
	 * Static, so it is shared by all instances. It stays 0 until findID runs, and the last findID
	 * call sets it.
	 */
	public static int HEIGHT_OF_VIEW_BACKGROUND = 0;

	private OnFrame onFrame;

	private LinearLayoutManager mLayoutManager;

	public ManagerViewListBackground(PhotoEditorActivity photoEditorActivity)
	{
		super();
		this.photoEditorActivity = photoEditorActivity;
	}

	public void findID(View mView)
	{
		layoutParentListFrames = (RelativeLayout) mView.findViewById(R.id.layoutParentListFrames);
		layoutListBackground = (RecyclerView) mView.findViewById(R.id.layoutListBackground);
		loadingListBackground = (ProgressBar) mView.findViewById(R.id.loadingListBackground);
		btnPicBackground = (TextView) mView.findViewById(R.id.btnPicBackground);
		btnPicBackground.setOnClickListener(this);
        iniSizeLayout();
        mLayoutManager = new LinearLayoutManager(photoEditorActivity, LinearLayoutManager.HORIZONTAL, false);
        layoutListBackground.setLayoutManager(mLayoutManager);
		BackgroundAdapter backgroundAdapter = new BackgroundAdapter(photoEditorActivity);
		// The adapter reports to the activity directly, not to the onFrame field set through
		// setOnFrame.
		backgroundAdapter.setOnFrame(photoEditorActivity);
		layoutListBackground.setAdapter(backgroundAdapter);
	}

	private void iniSizeLayout() {
		// With SCREENHEIGHT 1920: 1920/100 = 19.2, times 14 gives 268.8, truncated to 268 pixels.
		HEIGHT_OF_VIEW_BACKGROUND = (int) ((ConfigScreen.SCREENHEIGHT/100f)*PERCENT_HEIGHT_OF_VIEW_BACKGROUND);
		layoutListBackground.getLayoutParams().height = HEIGHT_OF_VIEW_BACKGROUND;
		layoutParentListFrames.getLayoutParams().height = HEIGHT_OF_VIEW_BACKGROUND;
		// The button is a square at 80% of the strip height: 268 gives 214.4, truncated to 214.
		int w = (int) ((HEIGHT_OF_VIEW_BACKGROUND/100f)*80f);
		btnPicBackground.getLayoutParams().width = w;
		btnPicBackground.getLayoutParams().height = w;
	}

	public void setVisibleLayoutCenter(final int visible)
	{
		UtilLib
			.getInstance()
			.handlerDoWork(new IHandler()
			{
				
				@Override
				public void doWork()
				{
					layoutParentListFrames.setVisibility(visible);
					// Hiding has no fade-out; only showing animates.
					if(visible == View.VISIBLE){
						Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
						layoutParentListFrames.startAnimation(mAnimation);
					}
				}
			});
        
	}

	public OnFrame getOnFrame()
	{
		return onFrame;
	}

	public void setOnFrame(OnFrame onFrame)
	{
		this.onFrame = onFrame;
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.btnPicBackground){
			photoEditorActivity.picBackground();
		}
	}
}
