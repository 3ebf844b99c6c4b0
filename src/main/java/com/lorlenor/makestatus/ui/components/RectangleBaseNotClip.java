/*
 * Abstract AndEngine Rectangle base for editor scene objects. It keeps the editor activity, the
 * activity's vertex buffer manager and two empty texture atlas lists for subclasses to fill.
 * Subclasses supply onLoadResource and onAttach.
 */
package com.lorlenor.makestatus.ui.components;

import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

import java.util.ArrayList;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangleBaseNotClip extends Rectangle {
	PhotoEditorActivity photoEditorActivity;
	ArrayList<BitmapTextureAtlas> mListBitmapTextureAtlas;
	ArrayList<BuildableBitmapTextureAtlas> mListBuildableBitmapTextureAtlas;
	VertexBufferObjectManager mVertexBufferObjectManager;

	public RectangleBaseNotClip(PhotoEditorActivity photoEditorActivity, float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY,
				pWidth, pHeight, pVertexBufferObjectManager);
		this.photoEditorActivity = photoEditorActivity;
		// The stored manager comes from the activity; the constructor argument goes only to the
		// Rectangle superclass.
		mVertexBufferObjectManager = photoEditorActivity.getVertexBufferObjectManager();
		mListBitmapTextureAtlas = new ArrayList<BitmapTextureAtlas>();
		mListBuildableBitmapTextureAtlas = new ArrayList<BuildableBitmapTextureAtlas>();
	}

	abstract void onLoadResource();

	abstract void onAttach();
}
