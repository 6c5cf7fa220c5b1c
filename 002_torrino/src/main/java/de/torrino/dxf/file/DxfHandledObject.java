package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A base class for handled objects.
 */
public abstract class DxfHandledObject extends DxfObject
    implements HandledObject
{
    /** The handle of this DXF object. */
    private DxfHandle handle;

    /**
     * A list of DXF handles that give the associated objects. This list is only in use if
     * there are some.
     */
    private List softHandlesToOwnerDict;

    /** Indicates if we are during a read operation in the ACAD_REACTORS section. */
    private boolean readingAcadReactors;

    /**
     * A list of DXF handles that give the associated objects. This list is only in use if
     * there are some.
     */
    private List hardHandlesToOwnerDict;

    /** Indicates if we are during a read operation in the ACAD_XDICTIONARY section. */
    private boolean readingAcadXdictionary;

    /** The handle of the owner object in the dictionary. */
    private DxfHandle softHandleToOwnerObject;

    protected DxfHandledObject() {}

    /**
     * Copies share the handle and owner handle, but get their own handle lists, so adding a
     * reactor to the copy leaves the source unchanged.
     */
    protected DxfHandledObject(DxfHandledObject object) {
        super(object);
        this.handle = object.handle;
        this.softHandlesToOwnerDict = flatCopy(object.softHandlesToOwnerDict);
        this.hardHandlesToOwnerDict = flatCopy(object.hardHandlesToOwnerDict);
        this.softHandleToOwnerObject = object.softHandleToOwnerObject;
    }

    /**
     * Gets the handle of this object.
     *
     * @return the handle of this object or <tt>null</tt>
     */
    public DxfHandle getHandle() {
        return this.handle;
    }

    /**
     * Sets the handle of this object. The old handle of this object in the object
     * table of <tt>file</tt> is removed, and this object is
     * added with the new handle.
     *
     * @param handle the new handle
     * @param file the file whose object table to use
     */
    protected void setHandle(final DxfHandle handle, final DxfFile file) {
        // The old handle is unregistered first, so the file's table never maps a stale handle to
        // this object.
        if (this.handle != null) {
            file.removeObjectHandle(this.handle, this);
        }
        setHandle(handle);
        // A null handle only unregisters and never adds a table entry.
        if (handle != null) {
            file.addHandledObject(handle, this);
        }
    }

    /**
     * Sets the handle of this object, without registering it with an existing file.
     *
     * @param handle the new handle
     */
    void setHandle(final DxfHandle handle) {
        this.handle = handle;
    }

    /**
     * Sets a default handle if none is given. If the existing handle is not in use
     * yet then nothing is done. If there is no existing handle then we acquire one.
     *
     * @param file the file we are going to write the object to.
     */
    protected void setDefaultHandle(final DxfFile file) {
        // Keeps the current handle unless another object already holds it in the file; a clash
        // gets a fresh handle.
        final DxfHandle currentHandle = getHandle();
        if (currentHandle == null) {
            // no handle so far --> get one
            setHandle(file.getNextFreeHandle(), file);
            return;
        }
        // check if the existing handle is really valid
        final DxfHandledObject object = file.getHandledObject(currentHandle);
        // A free handle or one mapped to this object is kept, so repeated calls don't use up new
        // handles.
        if (object == null || object == this) {
            // ok --> use it
            return;
        }
        // no --> get a new one
        setHandle(file.getNextFreeHandle(), file);
    }

    /**
     * Makes sure this object has a valid handle and registers it
     * with the object table of the given file.
     *
     * @param file the file
     */
    public void registerHandle(final DxfFile file) {
        // The object is added again even if setDefaultHandle already registered it, which also
        // covers a kept handle not yet in the table.
        setDefaultHandle(file);
        file.addHandledObject(getHandle(), this);
    }

    /**
     * Sets a DXF group in the object. The default implementation simply accepts the
     * handle if it sees one. Overwrite it if a change is necessary.
     *
     * @param groupCode the group code
     * @param groupValue the group value as a string.
     * @param file the file
     *
     * @return <tt>true</tt> if the value could be applied to the object
     */
    @Override
    public boolean setGroup(final short groupCode, final String groupValue, final DxfFile file) {
        // Checked before the switch, so a subclass that returns 330 or 360 here has it taken as
        // the handle, never as a reactor or dictionary entry.
        if (groupCode == getHandleGroupCode()) {
            setHandle(handleFromString(groupValue), file);
            return true;
        }
        switch (groupCode) {
            // A 102 group opens or closes a brace section; a "}" closes whichever section is open,
            // reactors first.
            case 102:
                // "Reactors and Extension Dictionary" markers
                if (!readingAcadReactors && "{ACAD_REACTORS".equals(groupValue)) {
                    readingAcadReactors = true;
                    return true;
                }
                if (readingAcadReactors && "}".equals(groupValue)) {
                    readingAcadReactors = false;
                    return true;
                }
                if (!readingAcadXdictionary && "{ACAD_XDICTIONARY".equals(groupValue)) {
                    readingAcadXdictionary = true;
                    return true;
                }
                if (readingAcadXdictionary && "}".equals(groupValue)) {
                    readingAcadXdictionary = false;
                    return true;
                }
                // Other 102 values, or a brace that doesn't match an open section, go to the
                // superclass.
                break;
            case 330:
                // handle of the associated objects in user dictionaries
                if (readingAcadReactors) {
                    if (this.softHandlesToOwnerDict == null) {
                        this.softHandlesToOwnerDict = new LinkedList();
                    }
                    this.softHandlesToOwnerDict.add(handleFromString(groupValue));
                    return true;
                }
                // Outside the reactor block a 330 is the owner pointer, but only when no class
                // marker is active; a later 330 overwrites an earlier one.
                if (getCurrentAutocadClassMarker() == null) {
                    // it's not a real autocad class: handle to owner object:
                    this.softHandleToOwnerObject = handleFromString(groupValue);
                    return true;
                }
                break;
            case 360:
                // handle of the associated objects in user dictionaries
                if (readingAcadXdictionary) {
                    if (this.hardHandlesToOwnerDict == null) {
                        this.hardHandlesToOwnerDict = new LinkedList();
                    }
                    this.hardHandlesToOwnerDict.add(handleFromString(groupValue));
                    return true;
                }
                break;
        }
        return super.setGroup(groupCode, groupValue, file);
    }

    /**
     * Group code used for this object's own handle; subclasses may return a different code.
     */
    protected short getHandleGroupCode() {
        return 5;
    }

    /**
     * Assigns or checks the handle before writing, so every written object has a unique handle in
     * the file.
     */
    public int prepareWrite(final DxfFile file)
    {
        registerHandle(file);
        // a scheduled write has 1 scheduled write point: for the object itself
        return 1;
    }

    /**
     * Common write method for the first two DXF codes (5 = handle,
     * &amp; owner object's handle).
     *
     * @param writer the DXF writer to write to
     * @param file the file we write to
     *
     * @throws DxfException if an important DXF error is encountered
     */
    protected void writeHandles(
        final ExtendedDxfWriter writer,
        final DxfFile file) throws DxfException {

        // Nothing is written without a handle or when the file has handle use turned off; the
        // write point below is still counted either way.
        if (   getHandle() != null
            && file.isUsingHandles())
        {
            writer.write(getHandleGroupCode(), getHandle());
            // Reactor, extension dictionary and owner groups are written only for R13 and later;
            // older files get the bare handle.
            if (file.isR13orNewer()) {
                // A null list writes no brace block; a list that exists but is empty writes an
                // empty pair of braces.
                if (this.softHandlesToOwnerDict != null) {
                    writer.write(102, "{ACAD_REACTORS");
                    for (final Iterator it = this.softHandlesToOwnerDict.iterator(); it.hasNext();) {
                        writer.write(330, (DxfHandle) it.next());
                    }
                    writer.write(102, "}");
                }
                if (this.hardHandlesToOwnerDict != null) {
                    writer.write(102, "{ACAD_XDICTIONARY");
                    for (final Iterator it = this.hardHandlesToOwnerDict.iterator(); it.hasNext();) {
                        writer.write(360, (DxfHandle) it.next());
                    }
                    writer.write(102, "}");
                }
                // write soft pointer to owner object
                writer.write(330, this.softHandleToOwnerObject, null);
            }
        }
        // Matches the single write point given by prepareWrite, whether or not handles were
        // written.
        writer.addWritePoints(1);
    }

    /**
     * Returns if this object is visible / sensible in a term greater than 0.
     *
     * @return <tt>true</tt> if this obect is visible somehow, <tt>false</tt> if it
     *         can be ignored in a directed tree and still give the same results.
     */
    public boolean isTerm() {
        return false;
    }

    public DxfHandle getSoftHandleToOwnerObject() {
        return this.softHandleToOwnerObject;
    }

    public void setSoftHandleToOwnerObject(final DxfHandle softHandleToOwnerObject) {
        this.softHandleToOwnerObject = softHandleToOwnerObject;
    }

    /**
     * Each subclass returns a copy of its own type, usually through its copy constructor.
     */
    public abstract DxfHandledObject getClone();

    public static DxfHandle handleFromString(final String value) {
        return DxfHandle.parseHandle(value);
    }
}
