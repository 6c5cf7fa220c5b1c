package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfIOInterface;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

import java.util.List;

/**
 * Root of all DXF objects: default DxfReadInterface handling (group 100 subclass markers, 1000+ EED), start line, type name, static factories by DXF keyword, copy helpers, marker/EED writing.
 */
public abstract class DxfObject implements DxfIOInterface
{
    protected DxfObject() {
    }

    protected DxfObject(DxfObject other) {
    }

    public static DxfEntity entityByName(String keyword, DxfReporter reporter) {
        return null;
    }

    public static DxfTable tableByName(String keyword) {
        return null;
    }

    public static DxfHandledObject handledObjectByName(String keyword) {
        return null;
    }

    public boolean setGroup(short code, double value, DxfFile f) {
        return false;
    }

    public boolean setGroup(short code, short value, DxfFile f) {
        return false;
    }

    public boolean setGroup(short code, int value, DxfFile f) {
        return false;
    }

    public boolean setGroup(short code, String value, DxfFile f) {
        return false;
    }

    public boolean setGroup(short code, byte[] value, DxfFile f) {
        return false;
    }

    public boolean finishRead(DxfFile f) {
        return false;
    }

    public int prepareWrite(DxfFile f) {
        return 0;
    }

    public abstract void write(ExtendedDxfWriter w, DxfFile f) throws DxfException;

    public void setStartLine(int line) {
    }

    public int getStartLine() {
        return 0;
    }

    public String getObjectType() {
        return null;
    }

    public String getMainAutocadClassName() {
        return null;
    }

    protected String getCurrentAutocadClassMarker() {
        return null;
    }

    protected void writeSubclassMarker(ExtendedDxfWriter w, String marker) throws DxfException {
    }

    protected void writeEED(ExtendedDxfWriter w, DxfFile f) throws DxfException {
    }

    protected void setCoord(Vector3D v, int index, double value) {
    }

    public ProtoLine toProtoLine(int segments) {
        return null;
    }

    protected static byte[] addBinaryData(byte[] old, byte[] more) {
        return null;
    }

    protected static List flatCopy(List l) {
        return null;
    }

    protected static Point3D copy(Point3D p) {
        return null;
    }

    protected static DxfEntitySet copy(DxfEntitySet s) {
        return null;
    }

    protected static KeywordMapping copy(KeywordMapping m) {
        return null;
    }

    protected static DxfEntity copy(DxfEntity e) {
        return null;
    }
}
