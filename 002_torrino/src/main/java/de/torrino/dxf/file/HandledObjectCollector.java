package de.torrino.dxf.file;

/**
 * Container that registers the handles of the objects it holds with their file (DxfBLOCK and
 * DxfEntities are ones).
 */
public interface HandledObjectCollector
{
    /** Registers the handles of all held objects with <code>f</code>. */
    void registerHandledObjects(DxfFile f);
}
