/*
 * Spawns a falling, rotated star sprite on the given shape every five seconds. The constructor
 * loads the star texture and then registers a repeating scene timer. Each tick calls addSaoBang,
 * which picks a random start along the top, a target 600 pixels to the left or right at the
 * camera's bottom, and a random duration, and removes the sprite once its move ends.
 */
package com.lorlenor.makestatus.ui.livewallpaper;

import dg.baselivewallpaperandengine.BaseObjectLibsWallpaper;
import dg.baselivewallpaperandengine.ConfigLibsWallpaper;
import dg.baselivewallpaperandengine.MainBaseLiveWallpaperService;

import mylibsutil.util.UtilLib;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class SaoBang extends BaseObjectLibsWallpaper{

    TimerHandler mTimerHandler;
    ITextureRegion mStarTTR;
    float pw = 0;

    public SaoBang(MainBaseLiveWallpaperService mMainBaseLiveWallpaperService,RectangularShape mRectangularShape) {
        super(mMainBaseLiveWallpaperService);
        pw = mRectangularShape.getWidth();

        // The texture must be loaded before the timer starts, because addSaoBang reads its height.
        mStarTTR = loadTextureRegion("live_wallpaper/", "sao_bang.png", 64, 100, mListBitmapTextureAtlas);

        handlerAddSaoBang(mRectangularShape);
    }

    public void handlerAddSaoBang(final RectangularShape mRectangularShape){
        // Repeating 5-second timer, so one star is added per interval for as long as the scene
        // updates the handler.
        mTimerHandler = new TimerHandler(5f, true, new ITimerCallback()
        {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                addSaoBang(mRectangularShape);
            }
        });

        mMainBaseLiveWallpaperService.getmScene().registerUpdateHandler(mTimerHandler);
    }

    public void addSaoBang(final RectangularShape mRectangularShape){
        // Start x is random between 100 and the shape width; start y is one texture height above
        // the top, so the star enters from off-screen.
        float pX = UtilLib.getInstance().getRandomIndex(100, (int)mRectangularShape.getWidth());
        float pY = -mStarTTR.getHeight();
        float pToX = pX + 600;
        // rnd chooses the direction: 0 sends the star 600 pixels left, any other value keeps the
        // rightward target.
        int rnd = UtilLib.getInstance().getRandomIndex(0, 1);
        if(rnd == 0)
            pToX = pX - 600;
        float pToY = ConfigLibsWallpaper.CAMERA_HEIGHT_REAL;
        // Duration in seconds comes from getRandomIndex(1, 3); a shorter duration makes the star
        // cross faster.
        float pDuration = UtilLib.getInstance().getRandomIndex(1, 3);

        final Sprite mSprite = new Sprite(pX, pY, mStarTTR, mVertexBufferObjectManager);
        // point the sprite along its flight direction
        float x =  pToX - pX;
        float y =  pToY - pY;
        float radian = (float) Math.atan2(y, x);
        // atan2 gives the flight direction in radians; converting to degrees and subtracting 90
        // turns the texture's vertical axis onto that path. For example, a start at (300, -100)
        // and a target at (900, 1280) give atan2(1380, 600) ≈ 66.5°, so the rotation is about
        // -23.5°.
        float angle = (float) (180 * radian / 3.14 -90);
        mSprite.setRotation(angle);

        MoveModifier moveModifier = new MoveModifier(pDuration, pX, pToX, pY, pToY) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                // Removing each star when its move ends keeps finished sprites from piling up on
                // the shape.
                mMainBaseLiveWallpaperService.removeEntity(mSprite);
            }
        };
        mSprite.registerEntityModifier(moveModifier);
        mRectangularShape.attachChild(mSprite);
    }
}
