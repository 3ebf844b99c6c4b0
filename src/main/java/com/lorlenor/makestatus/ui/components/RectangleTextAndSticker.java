/*
 * Holds the text and sticker items over the photo. addItem runs createItem on the update thread.
 * createItem builds each item's texture, sprite, border and delete button, and registers the
 * sprite and button as touch areas on the main scene. touchItem keeps the gesture state in shared
 * fields (mode, x1..y2, oldDist, startScale) and calls select, which moves the highlight and
 * reports the sprite through onSetSpriteForTools. The update handler added in onAttach moves each
 * delete button to its item's corner every frame. onLoadResource must run before the first item,
 * and setOnSetSpriteForTools before any touch.
 */
package com.lorlenor.makestatus.ui.components;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.ViewConfiguration;

import base.libs.andengine.ConfigScreen;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.interfaces.OnSetSpriteForTools;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * The layer of text (type 3) and sticker (type 2) items over the photo. A touch selects an item
 * (border and delete button shown), drags it, and two fingers on it scale it. There is one text
 * item, the status: a new text replaces it.
 */
public class RectangleTextAndSticker extends RectangleBaseNotClip {

    /** One item with its border (a child of the sprite) and its delete button (a sibling). */
    class Item {
        /**
         * AppConst.TYPE_TEXT for the status text, otherwise a sticker; only text items take part
         * in status replacement and double-tap editing.
         */
        int type;
        Sprite sprite;
        Rectangle border;
        Sprite btnDelete;
        /**
         * Each item owns its atlas, which removeItem unloads.
         */
        BitmapTextureAtlas atlas;
    }

    private static final float SIZE_BORDER = 3f;
    private static final Color COLOR_BORDER = new Color(0.2f, 0.6f, 1f);

    private OnSetSpriteForTools onSetSpriteForTools;
    private ArrayList<Item> mItems = new ArrayList<Item>();
    /**
     * itemStatus is the single text item, itemSelected the item whose border and button show;
     * itemLastUp and timeLastUp record the last first-finger release, for double-tap detection.
     */
    private Item itemStatus, itemSelected, itemLastUp;
    private long timeLastUp;
    private ITextureRegion btnDeleteITR;
    /**
     * The delete button's side is a fourteenth of the screen width, about 51 px on a 720 px wide
     * screen.
     */
    private float sizeBtnDelete = ConfigScreen.SCREENWIDTH / 14;
    // Gesture on the selected item: mode 0 none, 1 drag, 2 pinch; points in this layer's coordinates.
    private int mode = 0;
    /**
     * oldDist and startScale are the finger spacing and sprite scale when the pinch began; each
     * later scale is computed from these, not from the previous frame.
     */
    private float x1, y1, x2, y2, oldDist, startScale;

    public RectangleTextAndSticker(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(photoEditorActivity, pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        setColor(Color.TRANSPARENT);
    }

    @Override
    public void onLoadResource() {
        BitmapTextureAtlas atlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), 64, 64,
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("editor/");
        // Must run before any createItem, since every delete button uses btnDeleteITR.
        btnDeleteITR = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, photoEditorActivity, "btn_delete.png", 0, 0);
        atlas.load();
    }

    /**
     * Keeps each delete button on its item's top-right corner, whatever moved, scaled or turned
     * the item.
     */
    @Override
    public void onAttach() {
        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float pSecondsElapsed) {
                for (Item item : mItems) {
                    // The sprite's top-right corner (width, 0) passes through scene coordinates
                    // into this layer's coordinates, which takes the item's scale and rotation
                    // into account. Subtracting half the button size centres the button on that
                    // corner.
                    float[] corner = item.sprite.convertLocalToSceneCoordinates(item.sprite.getWidth(), 0);
                    float[] p = convertSceneToLocalCoordinates(corner[0], corner[1]);
                    item.btnDelete.setPosition(p[0] - sizeBtnDelete / 2, p[1] - sizeBtnDelete / 2);
                }
            }

            @Override
            public void reset() {
            }
        });
    }

    /**
     * Adds the bitmap as an item, centred and fitted inside the layer. A text takes the place,
     * scale and rotation of the status text it replaces.
     */
    public void addItem(final Bitmap pBitmap, final int type) {
        // Runs on the update thread, because it loads textures and attaches entities the engine is
        // drawing.
        photoEditorActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                Item item = createItem(pBitmap, type);
                if (type == AppConst.TYPE_TEXT) {
                    Item old = itemStatus;
                    itemStatus = item;
                    if (old != null) {
                        Sprite s = item.sprite;
                        // Centres the new text on the old one: old x 100 and width 300 with new
                        // width 200 gives x 150.
                        s.setPosition(old.sprite.getX() + (old.sprite.getWidth() - s.getWidth()) / 2,
                                old.sprite.getY() + (old.sprite.getHeight() - s.getHeight()) / 2);
                        s.setScale(old.sprite.getScaleX());
                        s.setRotation(old.sprite.getRotation());
                        // Read before removeItem, which clears itemSelected.
                        boolean isSelected = old == itemSelected;
                        removeItem(old);
                        if (isSelected) {
                            // Re-selecting passes the new sprite to the tools, which still refer
                            // to the removed one.
                            select(item);
                        }
                    }
                }
            }
        });
    }

    private Item createItem(Bitmap pBitmap, int type) {
        final Item item = new Item();
        item.type = type;
        int w = pBitmap.getWidth();
        int h = pBitmap.getHeight();
        item.atlas = new BitmapTextureAtlas(photoEditorActivity.getTextureManager(), w, h,
                BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR);
        ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromSource(item.atlas,
                RectangleBaseClipping.getAtlasBitmap(w, h, pBitmap), 0, 0);
        item.atlas.load();

        // k only shrinks, never enlarges. A 1000x500 bitmap in a 720x600 layer gives k = min(1,
        // 0.72, 1.2) = 0.72, so 720x360, centred at y 120.
        float k = Math.min(1f, Math.min(getWidth() / w, getHeight() / h));
        float pW = w * k;
        float pH = h * k;
        item.sprite = new Sprite((getWidth() - pW) / 2, (getHeight() - pH) / 2, pW, pH, region, mVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // The item is captured here, so touchItem knows which item was hit without
                // searching mItems.
                return touchItem(item, pSceneTouchEvent);
            }
        };

        item.border = new Rectangle(0, 0, pW, pH, mVertexBufferObjectManager);
        item.border.setColor(Color.TRANSPARENT);
        // Four lines inside the edges: top, bottom, left, right. As children of the sprite they
        // move, scale and turn with it.
        addLine(item.border, 0, 0, pW, SIZE_BORDER);
        addLine(item.border, 0, pH - SIZE_BORDER, pW, SIZE_BORDER);
        addLine(item.border, 0, 0, SIZE_BORDER, pH);
        addLine(item.border, pW - SIZE_BORDER, 0, SIZE_BORDER, pH);
        item.border.setVisible(false);
        item.sprite.attachChild(item.border);

        item.btnDelete = new Sprite(0, 0, sizeBtnDelete, sizeBtnDelete, btnDeleteITR, mVertexBufferObjectManager) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // A hidden button belongs to an item that is not selected; returning false lets
                // the touch reach what lies below.
                if (!isVisible()) {
                    return false;
                }
                // Deletion happens on release; down and move events are still consumed so nothing
                // below reacts.
                if (pSceneTouchEvent.isActionUp()) {
                    removeItem(item);
                    onSetSpriteForTools.onDeleteSprite();
                }
                return true;
            }
        };
        item.btnDelete.setVisible(false);

        attachChild(item.sprite);
        attachChild(item.btnDelete);
        photoEditorActivity.getMainScene().registerTouchArea(item.sprite);
        photoEditorActivity.getMainScene().registerTouchArea(item.btnDelete);
        mItems.add(item);
        return item;
    }

    private void addLine(Rectangle parent, float pX, float pY, float pW, float pH) {
        Rectangle line = new Rectangle(pX, pY, pW, pH, mVertexBufferObjectManager);
        line.setColor(COLOR_BORDER);
        parent.attachChild(line);
    }

    /**
     * Down selects the item; a down on the same text soon after its last up (a double tap) opens
     * the text editor. The first finger drags, a second finger on the item scales it.
     */
    boolean touchItem(Item item, TouchEvent pSceneTouchEvent) {
        if (!item.sprite.isVisible()) {
            return false;
        }
        Sprite s = item.sprite;
        // Both fingers are converted into this layer's coordinates, so spacing does not depend on
        // where the layer sits.
        float[] p = convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        float x = p[0], y = p[1];
        // Pointer ID 0 is the first finger; any other ID is handled as the second.
        boolean isFirst = pSceneTouchEvent.getPointerID() == 0;

        if (pSceneTouchEvent.isActionDown()) {
            if (isFirst) {
                // A double tap is a first-finger down on the item that last saw a first-finger
                // release, within the system double-tap timeout.
                boolean isDoubleTap = item == itemLastUp
                        && SystemClock.uptimeMillis() - timeLastUp < ViewConfiguration.getDoubleTapTimeout();
                select(item);
                mode = 1;
                x1 = x;
                y1 = y;
                if (isDoubleTap && item.type == AppConst.TYPE_TEXT) {
                    onSetSpriteForTools.onDoubleClick(s, item.type);
                }
            } else {
                // A second finger on an item that is not selected is not consumed, so it can reach
                // other touch areas.
                if (item != itemSelected) {
                    return false;
                }
                x2 = x;
                y2 = y;
                oldDist = spacing();
                // Below 10 px the pinch does not start and mode stays 1, so a later division never
                // uses a near-zero distance.
                if (oldDist > 10f) {
                    mode = 2;
                    startScale = s.getScaleX();
                }
            }
        } else if (pSceneTouchEvent.isActionMove()) {
            // Any move marks the picture as unsaved.
            PhotoEditorActivity.isSave = false;
            if (isFirst) {
                if (mode == 1) {
                    // The drag moves by the change since the last point. x1 and y1 are updated
                    // even in pinch mode, so spacing always uses the latest first-finger position.
                    s.setPosition(s.getX() + x - x1, s.getY() + y - y1);
                }
                x1 = x;
                y1 = y;
            } else {
                x2 = x;
                y2 = y;
            }
            if (mode == 2) {
                float newDist = spacing();
                if (newDist > 10f) {
                    // For example, startScale 1, oldDist 100 and newDist 150 give 1.5, clamped to
                    // ZOOM_MIN..ZOOM_MAX.
                    float scale = startScale * newDist / oldDist;
                    s.setScale(Math.max(AppConst.ZOOM_MIN, Math.min(AppConst.ZOOM_MAX, scale)));
                }
            }
        } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
            // Lifting the first finger ends the gesture; lifting only the second falls back to
            // dragging with the first.
            if (isFirst) {
                mode = 0;
                itemLastUp = item;
                timeLastUp = SystemClock.uptimeMillis();
            } else if (mode == 2) {
                mode = 1;
            }
        }
        return true;
    }

    private float spacing() {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    private void select(Item item) {
        // The hide call clears itemSelected, so it must come before itemSelected is set.
        hideRectangBorderAndButtonDeleted();
        itemSelected = item;
        item.border.setVisible(true);
        item.btnDelete.setVisible(true);
        onSetSpriteForTools.onSetSpriteForTools(item.sprite, item.type);
    }

    /**
     * Detaches the item and its button (removeEntity also drops their touch areas), then frees
     * its texture.
     */
    private void removeItem(final Item item) {
        // Removed from the list first, so the per-frame handler stops positioning its button.
        mItems.remove(item);
        if (item == itemStatus) {
            itemStatus = null;
        }
        if (item == itemSelected) {
            itemSelected = null;
        }
        photoEditorActivity.removeEntity(item.btnDelete);
        photoEditorActivity.removeEntity(item.sprite);
        photoEditorActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                // The texture is unloaded on the update thread after the entities are detached, so
                // no frame draws with a freed texture.
                item.atlas.unload();
            }
        });
    }

    /**
     * Hides every border and delete button, e.g. so they stay out of a saved picture.
     */
    public void hideRectangBorderAndButtonDeleted() {
        for (Item item : mItems) {
            item.border.setVisible(false);
            item.btnDelete.setVisible(false);
        }
        // No item stays marked as selected, so a later addItem of text does not re-select a hidden
        // item.
        itemSelected = null;
    }

    /**
     * Shows or hides the status text item; hiding also hides its border and button.
     */
    public void setVisibleStatusItem(boolean isVisible) {
        if (itemStatus != null) {
            itemStatus.sprite.setVisible(isVisible);
            if (!isVisible) {
                itemStatus.border.setVisible(false);
                itemStatus.btnDelete.setVisible(false);
            }
        }
    }

    /**
     * Fits the layer to the part of the photo that shows. After a new photo (isReload) each item
     * keeps its place relative to the layer; after a drag or zoom of the photo it keeps its place
     * on screen. Item centres are kept inside the layer.
     */
    public void resizeRectangleContent(final Sprite photo, final boolean isReload) {
        photoEditorActivity.runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                float[] box = photoEditorActivity.getmRectangleMain().getVisibleBox(photo);
                float oldX = getX(), oldY = getY(), oldW = getWidth(), oldH = getHeight();
                setPosition(box[0], box[1]);
                setSize(box[2], box[3]);
                for (Item item : mItems) {
                    Sprite s = item.sprite;
                    float cx = s.getX() + s.getWidth() / 2;
                    float cy = s.getY() + s.getHeight() / 2;
                    if (isReload) {
                        // After a new photo, the centre keeps its fraction of the layer: x 100 in
                        // an old width of 400 becomes 150 in a new width of 600.
                        cx = cx * box[2] / oldW;
                        cy = cy * box[3] / oldH;
                    } else {
                        // After a drag or zoom, the layer's move is undone on the item: if the
                        // layer moves 50 px right, the centre's local x drops by 50 and the item
                        // stays put on screen.
                        cx += oldX - box[0];
                        cy += oldY - box[1];
                    }
                    // The centre is clamped to the new layer, so no item ends up entirely outside
                    // the visible photo.
                    cx = Math.max(0, Math.min(box[2], cx));
                    cy = Math.max(0, Math.min(box[3], cy));
                    s.setPosition(cx - s.getWidth() / 2, cy - s.getHeight() / 2);
                }
            }
        });
    }

    /**
     * Must be set before items are touched or deleted; select, the double tap and the delete
     * button all call it without a null check.
     */
    public void setOnSetSpriteForTools(OnSetSpriteForTools onSetSpriteForTools) {
        this.onSetSpriteForTools = onSetSpriteForTools;
    }
}
