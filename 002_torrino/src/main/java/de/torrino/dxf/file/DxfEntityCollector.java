package de.torrino.dxf.file;

/**
 * Collector interface for entities.
 *
 * @see DxfInsert
 */

public interface DxfEntityCollector extends HandledObjectCollector
{
    /**
     * Adds an entity.
     * @param entity the entity to be added. May be an unknown entity.
     * @return {@code true} if the entity has successfully been added, {@code false}
     *     otherwise (e.g. unknown entity to be discarded)
     */
    boolean addEntity(DxfEntity entity) throws DxfException;
}
