// Part of the stand-in for the engine library's modifiers (org.andengine): a change spread evenly
// over a duration, with onModifierFinished called once at its end.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

abstract class DurationEntityModifier implements IEntityModifier {
    private final float mDuration;
    private float mElapsed;
    private boolean mFinished;

    DurationEntityModifier(float pDuration) {
        mDuration = pDuration;
    }

    /** Sets the entity to the value at the given fraction (0..1) of the change. */
    abstract void apply(IEntity pItem, float pFraction);

    @Override
    public void onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return;
        }
        mElapsed = Math.min(mElapsed + pSecondsElapsed, mDuration);
        apply(pItem, mElapsed / mDuration);
        if (mElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    protected void onModifierFinished(IEntity pItem) {
    }
}
