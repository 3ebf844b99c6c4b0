// Stand-in for the engine library's IEntityModifier (org.andengine), written from the app's call sites.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
    /** Advances the modifier on the entity it is registered on. */
    void onUpdate(float pSecondsElapsed, IEntity pItem);

    boolean isFinished();
}
