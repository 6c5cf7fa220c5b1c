package de.torrino.dxf.model.standard;

/**
 * <p/>
 * A decision-maker it takes a DrawAble and decides whether it should
 * be evaluated as visible or not and what color it should be drawn with.
 */
public interface DrawAbleSelector {

    /**
     * Decides whether the passed-in DrawAble should be evaluated as
     * visible or not when applying this {@link de.torrino.dxf.model.standard.DrawAbleSelector}
     * @param drawAble the object that wants to know if it is visible
     * @return yes or no
     */
    boolean isVisible(DrawAble drawAble);

    /**
     * Decides whether the passed-in DrawAble should be considered
     * selected by this {@link de.torrino.dxf.model.standard.DrawAbleSelector}.
     * This is used by {@link AbstractDrawAble}'s {@link AbstractDrawAble#isVisible(de.torrino.dxf.file.LayerVisibilityInitiate, de.torrino.dxf.file.DxfLAYER) isVisible}
     * method to decide if it should consult its {@link de.torrino.dxf.model.standard.DrawAbleSelector} if
     * the DrawAble is visible or if it should consult its layer
     *
     * @param drawAble the object that wants to know if it is selected
     * @return yes or no
     */
    boolean isSelected(DrawAble drawAble);

    /**
     * Decides with which color index (0 - BYBLOCK, 256 - BYLAYER) the passed-in
     * DrawAble should be drawn, assuming that it is selected according to
     * {@link #isSelected(DrawAble)}.
     * @param drawAble a DrawAble
     * @return the color index like 1 - RED, 2 - YELLOW, 256 - BYLAYER, 0 - BYBLOCK
     * @see #isSelected(DrawAble)
     */
    short getColorIndex(DrawAble drawAble);

    /**
     * A dummy {@link de.torrino.dxf.model.standard.DrawAbleSelector} that selects nothing
     * and returns visible for all DrawAbles passed in.
     */
    static class DummyDrawAbleSelector implements DrawAbleSelector {

        /**
         * Returns true, certainly.
         * @param drawAble the DrawAble
         * @return as the name suggests
         */
        public boolean isVisible(DrawAble drawAble) {
            // Never reached through AbstractDrawAble, because isSelected is false and the selector
            // is not asked then.
            return true;
        }

        /**
         * Returns false. We don't do selection. nothing ever is selected.
         * @param drawAble the DrawAble
         * @return false all the way
         * @see #isVisible(DrawAble)
         */
        public boolean isSelected(DrawAble drawAble) {
            return false;
        }

        /**
         * Returns 0. We don't do color. nothing ever needs a color.
         * @param drawAble the DrawAble
         * @return zero
         * @see #isSelected(DrawAble)
         */
        public short getColorIndex(DrawAble drawAble) {
            // Never used by calcColor for the same reason; 0 would mean BYBLOCK if it were.
            return 0;
        }
    }

    /**
     * The dummy instance.
     */
    static final DummyDrawAbleSelector DUMMY = new DummyDrawAbleSelector();
}
