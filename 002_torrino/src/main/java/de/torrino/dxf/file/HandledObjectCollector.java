package de.torrino.dxf.file;

/**
 * Container that registers the handles of the objects it holds (implemented by DxfBLOCK, DxfEntities; not the same as existing DxfHandledObjectCollector.addObject).
 */
public interface HandledObjectCollector
{
    void registerHandledObjects(DxfFile f);
}
