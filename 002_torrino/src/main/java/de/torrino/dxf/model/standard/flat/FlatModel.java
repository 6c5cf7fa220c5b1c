package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.model.Model;

/**
 * A FlatModel implementation is able to return the original <code>DrawSet2D</code> model.
 */
public interface FlatModel extends Model {
    
    /**
     * Get the original <code>DrawSet2D</code> object used to generate this instance.
     *
     * @return the containing <code>DrawSet2D</code> object.
     */
    public DrawSet2D getDrawAbleRoot();
}
