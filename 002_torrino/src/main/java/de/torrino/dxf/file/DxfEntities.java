package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfGroupAccess;
import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.BoundingBox;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

/**
 * Entities section of a DXF file.
 */

public class DxfEntities extends DxfSection implements DxfEntityCollector
{
    /** Entities section name. */
    public static final String SECTION_NAME = "ENTITIES";

    /**
     * allEntities holds every entity of the section. It is the only set that is prepared, written,
     * registered and finished here.
     */
    protected DxfEntitySet allEntities = new DxfEntitySet();
    /**
     * Until the first paper space entity arrives, modelEntities is the very same object as
     * allEntities, so model space needs no second add. clear() restores this sharing.
     */
    protected DxfEntitySet modelEntities = allEntities;
    /**
     * Stays null until addEntity sees an entity with getTile() true. The getters treat null as an
     * empty paper space.
     */
    protected DxfEntitySet paperEntities = null;

    static DxfEntities createDefaultEntitiesSection()
    {
        return new DxfEntities();
    }


    /** Default constructor.
     */
    public DxfEntities()
    {
        super(SECTION_NAME);
    }


    /** Copy constructor. */
    public DxfEntities(final DxfEntities other)
    {
        super(other);

        this.paperEntities = DxfObject.copy(other.paperEntities);
        this.allEntities = DxfObject.copy(other.allEntities);
        this.modelEntities = (other.paperEntities == null ? this.allEntities : DxfObject.copy(other.modelEntities));
    }



    /**
     * Adds {@code entity} to the collection.
     * <p>
     * If the entity is a paper space entity (67 == 1), it is added
     * explicitely, otherwise implicitely.
     * </p>
     * @param entity the entity to be added.
     * @return {@code true} if the entity was added successfully,
     *     {@code false} otherwise
     * @throws DxfException if there was a problem with finishing the entity.
     */
    public boolean addEntity(DxfEntity entity) throws DxfException
    {
        // The first paper space entity ends the sharing: a separate model set is created and
        // filled with the content of allEntities before that entity joins it.
        if (entity.getTile() && paperEntities == null)
        {
            paperEntities = new DxfEntitySet();
            modelEntities = new DxfEntitySet(allEntities.getNrOfEntities());
            modelEntities.addEntitySet(allEntities);
        }

        // Every entity goes into allEntities. This result is returned only while no paper
        // space entity has been seen.
        final boolean result = allEntities.addEntity(entity);

        if (entity.getTile())
        {
            // A paper space entity sits in allEntities and paperEntities, and the paper set's
            // result is returned.
            return paperEntities.addEntity(entity);
        }
        else if (paperEntities != null)
        {
            // After the split, a model entity must also go into the separate model set to keep it
            // in step.
            return modelEntities.addEntity(entity);
        }
        else
        {
            // modelEntities is allEntities here, so the entity is already in model space.
            return result;
        }
    }



    /**
     * Scans the section for its contents.<br>
     * After entering this method, the "ENTITIES" group must have just been
     * processed.<br>
     * After returning, the last group of the section ("ENDSEC") has been
     * read.
     *
     * @param ga the input stream to read the section from.
     * @throws DxfException if there was a problem with parsing the entities.
     */
    public void read(final DxfGroupAccess ga, final DxfReporter reporter) throws DxfException
    {
        ga.readEntities(this);
    }




    /** Gets the set of model space entities.
     * @return the model space entity set (never {@code null}).
     */
    public DxfEntitySet getModelSpaceEntitySet()
    {
        return modelEntities;
    }



    /** Gets the set of paper space entities.
     * @return the paper space entity set (never {@code null}).
     */
    public DxfEntitySet getPaperSpaceEntitySet()
    {
        // Without paper entities, a fresh empty set is returned on every call, so entities added
        // to it are not kept in this section.
        return (paperEntities == null ? new DxfEntitySet() : paperEntities);
    }



    /** Gets the set of all entities.
     * @return the set of all entities (never {@code null}).
     */
    public DxfEntitySet getEntitySet()
    {
        return allEntities;
    }



    /** Gets the number of model space entities.
     */
    public int getNrOfModelSpaceEntities()
    {
        // Before any paper entity, this counts allEntities.
        return modelEntities.getNrOfEntities();
    }



    /** Gets the number of paper space entities.
     */
    public int getNrOfPaperSpaceEntities()
    {
        return (paperEntities == null ? 0 : paperEntities.getNrOfEntities());
    }




    public int getNrOfEntities()
    {
        return (getNrOfModelSpaceEntities()+getNrOfPaperSpaceEntities());
    }



    /**
     * When writing the dxf file, initializes the write length.
     *
     * @param f the DXF file to be prepared.
     * @return the number of writen characters.
     */
    public int prepareWrite(final DxfFile f)
    {
        // Only allEntities is prepared, matching write().
        return (super.prepareWrite(f)+allEntities.prepareWrite(f));
    }



    /**
     * Writes the contents of the section.
     *
     * @param o <CODE>Writer</CODE> stream to write the file to.
     * @param f the DXF file instance.
     */
    public void write(final ExtendedDxfWriter o, final DxfFile f) throws DxfException
    {
        // The order is fixed: preamble, then the entities of both spaces, then ENDSEC.
        writePreamble(o);
        allEntities.write(o, f);
        writeEndsec(o);
    }




    /**
     * Registers embedded objects that can be referenced by handle.
     * @param dxff the DXF file in which the objects live.
     */

    public void registerHandledObjects(final DxfFile dxff)
    {
        allEntities.registerHandledObjects(dxff);
    }




    /**
     * Returns a deep clone of the object.
     */
    public DxfSection getClone()
    {
        return new DxfEntities(this);
    }





    /**
     * This method is called when the section has been read
     * and all entities were added.
     * Entities can now safely resolve references to other
     * entities.
     * @param dxff the DXF file we are in.
     */
    void finishRead(final DxfFile dxff)
    {
        super.finishRead(dxff);
        // Runs after super.finishRead. allEntities covers both spaces, so each entity is finished
        // once.
        allEntities.finishRead(dxff);
    }





    /**
     * Recursively adds the object's bounds to a bounding box.
     *
     * @param bbox the bounding box to add the bounds to.
     * @param trafo transformation to apply prior to adding
     * @param dxff the drawing the entity belongs to.
     */
    public void addBounds(final Bounds bbox, final Transformation3D trafo, final DxfFile dxff)
    {
        allEntities.addBounds(bbox, trafo, dxff);
    }



    /**
     * Recursively adds the model space objects' bounds to a bounding box.
     *
     * @param bbox the bounding box to add the bounds to.
     * @param trafo transformation to apply prior to adding
     * @param dxff the drawing the entity belongs to.
     */
    public void addModelBounds(final Bounds bbox, final Transformation3D trafo, final DxfFile dxff)
    {
        // Before any paper space entity, this covers allEntities.
        modelEntities.addBounds(bbox, trafo, dxff);
    }



    /**
     * Recursively adds the paper space objects' bounds to a bounding box.
     *
     * @param bbox the bounding box to add the bounds to.
     * @param trafo transformation to apply prior to adding
     * @param dxff the drawing the entity belongs to.
     */
    public void addPaperBounds(final Bounds bbox, final Transformation3D trafo, final DxfFile dxff)
    {
        // no paper space entities: nothing to add
        if (paperEntities != null)
        {
            paperEntities.addBounds(bbox, trafo, dxff);
        }
    }



    /**
     * Gets the bounding box of the section.
     * Also looks into chained blocks.
     *
     * @param dxff the drawing the entity belongs to.
     */
    public BoundingBox getBoundingBox(final DxfFile dxff)
    {
        BoundingBox result = new BoundingBox();
        addBounds(result, Transformation3D.IDENTITY, dxff);
        return result;
    }




    /**
     * Gets the bounding box of the model space objects.
     * Also looks into chained blocks.
     *
     * @param dxff the drawing the entity belongs to.
     */
    public BoundingBox getModelBoundingBox(final DxfFile dxff)
    {
        BoundingBox result = new BoundingBox();
        addModelBounds(result, Transformation3D.IDENTITY, dxff);
        return result;
    }



    /**
     * Gets the bounding box of the paper space objects.
     * Also looks into chained blocks.
     *
     * @param dxff the drawing the entity belongs to.
     */
    public BoundingBox getPaperBoundingBox(final DxfFile dxff)
    {
        BoundingBox result = new BoundingBox();
        addPaperBounds(result, Transformation3D.IDENTITY, dxff);
        return result;
    }



    /**
     * Removes all entities from the section.
     */
    public void clear()
    {
        super.clear();
        // allEntities is cleared in place, so callers holding this set see it emptied. The
        // split-off model and paper sets are only dropped.
        allEntities.clear();
        // Restores the initial sharing, so model space again needs no separate add.
        modelEntities = allEntities;
        paperEntities = null;
    }
}
