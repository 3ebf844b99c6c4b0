// Stand-in for the engine library's AnimatedSprite (org.andengine), written from the app's call sites:
// a type only (an unused interface of the app names it).
package org.andengine.entity.sprite;

public class AnimatedSprite {
}
