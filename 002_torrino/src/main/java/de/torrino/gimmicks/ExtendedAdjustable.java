package de.torrino.gimmicks;

import java.awt.Adjustable;

/**
 * Scrollbar abstraction for BasicModelController2D; implementations are AWT/Swing Components
 * (View2D casts them to Component).
 */
public interface ExtendedAdjustable extends Adjustable
{
}
