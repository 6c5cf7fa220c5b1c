package de.torrino.dxf.file;

import de.torrino.util.Counter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Entity name to integer mapping.
 * This is used to count the number of the various entity types within a
 * certain DXF file.
 *
 */

public final class DxfEntityCounter
{
    /**
     * Maps an entity type name to its Counter.
     */
    private Map counts = new HashMap();


    DxfEntityCounter()
    {
        // package private
    }



    /**
     * Creates an independent copy of this counter but with
     * separate totals (i.e. the counters are copied as well).
     */
    DxfEntityCounter(final DxfEntityCounter other)
    {
        Iterator elit = other.counts.keySet().iterator();

        while (elit.hasNext())
        {
            Object key = elit.next();
            // Each Counter is copied, so counting into one counter never changes the other.
            this.counts.put(key, new Counter((Counter)other.counts.get(key)));
        }
    }



    /**
     * Collects an entity in the counter.
     * @param entity entity to count.
     */
    public void add(DxfEntity entity)
    {
        final String entityName = entity.getEntityType();
        // Entities without a type name are not counted.
        if (entityName != null)
        {
            add(entityName);
        }
    }



    /**
     * Increases the named entities counter one.
     * @param entityName the name of entities to increase the counter for.
     */
    public void add(final String entityName)
    {
        final Counter c = (Counter)counts.get(entityName);
        // The first occurrence of a name starts its counter at 1.
        if (c == null)
            counts.put(entityName, new Counter(1));
        else
            c.add1();
    }




    /**
     * Gets the number of counted entities of a certain type.
     * @param entity entity to check.
     * @return the number of entities.
     */
    public int getCount(DxfEntity entity)
    {
        return getCount(entity.getEntityType());
    }



    /**
     * Gets the number of counted entities of a certain type.
     * @param entityName name of the entities to be checked for.
     * @return the number of entities.
     */
    public int getCount(final String entityName)
    {
        // A null name counts as 0.
        if (entityName == null)
            return 0;
        final Counter c = (Counter)counts.get(entityName);
        return (c == null ? 0 : c.getValue());
    }




    /**
     * Gets an iterator over the counted entity names.
     * @return an iterator that produces the entity names as {@link String}
     *     instances.
     */
    public Iterator getEntityNames()
    {
        // This is a live view of the keys: adding a new name while iterating makes the HashMap
        // iterator fail.
        return counts.keySet().iterator();
    }




    /**
     * Adds {@code cc.getValue()} to the {@code key} entry.
     */
    void add(final String key, final Counter cc)
    {
        final Counter c = (Counter)counts.get(key);
        // A new key gets a copy of cc, so the target never shares a Counter with the source and
        // later adds stay separate.
        if (c == null)
            counts.put(key, new Counter(cc));
        else
            c.add(cc);
    }



    /**
     * Adds the entity name mappings to {@code target}.
     */
    public void collectTo(final DxfEntityCounter target)
    {
        for (Iterator it = getEntityNames(); it.hasNext(); )
        {
            final String key = (String)it.next();
            target.add(key, (Counter)counts.get(key));
        }
    }
}
