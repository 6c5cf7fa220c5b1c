package de.torrino.dxf.file;

/**
 * Whole drawing: reads a file via DxfGroupAccess section by section (HEADER, CLASSES, TABLES, BLOCKS, ENTITIES, OBJECTS), owns tables/handle map/code page, forwards progress to its DxfReporter. Constructor/read API is free (no caller in tree); the image providers need one.
 */
public class DxfFile implements DxfReporter
{
    public DxfFile(String fileName, DxfReporter reporter) throws DxfException {
    }

    public String getFileName() {
        return null;
    }

    public DxfHeader getHeader() {
        return null;
    }

    public DxfVersion getVersion() {
        return null;
    }

    public boolean isR13orNewer() {
        return false;
    }

    public boolean isUsingHandles() {
        return false;
    }

    public DxfCodePage getCodePage() {
        return null;
    }

    public DxfEntities getEntities() {
        return null;
    }

    public DxfBlocks getBlocks() {
        return null;
    }

    public DxfBLOCK getBlock(String name) {
        return null;
    }

    public DxfLAYER getLayer(String name) {
        return null;
    }

    public DxfLAYER getLayer(String name, boolean createIfMissing) {
        return null;
    }

    public DxfLAYER[] getLayers() {
        return null;
    }

    public DxfLTYPE getLtype(String name) {
        return null;
    }

    public DxfSTYLE getStyle(String name) {
        return null;
    }

    public DxfHandledObject getHandledObject(DxfHandle h) {
        return null;
    }

    public void addHandledObject(DxfHandle h, DxfHandledObject o) {
    }

    public void removeObjectHandle(DxfHandle h, DxfHandledObject o) {
    }

    public DxfHandle getNextFreeHandle() {
        return null;
    }

    public void checkHandle(DxfHandledObject o) {
    }

    public void encounteredComment(String comment) {
    }

    public void showProgress() {
    }

    public void showProgress(double level) {
    }

    public void showProgress(double level, double maxLevel) {
    }

    public void showProgress(long level, long maxLevel) {
    }

    public void showStatus(String msg) {
    }

    public void showStatusRes(String resKey) {
    }

    public void showWarningRes(String resKey, String[] params) {
    }
}
