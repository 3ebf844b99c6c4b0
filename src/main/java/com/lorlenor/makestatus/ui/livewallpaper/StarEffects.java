package com.lorlenor.makestatus.ui.livewallpaper;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.UtilLib;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * A star at each touch of the wallpaper: it drifts away from the touch point, fades out and
 * removes itself.
 */
public class StarEffects extends BaseObjectLibsWallpaper {

    ITextureRegion mStarTTR;

    public StarEffects(MainBaseLiveWallpaperService mMainBaseLiveWallpaperService, RectangularShape mRectangularShape) {
        super(mMainBaseLiveWallpaperService);
        mStarTTR = loadTextureRegion("live_wallpaper/", "star.png", 32, 32, mListBitmapTextureAtlas);
    }

    /**
     * x and y are in the parent's coordinates (the camera matches the screen); the star is
     * centred there.
     */
    public void addTouch(float x, float y, final RectangularShape mRectangularShape) {
        float pX = x - mStarTTR.getWidth() / 2;
        float pY = y - mStarTTR.getHeight() / 2;
        float pToX = pX + UtilLib.getInstance().getRandomIndex(-80, 80);
        float pToY = pY + UtilLib.getInstance().getRandomIndex(-80, 80);
        float pDuration = 1f;

        final Sprite mSprite = new Sprite(pX, pY, mStarTTR, mVertexBufferObjectManager);
        mSprite.setScale(UtilLib.getInstance().getRandomIndex(5, 10) / 10f);
        mSprite.registerEntityModifier(new AlphaModifier(pDuration, 1f, 0f));
        mSprite.registerEntityModifier(new MoveModifier(pDuration, pX, pToX, pY, pToY) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                mMainBaseLiveWallpaperService.removeEntity(mSprite);
            }
        });
        mRectangularShape.attachChild(mSprite);
    }
}
