/*
 * The same five touch-phase callbacks as the animated variant, but taking and returning a plain
 * Sprite.
 */
package com.lorlenor.makestatus.ui.interfaces;

import org.andengine.entity.sprite.Sprite;

public interface IButtonSprite {
    Sprite onMove(Sprite as);
    Sprite onMoveOut(Sprite as);
    Sprite onDown(Sprite as);
    Sprite onUp(Sprite as);
    Sprite onClick(Sprite as);
}
