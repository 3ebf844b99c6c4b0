/*
 * An AndEngine frame that starts as a grey box with a centred add button and, once given a bitmap,
 * shows it as a photo the user can drag and pinch-zoom inside the frame. A tap on the empty frame
 * opens the photo chooser; a bitmap arrives through reLoad(Uri), which decodes, downsizes and
 * EXIF-rotates it in the background, or through load(String), which fetches it with MyImageLoader.
 * Both routes end in reLoad(Bitmap), which replaces the photo sprite and its GPU texture. Touch
 * state is kept in fields inherited from RectangleBaseClipping, and the shared static flags let
 * other scene objects see whether a frame is being touched.
 */
package com.lorlenor.makestatus.ui.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.media.ExifInterface;
import android.view.View;

import base.libs.andengine.ConfigScreen;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.dialog.CommonDialog;
import com.lorlenor.makestatus.ui.dialog.DialogChoosePhoto;
import com.lorlenor.makestatus.ui.interfaces.OnLoadImageFromURL;
import com.lorlenor.makestatus.ui.interfaces.OnSetSpriteForTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IHandler;
import mylibsutil.util.L;
import mylibsutil.util.UtilLib;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class RectanglePhoto extends RectangleBaseClipping
{
    // ===========================================================
    // Ivars
    // ===========================================================
    public static boolean isTouch = true;
    /**
     * Set true on touch down and cleared on release, so other components can tell that a photo
     * frame currently owns the gesture.
     */
    public static boolean isTouchRectanglePhoto = false;
    private ITextureRegion photoITR, photoBlurITR;
    private Sprite photo, photoBlur;
    /**
     * Remembers that a down landed on the empty frame, so that only an up following it opens the
     * chooser dialog.
     */
    boolean isDown = false;
    private OnSetSpriteForTools onSetSpriteForTools;
    private ManagerRectanglePhoto mManagerRectanglePhoto;
    private Sprite btnAdd;
    /**
     * Every atlas made by loadITextureRegion is kept here so that the next reLoad(Bitmap) can
     * unload its GPU texture before it builds a new one.
     */
    private ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
    /**
     * Resting colour of the empty frame, restored after the red touch highlight.
     */
    private Color mColor;

    // ===========================================================
    // Constructors
    // ===========================================================

    public RectanglePhoto(PhotoEditorActivity photoEditorActivity, ManagerRectanglePhoto mManagerRectanglePhoto,
            ITextureRegion btnAddITR, float pX, float pY, float pWidth, float pHeight,
            VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.mManagerRectanglePhoto = mManagerRectanglePhoto;

        float R = 0.3019608F;
        float G = 0.3019608F;
        float B = 0.3019608F;

        // Fixed grey fill; the same value is kept in mColor so the highlight can be undone.
        mColor = new Color(R, G, B);
        setColor(mColor);
        
        // The add button is a square one tenth of the screen width, centred in the frame: on a
        // 1080-wide screen it is 108 by 108.
        float pWHBtnAdd = ConfigScreen.SCREENWIDTH / 10;
        float pXBtnAdd = getWidth() / 2 - pWHBtnAdd / 2;
        float pYBtnAdd = getHeight() / 2 - pWHBtnAdd / 2;

        btnAdd = new Sprite(pXBtnAdd, pYBtnAdd, pWHBtnAdd, pWHBtnAdd, btnAddITR, mVertexBufferObjectManager);

        attachChild(btnAdd);

        // The frame registers itself as a touch area, so onAreaTouched receives events from the
        // main scene; the activity becomes the listener for sprite selection and scaling.
        photoEditorActivity.getMainScene().registerTouchArea(this);
        setOnSetSpriteForTools(photoEditorActivity);
    }

    @Override
    void onLoadResource()
    {

    }

    @Override
    void onAttach()
    {

    }

    /**
     * Recentres the current photo at its unscaled size; the pW and pH arguments are not used, and
     * nothing happens while no photo is loaded.
     */
    public void resetPositionPhoto(float pW, float pH)
    {

        if (photo != null)
        {
            float pXAdd = getWidth() / 2 - photo.getWidth() / 2;
            float pYAdd = getHeight() / 2 - photo.getHeight() / 2;
            photo.setPosition(pXAdd, pYAdd);

        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {

        if (isTouch)
        {
            // Any down marks this frame as the selected one in the manager, whether or not it
            // holds a photo yet.
            if (pSceneTouchEvent.isActionDown())
            {
                mManagerRectanglePhoto.setmRectanglePhotoSeleted(this);
                isTouchRectanglePhoto = true;
            }

            if (photo == null)
            {
                // Empty frame: the down highlights it red and enlarges the add button slightly as
                // press feedback.
                if (pSceneTouchEvent.isActionDown() )
                {
                    setColor(Color.RED);
                    btnAdd.setScale(1.1f);
                    isDown = true;
                }
                else if (pSceneTouchEvent.isActionUp() )
                {
                    if(isDown ) {
                        setColor(mColor);
                        btnAdd.setScale(1.0f);
                        isDown = false;

                        // The dialog is shown through the handler rather than directly from the
                        // touch callback, and the static isShowDialogChoosePhoto flag stops a
                        // second tap from opening another chooser while one is already showing.
                        UtilLib.getInstance().handlerDoWork(new IHandler() {
                            @Override
                            public void doWork() {
                                if (!DialogChoosePhoto.isShowDialogChoosePhoto) {
                                    DialogChoosePhoto.isShowDialogChoosePhoto = true;
                                    DialogChoosePhoto mDialogChoosePhoto = new DialogChoosePhoto(photoEditorActivity);
                                    mDialogChoosePhoto.show();
                                }
                            }
                        });

                        // Borders and delete buttons of text and stickers are hidden so that only
                        // this frame appears active.
                        photoEditorActivity.rectangleTextAndSticker.hideRectangBorderAndButtonDeleted();
                        isTouchRectanglePhoto = false;
                    }
                }
                // The empty frame always consumes its touches, so nothing beneath it receives
                // them.
                return true;
            }
            else
            {
                return touchPhoto(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }

        return false;

    }



    /**
     * Gesture handler for a loaded photo: a first pointer drags, a second pointer far enough from
     * it switches to pinch zoom, and the release snaps the photo back inside the frame; it returns
     * false on up and true otherwise.
     */
    boolean touchPhoto(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (pSceneTouchEvent.isActionDown())
        {
            if (onSetSpriteForTools != null)
            {
                // Each new down tells the tools listener that this photo is now the sprite being
                // edited.
                onSetSpriteForTools.onSetSpriteForTools(photo, AppConst.TYPE_PHOTO);
            }
            isTouchRectanglePhoto = true;

            if (pSceneTouchEvent.getPointerID() == 0)
            {
                // first finger: drag
                mode = 1;
                lastEvent = null;

                pTouchAreaLocalX1 = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalY;

                pTouchAreaLocalXOld = pTouchAreaLocalX;
                pTouchAreaLocalYOld = pTouchAreaLocalY;
                // The scale at first-finger down is the baseline that pinch zoom adds to or
                // subtracts from during the later moves.
                mScaleX = photo.getScaleX();
                mScaleY = photo.getScaleY();
            }
            else if (pSceneTouchEvent.getPointerID() == 1)
            {
                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;

                // Pinch mode starts only if the two pointers are more than 10 units apart by
                // spacing(); closer than that, mode keeps its drag value.
                oldDist = spacing();

                if (oldDist > 10f)
                {
                    // second finger: pinch zoom
                    mode = 2;
                }
                // Snapshot of both pointer positions and the current rotation, taken when the
                // second finger lands, for the rotation reading in the move branch.
                lastEvent = new float[4];
                lastEvent[0] = pTouchAreaLocalX1;
                lastEvent[1] = pTouchAreaLocalX2;
                lastEvent[2] = pTouchAreaLocalY1;
                lastEvent[3] = pTouchAreaLocalY2;
                d = rotation();
                mD = photo.getRotation();

            }

        }

        else if (pSceneTouchEvent.isActionUp())
        {
            if (pSceneTouchEvent.getPointerID() == 0)
            {
                mode = 0;
                lastEvent = null;
            }
            else if (pSceneTouchEvent.getPointerID() == 1)
            {
                mode = 0;
                lastEvent = null;
            }
            // On release the photo is brought back into range; pX and pY are the centred position
            // at unscaled size.
            float pX = getWidth() / 2 - photo.getWidth() / 2;
            float pY = getHeight() / 2 - photo.getHeight() / 2;

            // Zoomed below 1 is not allowed to stay: scale returns to 1 on both axes and the photo
            // is recentred.
            if(photo.getScaleX() < 1) {
                photo.setScaleX(1);
                photo.setScaleY(1);
                photo.setPosition(pX,pY);
            }

            float tmpX, tmpY;
            // The padding formula treats scaling as centred on the sprite, so a scaled photo
            // reaches paddingX beyond its unscaled box on each side.
            float paddingX = (photo.getWidthScaled() - photo.getWidth()) / 2;
            float paddingY = (photo.getHeightScaled() - photo.getHeight()) / 2;

            // An axis on which the scaled photo is smaller than the frame is simply centred on
            // that axis.
            if (photo.getHeightScaled() < getHeight())
            {
                photo.setY(pY);
            }

            if (photo.getWidthScaled() < getWidth())
            {
                photo.setX(pX);
            }

            // Wider than the frame: x is clamped so no gap shows at either edge. Frame 400 wide,
            // photo 400 wide at scale 1.5 gives scaled 600 and paddingX 100, so x must stay within
            // -100 to 100.
            if (photo.getWidthScaled() > getWidth())
            {

                tmpX = photo.getX();

                if (tmpX > paddingX)
                    tmpX = paddingX;

                tmpY = getWidth() - photo.getWidth() - paddingX;
                if (tmpX < tmpY)
                    tmpX = tmpY;

                photo.setX(tmpX);
            }
    
            // Same clamp vertically, from paddingY down to the frame height minus photo height
            // minus paddingY.
            if (photo.getHeightScaled() > getHeight())
            {

                tmpY = photo.getY();

                if (tmpY > paddingY)
                    tmpY = paddingY;

                float Y2 = getHeight() - photo.getHeight() - paddingY;
                if (tmpY < Y2)
                    tmpY = Y2;

                photo.setY(tmpY);
            }

            if (onSetSpriteForTools != null)
            {
                // After any release the listener is told the final scale and position.
                onSetSpriteForTools.onScaleUp(photo, AppConst.TYPE_PHOTO);
            }
            isTouchRectanglePhoto = false;

            return false;

        }

        else if (pSceneTouchEvent.isActionMove())
        {
            // Any move marks the editor as having unsaved changes.
            PhotoEditorActivity.isSave = false;

            // The latest position of each pointer is kept so spacing() and rotation() see both
            // fingers.
            if (pSceneTouchEvent.getPointerID() == 0)
            {

                pTouchAreaLocalX1 = pTouchAreaLocalX;
                pTouchAreaLocalY1 = pTouchAreaLocalY;

            }
            else if (pSceneTouchEvent.getPointerID() == 1)
            {

                pTouchAreaLocalX2 = pTouchAreaLocalX;
                pTouchAreaLocalY2 = pTouchAreaLocalY;
            }

            if (mode == 1)
            {
                // Drag uses the delta since the previous move event, not since the down, and then
                // stores the current point for the next delta.
                float Xmove = pTouchAreaLocalX - pTouchAreaLocalXOld;
                float YMove = pTouchAreaLocalY - pTouchAreaLocalYOld;

                pTouchAreaLocalXOld = pTouchAreaLocalX;
                pTouchAreaLocalYOld = pTouchAreaLocalY;

                float tmpX = photo.getX(), tmpY = photo.getY();
                float paddingX = (photo.getWidthScaled() - photo.getWidth()) / 2;
                float paddingY = (photo.getHeightScaled() - photo.getHeight()) / 2;

                // The photo moves only along an axis where its scaled size exceeds the frame,
                // within the same bounds the release enforces; on a smaller axis it stays where it
                // is.
                if (photo.getWidthScaled() > getWidth())
                {
                    tmpX = photo.getX() + Xmove;
                    if (tmpX > paddingX)
                    {
                        tmpX = paddingX;
                    }
                    float X2 = getWidth() - photo.getWidth() - paddingX;

                    if (tmpX < X2)
                    {
                        tmpX = X2;
                    }
                }

                if (photo.getHeightScaled() > getHeight())
                {
                    tmpY = photo.getY() + YMove;

                    if (tmpY > paddingY)
                    {
                        tmpY = paddingY;
                    }
                    float Y2 = getHeight() - photo.getHeight() - paddingY;
                    if (tmpY < Y2)
                    {
                        tmpY = Y2;
                    }
                }

                photo.setPosition(tmpX, tmpY);
                

            }
            else if (mode == 2)
            {
                float newDist = spacing();

                if (newDist > 10f)
                {
                    // The zoom step is the change in finger spacing, applied to the baseline scale
                    // rather than the current one, and made larger at high zoom. Baseline 6 with
                    // spacing grown by 1.2 gives a step of 0.2 times 3, so the new scale is 6.6.
                    float scale = (newDist / oldDist);
                    float ZoomX = 0, ZoomY = 0;
                    float TL;

                    if (scale > 1)
                    {

                        TL = (scale - 1);

                        // Zooming in above a scale of 15 multiplies the step by 50, above 8 by 5,
                        // above 5 by 3.
                        if (mScaleX > 15 || mScaleY > 15)
                        {
                            TL *= 50;

                        }
                        else if (mScaleX > 8 || mScaleY > 8)
                        {
                            TL *= 5;

                        }
                        else if (mScaleX > 5 || mScaleY > 5)
                        {
                            TL *= 3;
                        }

                        ZoomX = mScaleX + TL;
                        ZoomY = mScaleY + TL;

                    }
                    else if (scale < 1)
                    {

                        TL = (1 - scale);

                        // Zooming out uses the same rule but without the factor of 50.
                        if (mScaleX > 8 || mScaleY > 8)
                        {
                            TL *= 5;

                        }
                        else if (mScaleX > 5 || mScaleY > 5)
                        {
                            TL *= 3;
                        }

                        ZoomX = mScaleX - TL;
                        ZoomY = mScaleY - TL;

                    }

                    // A new scale is applied only when it is above ZOOM_MIN, and then it is capped
                    // at ZOOM_MAX; each axis is checked separately.
                    if (ZoomX > AppConst.ZOOM_MIN)
                    {
                        if (ZoomX < AppConst.ZOOM_MIN) ZoomX = AppConst.ZOOM_MIN;
                        if (ZoomX > AppConst.ZOOM_MAX) ZoomX = AppConst.ZOOM_MAX;

                        photo.setScaleX(ZoomX);
                    }
                    if (ZoomY > AppConst.ZOOM_MIN)
                    {
                        if (ZoomY < AppConst.ZOOM_MIN) ZoomY = AppConst.ZOOM_MIN;
                        if (ZoomY > AppConst.ZOOM_MAX) ZoomY = AppConst.ZOOM_MAX;

                        photo.setScaleY(ZoomY);
                    }
                }
                if (lastEvent != null)
                {
                    newRot = rotation();
                    float r = newRot - d;
                    float rotated = mD + r;
                }
            }
        }
        return true;
    }

    /**
     * Loads a picked image: the loading indicator is shown here and hidden in onCompleted, whether
     * or not decoding produced a bitmap.
     */
    public void reLoad(final Uri mImageCaptureUri)
    {
        UtilLib.getInstance().showLoading(photoEditorActivity);

        UtilLib.getInstance().doBackGround(new IDoBackGround()
        {

            @Override
            public void onDoBackGround(boolean isCancelled)
            {
                // The decode runs off the UI thread; a null bitmap leaves the frame as it was,
                // with the add button still showing.
                Bitmap bitmap = getBitmapFromUri(mImageCaptureUri);
                if (bitmap != null)
                {
                    // EXIF is read from the URI's own stream; if that cannot be opened the bitmap
                    // stays unrotated. The scene changes run on the update thread.
                    final Bitmap rotated = autoRotateBitmap(bitmap, mImageCaptureUri);
                    photoEditorActivity.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            reLoad(rotated);
                            removeBtnAdd();
                            setColor(Color.TRANSPARENT);
                        }
                    });
                    PhotoEditorActivity.isSave = false;
                }
            }

            @Override
            public void onCompleted()
            {
                UtilLib.getInstance().hideLoading();
            }
        });
    }

    /**
     * Reads the EXIF orientation tag from a fresh stream of the URI and rotates by 90, 180 or 270
     * degrees; any other tag value returns the bitmap unchanged, as does an IOException while
     * reading.
     */
    public Bitmap autoRotateBitmap(Bitmap mBitmap, Uri uri)
    {

        ExifInterface ei;
        try
        {
            InputStream in = photoEditorActivity.getContentResolver().openInputStream(uri);
            try {
                ei = new ExifInterface(in);
            } finally {
                // The stream is closed even when ExifInterface throws.
                in.close();
            }
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
            {
                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 90);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
            {

                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 180);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
            {
                mBitmap = UtilLib.getInstance().rotateBitmap(mBitmap, 270);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return mBitmap;

    }


    /**
     * Downloads an image through MyImageLoader and forwards success or failure to onLoad.
     */
    void downloadFrame(final String url, final OnLoadImageFromURL onLoad, final boolean fileIsDownload) {
        L.d("TAG", "Download bg url = " + url);

        MyImageLoader.download(photoEditorActivity, url,
                new FakeImageSimpleImageLoadingListener(MyImageLoader.getSingleFakeImage(photoEditorActivity, url)) {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        onLoad.onFail();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        onLoad.onCompleted(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // A cancelled download is restarted through load with the same URL and
                        // callback.
                        RectanglePhoto.this.load(imageUri, onLoad);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Progress goes to the dialog only when the image was not cached, which is
                        // when load opened that dialog: 30 of 120 bytes gives 25 percent.
                        if (!fileIsDownload) {
                            int percent = (int) (((float) current / total) * 100F);
                            UtilLib.getInstance().updateDialogProgress(percent);
                        }
                    }
                });
    }


    /**
     * Loads a frame image by URL and then places it as the photo, forwarding the result to the
     * optional caller callback.
     */
    public void load(String url, final OnLoadImageFromURL onLoadSuccessFail) {
        OnLoadImageFromURL mOnLoadImageFromURL = new OnLoadImageFromURL() {

            @Override
            public void onCompleted(Bitmap mBitmap) {
                // A null bitmap still reaches the caller's onCompleted, but the frame is left
                // unchanged.
                if (mBitmap != null) {
                    reLoad(mBitmap);
                    removeBtnAdd();
                    setColor(Color.TRANSPARENT);
                    PhotoEditorActivity.isSave = false;
                }
                if (onLoadSuccessFail != null) {
                    onLoadSuccessFail.onCompleted(mBitmap);
                }
                UtilLib.getInstance().hideLoadingDownload();
                photoEditorActivity.hideLayoutLoading();
            }

            @Override
            public void onFail() {
                if (onLoadSuccessFail != null) {
                    onLoadSuccessFail.onFail();
                }

                UtilLib.getInstance().hideLoadingDownload();

                // The loading layout and the network error dialog are shown through the handler,
                // apart from the loader callback.
                UtilLib.getInstance().handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        photoEditorActivity.hideLayoutLoading();
                        CommonDialog.netWorkNotConnect(photoEditorActivity);
                    }
                });
            }
        };

        // A cached image skips the progress dialog; the same flag stops downloadFrame from
        // reporting progress.
        boolean fileIsDownload = MyImageLoader.isImageAvailableInDiskCache(photoEditorActivity, url);
        if (!fileIsDownload) {
            UtilLib.getInstance().showLoadingProgress(photoEditorActivity);
        }
        downloadFrame(url, mOnLoadImageFromURL, fileIsDownload);
    }
    /**
     * Decodes an image in two passes, because the first pass consumes its stream: bounds only,
     * then pixels from a reopened stream, halved when either side exceeds 1.5 times the screen. On
     * a 1080 by 1920 screen, a 4000 by 3000 image decodes to 2000 by 1500, and scaleBitmap then
     * brings that to 1080 by 810.
     */
    public Bitmap getBitmapFromUri(Uri mImageCaptureUri)
    {
        try
        {
            Bitmap bitmap = null;
            int imageHeight, imageWidth;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = photoEditorActivity.getContentResolver().openInputStream(mImageCaptureUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            imageHeight = options.outHeight;
            imageWidth = options.outWidth;
            options.inJustDecodeBounds = false;

            in = photoEditorActivity.getContentResolver().openInputStream(mImageCaptureUri);
            if ((imageWidth > ConfigScreen.SCREENWIDTH * 1.5f)
                    || (imageHeight > ConfigScreen.SCREENHEIGHT * 1.5f))
            {
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            else
            {
                bitmap = BitmapFactory.decodeStream(in);
            }
            in.close();

            bitmap = scaleBitmap(bitmap);
            return bitmap;
        }
        catch (Exception e)
        {
            // Any failure, including an unreadable URI, is logged and yields null.
            L.e("getBitmapFromUri = " + e.toString());
        }
        return null;
    }

    /**
     * Replaces the displayed photo: old textures are unloaded first so repeated loads do not keep
     * GPU memory.
     */
    public void reLoad(Bitmap pBitmap)
    {
        for(int i= 0; i< mListBitmapTextureAtlas.size(); i++) {
            mListBitmapTextureAtlas.get(i).unload();
        }
        mListBitmapTextureAtlas.clear();

        if (photo != null)
        {
            photoEditorActivity.removeEntity(photo);
            photo = null;
        }
        
        photoITR = loadITextureRegion(pBitmap);

        float pW = getWidth();
        // Fits the bitmap inside the frame keeping its aspect ratio: full width first, full height
        // if that would be too tall. A 400 by 300 frame and a 1080 by 810 bitmap give a 400 by 300
        // photo.
        float pH = getWidth() * pBitmap.getHeight() / pBitmap.getWidth();

        if (pH > getHeight())
        {
            pH = getHeight();
            pW = pH * pBitmap.getWidth() / pBitmap.getHeight();
        }

        float pX = getWidth() / 2 - pW / 2;
        float pY = getHeight() / 2 - pH / 2;

        photo = new Sprite(pX, pY, pW, pH, photoITR, mVertexBufferObjectManager);

        // The new photo starts transparent and fades in over 0.3 seconds.
        photo.setAlpha(0f);
        
        AlphaModifier alphaModifier = new AlphaModifier(0.3f, 0f, 1f);
        photo.registerEntityModifier(alphaModifier);
        
        attachChild(photo);

        // The listener is told of the new photo both as the selected sprite and as a reload.
        if (onSetSpriteForTools != null)
        {
            onSetSpriteForTools.onSetSpriteForTools(photo, AppConst.TYPE_PHOTO);
            onSetSpriteForTools.onReload(photo, AppConst.TYPE_PHOTO);
        }
    }

    /**
     * Adds a background sprite from photoBlurITR, which must be set before the call, replacing any
     * earlier one.
     */
    void addPhotoBlur()
    {
        if (photoBlur != null)
        {
            photoEditorActivity.removeEntity(photoBlur);
            photoBlur = null;
        }
        
        float pW = getWidth();
        float pH = getWidth() * photoBlurITR.getHeight() / photoBlurITR.getWidth();

        // Unlike the photo, this sprite covers the frame: if full width leaves it short, it is
        // grown to full height, so one axis may overflow.
        if (pH < getHeight())
        {
            pH = getHeight();
            pW = pH * photoBlurITR.getWidth() / photoBlurITR.getHeight();
        }

        float pX = getWidth() / 2 - pW / 2;
        float pY = getHeight() / 2 - pH / 2;

        photoBlur = new Sprite(pX, pY, pW, pH, photoBlurITR, mVertexBufferObjectManager);

        attachChild(photoBlur);
    }

    /**
     * Builds a texture whose atlas is exactly the bitmap's size, in RGBA_8888 with bilinear
     * filtering, loads it to the GPU and records the atlas for later unloading.
     */
    ITextureRegion loadITextureRegion(Bitmap pBitmap)
    {
        BitmapTextureAtlas bitmapTextureAtlas;

        bitmapTextureAtlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(),
                pBitmap.getWidth(), pBitmap.getHeight(), BitmapTextureFormat.RGBA_8888,
                TextureOptions.BILINEAR);

        ITextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory
                .createFromSource(
                        bitmapTextureAtlas,
                        getAtlasBitmap(pBitmap.getWidth(),
                                pBitmap.getHeight(), pBitmap), 0, 0);
        bitmapTextureAtlas.load();

        mListBitmapTextureAtlas.add(bitmapTextureAtlas);
        return textureRegion;
    }

    /**
     * Only bitmaps wider than 1.5 times the screen width are resized, to exactly the screen width
     * with the height kept in proportion; narrower ones, and height alone, are left unchanged.
     */
    public Bitmap scaleBitmap(Bitmap mBitmap)
    {
        if (mBitmap.getWidth() > ConfigScreen.SCREENWIDTH * 1.5f)
        {
            int scaleWidth = ConfigScreen.SCREENWIDTH;
            int scaleHeight = ((int) (mBitmap.getHeight() * (scaleWidth / (float) mBitmap
                    .getWidth())));

            if (mBitmap.getWidth() > scaleWidth)
                mBitmap = Bitmap.createScaledBitmap(mBitmap, scaleWidth, scaleHeight, true);
            else if (mBitmap.getWidth() < (ConfigScreen.SCREENWIDTH / 8))
            {
                scaleWidth = ConfigScreen.SCREENWIDTH / 8;
                scaleHeight = (int) (mBitmap.getHeight() * (scaleWidth / (float) mBitmap.getWidth()));
                mBitmap = Bitmap.createScaledBitmap(mBitmap, scaleWidth, scaleHeight, true);
            }
        }

        return mBitmap;
    }

    /**
     * Removes the add button once a photo is shown; it is safe to call again because the field is
     * nulled.
     */
    void removeBtnAdd()
    {
        if (btnAdd != null)
        {
            photoEditorActivity.removeEntity(btnAdd);
            btnAdd = null;
        }
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public OnSetSpriteForTools getOnSetSpriteForTools()
    {
        return onSetSpriteForTools;
    }

    public void setOnSetSpriteForTools(OnSetSpriteForTools onSetSpriteForTools)
    {
        this.onSetSpriteForTools = onSetSpriteForTools;
    }

    public Sprite getPhoto()
    {
        return photo;
    }

    public void setPhoto(Sprite photo)
    {
        this.photo = photo;
    }

    /**
     * Scaled height truncated to int, or 0 while no photo is loaded.
     */
    public int getHeightScalePhoto()
    {
        return photo != null ? (int) (photo.getHeightScaled()) : 0;
    }

    public int getWidthScaledPhoto()
    {
        // Scaled width truncated to int, or 0 while no photo is loaded.
        return photo != null ? (int) (photo.getWidthScaled()) : 0;
    }

}
