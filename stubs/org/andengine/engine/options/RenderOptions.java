// Stand-in for the engine library's RenderOptions (org.andengine), written from the app's call sites;
// the Canvas renderer has no use for either flag.
package org.andengine.engine.options;

public class RenderOptions {
    public void setDithering(boolean pDithering) {
    }

    public void setMultiSampling(boolean pMultiSampling) {
    }
}
