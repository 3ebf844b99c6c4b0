// Stand-in for the engine library's MoveModifier (org.andengine), written from the app's call sites:
// (duration, fromX, toX, fromY, toY).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends DurationEntityModifier {
    private final float mFromX, mToX, mFromY, mToY;

    public MoveModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY) {
        super(pDuration);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    void apply(IEntity pItem, float pFraction) {
        pItem.setPosition(mFromX + (mToX - mFromX) * pFraction, mFromY + (mToY - mFromY) * pFraction);
    }
}
