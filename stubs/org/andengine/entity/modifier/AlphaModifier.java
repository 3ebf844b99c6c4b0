// Stand-in for the engine library's AlphaModifier (org.andengine), written from the app's call sites.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends DurationEntityModifier {
    private final float mFrom, mTo;

    public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
        super(pDuration);
        mFrom = pFromAlpha;
        mTo = pToAlpha;
    }

    @Override
    void apply(IEntity pItem, float pFraction) {
        pItem.setAlpha(mFrom + (mTo - mFrom) * pFraction);
    }
}
