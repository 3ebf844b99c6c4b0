/*
 * Callbacks for a button built on an AnimatedSprite; each touch phase (move, move out, down, up,
 * click) receives the sprite and returns a sprite.
 */
package com.lorlenor.makestatus.ui.interfaces;

import org.andengine.entity.sprite.AnimatedSprite;

public interface IButtonAnimatedSprite {
    AnimatedSprite onMove(AnimatedSprite as);
    AnimatedSprite onMoveOut(AnimatedSprite as);
    AnimatedSprite onDown(AnimatedSprite as);
    AnimatedSprite onUp(AnimatedSprite as);
    AnimatedSprite onClick(AnimatedSprite as);
}
