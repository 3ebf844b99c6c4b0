/*
 * Loads a picture as the wallpaper background, scales it to fill the camera, and slides it
 * sideways as the home screen scrolls. reloadBackground unloads earlier atlases, builds a new
 * sprite and stores how far the sprite overhangs the screen; onOffsetsChanged reads that overhang
 * to place the sprite.
 */
package com.lorlenor.makestatus.ui.livewallpaper;

import base.libs.andengine.ConfigScreen;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;

public class Background extends BaseObjectLibsWallpaper{
	float w_scroll=0;
	Sprite mSpriteBG = null;
	ITextureRegion bgTTR;
	float scaleX = 0,scaleY = 0;
	public Background(MainBaseLiveWallpaperService mMainBaseLiveWallpaperService) {
		super(mMainBaseLiveWallpaperService);
	}
	
	public void reloadBackground(Rectangle mRectangleBg, String f){
		// Textures from the previous background are unloaded before the new load, so repeated
		// reloads do not accumulate atlases.
		if(mListBitmapTextureAtlas != null){
    		for(BitmapTextureAtlas mBitmapTextureAtlas: mListBitmapTextureAtlas)
    			mBitmapTextureAtlas.unload();
    		mListBitmapTextureAtlas.clear();
    	}
    	
		if(mSpriteBG != null)
			mMainBaseLiveWallpaperService.removeEntity(mSpriteBG);
		
		bgTTR = mMainBaseLiveWallpaperService.loadTextureRegion(f, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT, mListBitmapTextureAtlas);

		if(bgTTR != null){
			// fit to screen height; widen if needed so there is room to scroll
			float h = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
			float w = (bgTTR.getWidth() * h) / bgTTR.getHeight();
			// Example with a camera of 720x1280: an 800x600 picture gives w ≈ 1706.7, which is
			// wide enough to keep; a 400x1200 picture gives w ≈ 426.7, so w becomes 820 and h
			// becomes 2460.
			if(w < ConfigLibsWallpaper.CAMERA_WIDTH_REAL){
				w = ConfigLibsWallpaper.CAMERA_WIDTH_REAL + 100;
				h = (bgTTR.getHeight() * w) / bgTTR.getWidth();
			}
			
			scaleX = w / bgTTR.getWidth();
			scaleY = h / bgTTR.getHeight();
			
			// The overhang past the camera width is the scroll range; in the 800x600 example it is
			// about 986.7.
			w_scroll = w - ConfigLibsWallpaper.CAMERA_WIDTH_REAL;
			
			mSpriteBG = new Sprite(0, 0, w, h, bgTTR, mVertexBufferObjectManager);
			
			mRectangleBg.attachChild(mSpriteBG);
		}
	}
	
	public void onOffsetsChanged( float pXOffset){

		// Wallpaper offsets run from 0 to 1, so x runs from 0 to w_scroll; an offset of 0.5 with
		// w_scroll 986.7 shifts the sprite left by about 493.
		float x = w_scroll * pXOffset;

		if(mSpriteBG != null)
			mSpriteBG.setPosition(-x, mSpriteBG.getY());
	}
}
