/*
 * Runs flat-model creation from a DXF file as a background conversion; execute builds the model,
 * and getModel returns null until it has run.
 */
package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.model.BackgroundConverter;

import java.util.ArrayList;
import java.util.Collection;

public class FlatModelBackgroundConverter extends BackgroundConverter {
    private FlatModel model;
    private Collection excludedEntities;
    
    public FlatModelBackgroundConverter (DxfFile dxfFile) {
        this (dxfFile, null);
    }
    public FlatModelBackgroundConverter (DxfFile dxfFile, Collection excludedEntities) {
        super (dxfFile);
        // Copying keeps later changes to the caller's collection out of the model; null stays
        // null.
        this.excludedEntities = excludedEntities == null ? null: new ArrayList (excludedEntities);
    }
    protected void execute () throws Exception {
        model = new DefaultFlatModel (getDxfFile (), excludedEntities);
    }
    public FlatModel getModel () {
        return model;
    }
}
