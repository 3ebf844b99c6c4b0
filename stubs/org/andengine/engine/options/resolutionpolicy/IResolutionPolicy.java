// Stand-in for the engine library's IResolutionPolicy (org.andengine), written from the app's call sites.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
