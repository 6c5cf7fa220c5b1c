package de.torrino.dxf.model.standard;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;

/**
 * A default implementation of {@link de.torrino.dxf.model.standard.DrawAble}.
 * It contains a {@link de.torrino.dxf.file.DxfLAYER} and a color index as fields.
 */
public abstract class AbstractDrawAble implements DrawAble {

    /** The layer for the DrawAble */
    protected DxfLAYER layer;
    /** The color index for the DrawAble */
    protected short color;
    /** The line type for the DrawAble */
    protected String lineStyleName;
    /** The typeSelector for the DrawAble */
    protected DrawAbleSelector selector = DrawAbleSelector.DUMMY;

    /** Creates a new AbstractDrawAble. Does nothing. */
    protected AbstractDrawAble() {}

    /** Creates a new AbstractDrawAble as a copy of the parameter */
    protected AbstractDrawAble(AbstractDrawAble prot) {
        // The copy shares the layer and selector objects with the prototype; only the references
        // are copied.
        this.layer = prot.layer;
        this.color = prot.color;
        this.lineStyleName = prot.lineStyleName;
        this.selector = prot.selector;
    }

    /**
     * Set the layer for this DrawAble.
     * @param val the new layer
     */
    public void setLayer(DxfLAYER val) {
        layer = val;
    }

    /**
     * Set the color index for this DrawAble.
     * @param val the new color index
     * @see de.torrino.dxf.file.DxfLAYER
     */
    public void setColorIndex(short val) {
        color = val;
    }

    /**
     * Set the linetype name for this DrawAble.
     * @param val the new linetype name
     */
    public void setLineStyleName(String val) {
        lineStyleName = val;
    }

    /**
     * Set the {@link de.torrino.dxf.model.standard.DrawAbleSelector}
     * from which we are to derive differing attributes for selected
     * items.
     * @param val the typeSelector
     */
    public void setSelector(DrawAbleSelector val) {
        selector = val;
    }

    // ---------------------------------
    // Convenience code
    // ---------------------------------

    /**
     * An implementation of {@link de.torrino.dxf.file.LayerVisibilityInitiate}
     * that simply returns true for every layer.
     */
    public static final LayerVisibilityInitiate ALL_LAYERS_ON = new LayerVisibilityInitiate() {
        public boolean getLayerVisibility(DxfLAYER layer) {
            return true;
        }
    };

    // ---------------------------------
    // Internal-use only
    // ---------------------------------

    /**
     * Determines if the DrawAble is visible w.r.t. the {@link de.torrino.dxf.file.DxfLAYER}
     * of this or another object.
     * This method is intended for internal use and overriding is not recommended.
     *
     * @param initiate an object that can tell us for each {@link de.torrino.dxf.file.DxfLAYER}
     * passed in whether it is visible or not
     * @param layer In case this DrawAble has no DxfLAYER of its own (or is on layer 0)
     * this layer is used instead, if not null.
     * @see #calcColor(short, DxfLAYER)
     */
    public boolean isVisible(LayerVisibilityInitiate initiate, DxfLAYER layer) {
        // A selector that claims this DrawAble overrides any layer visibility, so it must be asked
        // before the layer checks.
        if (selector.isSelected(this))
            return selector.isVisible(this);

        // Note that we need to test for layer 0 here since this may
        // be inside a block definition
        if ((this.layer == null) || this.layer.isLayer0()) {
            // Layer 0 defers to the enclosing layer handed in, so entities in a block take the
            // visibility of the insert's layer.
            if (layer != null) {
                return initiate.getLayerVisibility(layer);
            } else {
                // With no outer layer, an own layer 0 is still asked; only a missing layer counts
                // as always visible.
                if (this.layer != null) {
                    return initiate.getLayerVisibility(this.layer);
                } else {
                    return true;
                }
            }
        } else {
            return initiate.getLayerVisibility(this.layer);
        }
    }

    /**
     * Calculates the color with which we are to be drawn. Color index 0 (by block) is
     * replaced by the default color, color index 256 (by layer) is resolved by our own
     * layer or, if we have none of our own (or are on layer 0), by the given layer.
     * This method is intended for internal use and overriding is not recommended.
     *
     * @param defaultColor the current default color index (0-256) which we might want to use
     * @param layer In case this DrawAble has no DxfLAYER of its own (or is on layer 0)
     * this layer is used instead, if not null.
     * @see #isVisible(de.torrino.dxf.file.LayerVisibilityInitiate, DxfLAYER)
     */
    public short calcColor(short defaultColor, DxfLAYER layer) {
        // A selected DrawAble gets the selector's color verbatim, with no BYBLOCK or BYLAYER
        // resolution applied.
        if (selector.isSelected(this))
            return selector.getColorIndex(this);

        // Color 0 is BYBLOCK and takes the caller's default, which may itself be 256 and then
        // resolves by layer below.
        short tmpColor = (color == 0) ? defaultColor : color;

        if (tmpColor == 256) {
            if ((this.layer == null) || this.layer.isLayer0()) {
                // If neither layer is usable, 256 is returned unresolved, so callers must cope
                // with a BYLAYER result.
                if (layer != null) {
                    tmpColor = layer.getColor();
                }
            } else {
                // Example: color 256 on a layer with color 3 yields 3.
                tmpColor = this.layer.getColor();
            }
        }

        return tmpColor;
    }

    /**
     * Since we might or might not have our own {@link de.torrino.dxf.file.DxfLAYER} we
     * must be very careful to return the correct one.
     * This method is intended for internal use and overriding is not recommended.
     *
     * @param layer the layer that was handed in from outside.
     * @return our own layer if it is set and not layer 0, otherwise the given layer
     */
    public DxfLAYER getCorrectLayer(DxfLAYER layer) {
        DxfLAYER tmpLayer;

        // The same rule as in isVisible and calcColor: null or layer 0 defers to the outer layer,
        // which may itself be null.
        if ((this.layer == null) || this.layer.isLayer0()) {
            tmpLayer = layer;
        } else {
            tmpLayer = this.layer;
        }

        return tmpLayer;
    }
}
