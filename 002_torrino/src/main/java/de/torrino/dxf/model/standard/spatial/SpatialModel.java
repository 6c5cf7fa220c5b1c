package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.model.Model;

/**
 * 3D model with a DrawSet3D as root.
 */
public interface SpatialModel extends Model
{
    /**
     * This may return null; DrawAble3DModel does so for a drawing without entities.
     */
    DrawSet3D getDrawAbleRoot();
}
