package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;
import de.torrino.geom.Bounds;
import de.torrino.trafo.Transformation3D;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Ordered list of entities, e.g. of a section or a block; {@link #addEntity} answers
 * <code>false</code> for the ENDSEC entity, which ends reading the list.
 */
public class DxfEntitySet implements DxfEntityCollector
{
    /** The entities, in file order. */
    protected List entities;

    public DxfEntitySet()
    {
        entities = new ArrayList();
    }

    public DxfEntitySet(final int capacity)
    {
        entities = new ArrayList(capacity);
    }

    /** Creates a set with clones of the entities of <code>other</code>. */
    public DxfEntitySet(final DxfEntitySet other)
    {
        // Every entity is cloned, so the new set owns separate entities, unlike with addEntitySet.
        entities = new ArrayList(other.entities.size());
        for (final Iterator it = other.entities.iterator(); it.hasNext(); )
        {
            entities.add(((DxfEntity)it.next()).getClone());
        }
    }

    /**
     * Adds an entity read from the file.
     * @return <code>false</code> for the ENDSEC entity (which is not added), else <code>true</code>
     */
    public boolean addEntity(final DxfEntity e) throws DxfException
    {
        // ENDSEC ends the list and is never stored.
        if (e.isENDSEC())
        {
            return false;
        }
        return addEntityInternally(e);
    }

    /** Appends <code>e</code>; returns <code>true</code> if it was added. */
    protected boolean addEntityInternally(final DxfEntity e)
    {
        return entities.add(e);
    }

    /** Appends all entities of <code>s</code> (not copied). */
    public void addEntitySet(final DxfEntitySet s)
    {
        // Afterwards both sets hold the same entity objects, so a change to one shows in the
        // other.
        entities.addAll(s.entities);
    }

    public Collection getEntities()
    {
        // This is the live list, and changes through it alter this set.
        return entities;
    }

    public int getNrOfEntities()
    {
        return entities.size();
    }

    public void clear()
    {
        entities.clear();
    }

    /** Finishes reading of every entity. */
    public void finishRead(final DxfFile f)
    {
        for (final Iterator it = entities.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).finishRead(f);
        }
    }

    /** Registers the handles of all entities, and of the entities they hold, with <code>f</code>. */
    public void registerHandledObjects(final DxfFile f)
    {
        for (final Iterator it = entities.iterator(); it.hasNext(); )
        {
            final DxfEntity entity = (DxfEntity)it.next();
            entity.registerHandle(f);
            // Entities holding others register those too, so nested handles reach the map.
            if (entity instanceof HandledObjectCollector)
            {
                ((HandledObjectCollector)entity).registerHandledObjects(f);
            }
        }
    }

    /** Prepares writing of all entities and returns the sum of their write points. */
    public int prepareWrite(final DxfFile f)
    {
        int points = 0;
        for (final Iterator it = entities.iterator(); it.hasNext(); )
        {
            points += ((DxfEntity)it.next()).prepareWrite(f);
        }
        return points;
    }

    /** Writes all entities in order. */
    public void write(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        for (final Iterator it = entities.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).write(w, f);
        }
    }

    /** Widens <code>b</code> by all entities, mapped by <code>t</code>. */
    public void addBounds(final Bounds b, final Transformation3D t, final DxfFile f)
    {
        for (final Iterator it = entities.iterator(); it.hasNext(); )
        {
            ((DxfEntity)it.next()).addBounds(b, t, f);
        }
    }
}
