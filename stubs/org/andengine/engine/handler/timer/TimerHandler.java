// Stand-in for the engine library's TimerHandler (org.andengine), written from the app's call sites:
// calls back once the time has passed, every period when auto-reset.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
    private final float mSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mCallback;
    private float mElapsed;
    private boolean mPassed;

    public TimerHandler(float pSeconds, boolean pAutoReset, ITimerCallback pCallback) {
        mSeconds = pSeconds;
        mAutoReset = pAutoReset;
        mCallback = pCallback;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        if (mPassed) {
            return;
        }
        mElapsed += pSecondsElapsed;
        while (!mPassed && mElapsed >= mSeconds) {
            mElapsed -= mSeconds;
            mPassed = !mAutoReset;
            mCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mElapsed = 0;
        mPassed = false;
    }
}
