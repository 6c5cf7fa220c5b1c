package de.torrino.dxf.file;

/**
 * A container for handledObjects.
 */
public interface DxfHandledObjectCollector {
    /**
     * Receives each handled object passed in by the caller.
     */
    void addObject(final DxfHandledObject object);
}
