/*
 * Sprite tool callbacks; set, scale up, reload and double click pass the sprite together with an
 * int index, while delete takes no arguments.
 */
package com.lorlenor.makestatus.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

public interface OnSetSpriteForTools {
    public void onSetSpriteForTools(Sprite spr,int idx);
    public void onDeleteSprite();
    public void onScaleUp(Sprite spr,int idx);
    public void onReload(Sprite spr,int idx);
    public void onDoubleClick(Sprite spr,int idx);
}
