// Stand-in for the engine library's IRendererListener (org.andengine), written from the app's call
// sites: a type only, as the Canvas renderer has no surface events to report.
package org.andengine.opengl.view;

public interface IRendererListener {
}
