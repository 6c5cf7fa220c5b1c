/*
 * Callbacks to rebuild a model, flag a pending update with an object, and select an object's path.
 */
package de.ralvaro.smartgui.tree;

public interface ModelObserver {

    public abstract void updateModel();

    public abstract void setNeedToUpdate(Object object);

    public abstract void setSelectedPath(Object object);
}
