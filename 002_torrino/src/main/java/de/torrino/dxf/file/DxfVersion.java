package de.torrino.dxf.file;

/**
 * AutoCAD version from $ACADVER (AC1009=R12, AC1012=R13, AC1014=R14, AC1015=2000, ...).
 */
public class DxfVersion implements Comparable
{
    public static final DxfVersion VERSION_ACAD_R12 = null;

    public static final DxfVersion VERSION_ACAD_2000 = null;

    public static DxfVersion getVersion(String acadver) {
        return null;
    }

    public int compareTo(Object other) {
        return 0;
    }

    public boolean isR13orNewer() {
        return false;
    }

    public boolean isSameOrNewer(DxfVersion other) {
        return false;
    }

    public String toString() {
        return null;
    }
}
