package de.torrino.dxf.file.io;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfHandle;
import de.torrino.dxf.file.groups.DxfGroup;
import de.torrino.gimmicks.ProgressShower;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector2D;
import de.torrino.trafo.Vector3D;

/**
 * An <b>extended</b> <i>DXF</i> file writing object.
 * This object is bound to a {@link de.torrino.dxf.file.io.DxfWriter}
 * object and provides a set of additional functionality useful
 * when writing <i>DXF</i> files.
 * This includes:
 * <ul>
 * <li> <b>Writing</b> of <code>Point</code>, <code>Vector</code> and
 *   <code>DxfHandle</code> objects and of <code>byte[]</code> array
 *   of <b>bytes</b></li>
 * <li> <b>Writing</b> of <code>boolean</code> values</li>
 * <li> Communication via {@link DxfFileWriteInfoListener} for
 *      tracking progress in terms of writing objects</li>
 * <li> Conditional writing, which writes a given value only if it differs from
 *      some given value</li>
 * </ul>
 *
 */
public class ExtendedDxfWriter implements DxfWriter,DxfFileWriteInfoListener
{
    /** The <b>wrapped</b> writer */
    private final DxfWriter wrapped;
    
    /** The progress shower */
    private final ProgressShower progressShower;
    
    /** Current write points */
    private int currentWritePoints = 0;
    
    /** Maximum write points */
    private int maxWritePoints;

    /**
     * Constructor.
     * @param ws    the wrapped <code>DxfWriter</code>
     */
    public ExtendedDxfWriter(DxfWriter ws) {
        this(ws, null);
    }

    /**
     * Constructor.
     * @param ws    the wrapped <code>DxfWriter</code>
     * @param progressShower a <code>ProgressShower</code>
     */
    public ExtendedDxfWriter(DxfWriter ws, ProgressShower progressShower) {
        wrapped = ws;
        // A null progress shower turns off progress display; write point counting still takes
        // place.
        this.progressShower = progressShower;
    }

    // The DxfWriter interface   - - - - - - - - - - - - - - - 
    
    /**
     * Write a {@link DxfGroup}.
     * @param grp the given <code>DxfGroup</code>
     * 
     * @throws DxfException if an exception occurred
     */
    public void write(DxfGroup grp) throws DxfException {
        // The group writes itself straight to the wrapped writer, so the null String handling of
        // this class does not apply.
        grp.write(wrapped);
    }
    
    /**
     * Write an <code>int</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>int</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, int value) throws DxfException {
        wrapped.write(groupCode,value);
    }

    
    /**
     * Write an <code>long int</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>long int</code> value
     * @throws DxfException if an exception occurred
     */
    public void writeLong(int groupCode, int value) throws DxfException {
        wrapped.writeLong(groupCode,value);
    }

    
    /**
     * Write a <code>double</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>double</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, double value) throws DxfException {
        wrapped.write(groupCode,value);
    }
        

    /**
     * Write a <code>String</code>.
     * A <code>null</code> value is written as an empty string.
     * @param groupCode the <b>DXF</b> group code
     * @param value     the <code>String</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, String value)
    throws DxfException {
        // A null is written as an empty value, so the wrapped writer never receives null from this
        // method.
        if (value == null) value = "";
        wrapped.write(groupCode,value);
    }

    
    /**
     * Write a <code>byte[]</code> array.
     * @param groupCode the <b>DXF</b> group code
     * @param bytes the array
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, byte[] bytes)
    throws DxfException {
        wrapped.write(groupCode,bytes);
    }
    
    
    // The extended interface   - - - - - - - - - - - - - - - 
    
    /**
     * Write a <code>byte[]</code> array.
     * Only writes if both <code>val</code> and <code>def</code> are different.
     * @param groupCode the <b>DXF</b> group code
     * @param val   the <code>byte[]</code> array
     * @param def   the byte arra against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, byte[] val, byte[] def)
    throws DxfException {
        if (val != def && (val == null || !val.equals(def))) {
            write(groupCode, val);
        }
    }

    

    private static boolean nullEquals(Object o1, Object o2) {
        // Two nulls count as equal, so a null value with a null default writes nothing.
        return o1 == null ? (o2 == null) : o1.equals(o2);
    }

    
    // Vectors and Points  - - - - - - - - - - - - - - - 

    /**
     * Write a <code>Vector2D</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param v         the <code>Vector2D</code> object
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, Vector2D v)
    throws DxfException {
        wrapped.write(groupCode,v.x);
        // Coordinates follow the offset rule y = code + 10 and z = code + 20; for example, code 10
        // writes 10, 20 and, for 3D, 30.
        wrapped.write(groupCode + 10,v.y);
    }

    /**
     * Write a <code>Vector2D</code>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param val         the <code>Vector2D</code> object
     * @param def         the <code>Vector2D</code> object against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, Vector2D val, Vector2D def)
    throws DxfException {
        if (!nullEquals(val, def)) {
            write(groupCode, val);
        }
    }

    /**
     * Write a <code>Vector3D</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param v         the <code>Vector3D</code> object
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, Vector3D v)
    throws DxfException {
        wrapped.write(groupCode,v.x);
        wrapped.write(groupCode+10,v.y);
        wrapped.write(groupCode+20,v.z);
    }


    /**
     * Write a <code>Vector3D</code>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param val         the <code>Vector3D</code> object
     * @param def         the <code>Vector3D</code> object against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, Vector3D val, Vector3D def)
    throws DxfException {
        if (!nullEquals(val, def)) {
            write(groupCode, val);
        }
    }

    /**
     * Write a <code>Point2D</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param pt        the <code>Point2D</code> object
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, Point2D pt)
    throws DxfException {
        wrapped.write(groupCode,pt.x);
        wrapped.write(groupCode+10,pt.y);
    }


    /**
     * Write a <code>Point2D</code>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param val         the <code>Point2D</code> object
     * @param def         the <code>Point2D</code> object against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, Point2D val, Point2D def)
    throws DxfException {
        if (!nullEquals(val, def)) {
            write(groupCode, val);
        }
    }

    /**
     * Write a <code>Point3D</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param pt        the <code>Point3D</code> object
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, Point3D pt)
    throws DxfException {
        wrapped.write(groupCode,pt.x);
        wrapped.write(groupCode+10,pt.y);
        wrapped.write(groupCode+20,pt.z);
    }

    
    /**
     * Write a <code>Point3D</code>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param val         the <code>Point3D</code> object
     * @param def         the <code>Point3D</code> object against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, Point3D val, Point3D def)
    throws DxfException {
        if (!nullEquals(val, def)) {
            write(groupCode, val);
        }
    }


    /**
     * Write an <b>angle</b> given in <b>radians</b>.
     * @param groupCode the <b>DXF</b> group code
     * @param ang       the angle in <b>radians</b>
     * @throws DxfException if an exception occurred
     */
    public void writeAngle(int groupCode, double ang)
    throws DxfException {
        // Radians are converted to degrees before writing; for example, PI / 2 is written as 90.0.
        wrapped.write(groupCode,ang * 180.0 / Math.PI);
    }
    
    
    /**
     * Write a <b>boolean</b> flag.
     * The value is written as being an <code>int</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param bool the <code>boolean</code> value
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, boolean bool)
    throws DxfException {
        // Booleans go through the int format as 1 or 0.
        wrapped.write(groupCode,bool ? 1 : 0);
    }

    
    /**
     * Write a <b>boolean</b> flag.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * The value is written as being an <code>int</code>.
     * @param groupCode the <b>DXF</b> group code
     * @param val the <code>boolean</code> value
     * @param def the <code>boolean</code> value against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, boolean val, boolean def)
    throws DxfException {
        if (val != def) {
            wrapped.write(groupCode,val ? 1 : 0);
        }
    }


    /**
     * Write a <code>double</code>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param val       the <code>double</code> value
     * @param def       the <code>double</code> value against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, double val, double def)
    throws DxfException {
        // Exact comparison: a NaN value is always written, and -0.0 against a 0.0 default is never
        // written.
        if (val != def) {
            wrapped.write(groupCode,val);
        }
    }


    /**
     * Write a <code>short</code> interpreted as being a <b>color</b>.
     * 0 is written as <i>BYBLOCK</i>, and 256 as <i>BYLAYER</i>.
     * @param groupCode the <b>DXF</b> group code
     * @param color     the <code>short</code> color value
     * @throws DxfException if an exception occurred
     */
    public void writeColor(int groupCode, short color)
    throws DxfException {
        // Only 0 and 256 become keywords; every other value, negative ones included, is written as
        // an int.
        switch(color) {
            case 0 : wrapped.write(groupCode,"BYBLOCK"); break;
            case 256 : wrapped.write(groupCode,"BYLAYER"); break;
            default : wrapped.write(groupCode,color); break;
        }
    }


    /**
     * Write a <code>short</code> interpreted as being a <b>color</b>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * 0 is written as <i>BYBLOCK</i>, and 256 as <i>BYLAYER</i>.
     * @param groupCode the <b>DXF</b> group code
     * @param val         the <code>short</code> color value
     * @param def         the <code>short</code> color value against which to test
     * @throws DxfException if an exception occurred
     */
    public void writeColor(int groupCode, short val, short def)
    throws DxfException {
        if (val != def) {
            writeColor(groupCode, val);
        }
    }


    /**
     * Write an <b>angle</b> given in <b>radians</b>.
     * Only writes if both <code>valInRad</code> and <code>defInRad</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param valInRad  the <code>double</code> value in <b>radians</b>
     * @param defInRad  the <code>double</code> value in <b>radians</b> against which to test
     * @throws DxfException if an exception occurred
     */
    public void writeAngle(int groupCode, double valInRad, double defInRad)
    throws DxfException {
        // The comparison is made in radians before conversion, so the default must match exactly
        // in radians.
        if (valInRad != defInRad) {
            writeAngle(groupCode, valInRad);
        }
    }


    /**
     * Write an <code>int</code>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param val         the <code>int</code> value
     * @param def         the <code>int</code> value against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, int val, int def)
    throws DxfException {
        if (val != def) {
            wrapped.write(groupCode,val);
        }
    }

    /**
     * Write an <code>long int</code>. Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param val         the <code>lon int</code> value
     * @param def         the <code>long int</code> value against which to test
     * @throws DxfException if an exception occurred
     */
    public void writeLong(int groupCode, int val, int def)
    throws DxfException {
        if (val != def) {
            wrapped.writeLong(groupCode,val);
        }
    }

    /**
     * Write a <code>String</code>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code
     * @param val         the <code>String</code> value
     * @param def         the <code>String</code> value against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, String val, String def)
    throws DxfException {
        if (!nullEquals(val, def)) {
            write(groupCode, val);
        }
    }


    /**
     * Write a <code>DxfHandle</code>.
     * @param groupCode the <b>DXF</b> group code.
     *                  The handle groupcode is known to be a <code>String</code>, so no
     *                  group code check is issued here
     * @param handle    the <code>DxfHandle</code>
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, DxfHandle handle)
    throws DxfException {
        // A null handle is written as "0".
        wrapped.write(groupCode,handle != null ? handle.toString() : "0");
    }

    
    /**
     * Write a <code>DxfHandle</code>.
     * Only writes if both <code>val</code> and <code>def</code> are not equal.
     * @param groupCode the <b>DXF</b> group code.
     * The handle groupcode is known to be a <code>String</code>, so no group code check is issued here
     * @param val       the <code>DxfHandle</code>
     * @param def         the <code>DxfHandle</code> against which to test
     * @throws DxfException if an exception occurred
     */
    public void write(int groupCode, DxfHandle val, DxfHandle def)
    throws DxfException {
        if (!nullEquals(val, def)) {
            write(groupCode, val);
        }
    }


    /**
     * Called before file preparation.
     * @param dxffile    the associated <b>DXF</b> file
     */
    public void startingPreparation(DxfFile dxffile) {
        // nothing done yet
    }



    /**
     * Called before write.
     * @param dxffile    the associated <b>DXF</b> file
     * @param nrWritePoints  the valid number of write points to be expected
     */
    public void startingWrite(DxfFile dxffile, int nrWritePoints) {
        // Only the maximum is set here; the current count is not reset, so reusing this writer
        // keeps adding to the old count.
        maxWritePoints = nrWritePoints;
    }


    /**
     * Called to announce additional write points.
     * @param add  the valid number of additional write points
     */
    public void addWritePoints(int add) {
        // The count may exceed the maximum, and progress is shown after every addition.
        currentWritePoints += add;
        if (progressShower != null) {
            progressShower.showProgress(currentWritePoints, maxWritePoints);
        }
    }

    
    /**
     * Called when writing has finished.
     * @param dxffile    the associated <b>DXF</b> file
     */
    public void finishedWrite(DxfFile dxffile) {
        if (progressShower != null) {
            // The end is always shown as complete, whatever count was reached.
            progressShower.showProgress(maxWritePoints, maxWritePoints);
        }
    }
    
    
    /**
     * @return the number of writing points that will be handled
     */
    public int getMaxWritePoints() {
        return maxWritePoints;
    }


    /**
     * @return the number of writing points written so far
     */
    public int getCurrentWritePoints() {
        return currentWritePoints;
    }


}
