// Stand-in for the engine library's RatioResolutionPolicy (org.andengine), written from the app's call
// sites; the render view here always stretches the camera over the whole view.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
    public RatioResolutionPolicy(float pWidth, float pHeight) {
    }
}
