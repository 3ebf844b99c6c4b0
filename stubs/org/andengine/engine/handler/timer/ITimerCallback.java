// Stand-in for the engine library's ITimerCallback (org.andengine), written from the app's call sites.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {
    void onTimePassed(TimerHandler pTimerHandler);
}
