package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.model.Model;

/**
 * 3D model exposing its DrawSet3D root.
 */
public interface SpatialModel extends Model
{
    DrawSet3D getDrawAbleRoot();
}
