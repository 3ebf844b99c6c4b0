// Stand-in for the engine library's VertexBufferObjectManager (org.andengine), written from the app's
// call sites: a type only, as the Canvas renderer has no vertex buffers.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
