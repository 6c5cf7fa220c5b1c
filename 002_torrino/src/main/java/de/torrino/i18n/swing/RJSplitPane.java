package de.torrino.i18n.swing;

import de.torrino.i18n.I18n;
import de.torrino.i18n.Localizable;

import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.JSplitPane;

/**
 * I18n-aware JSplitPane.
 * 
 */
@SuppressWarnings({"JavaDoc"})
public class RJSplitPane extends JSplitPane implements Localizable {

  /**
   * Creates a <code>RJSplitPane</code> with the default settings of <code>JSplitPane</code>.
   */
  public RJSplitPane() {
    super();
  }

  public RJSplitPane(int orientation) {
    super(orientation);
  }

  public RJSplitPane(int orientation, boolean continuousLayout) {
    super(orientation, continuousLayout);
  }

  public RJSplitPane(int orientation, Component leftComponent, Component rightComponent) {
    super(orientation, leftComponent, rightComponent);
  }

  public RJSplitPane(int orientation, boolean continuousLayout, Component leftComponent, Component rightComponent) {
    super(orientation, continuousLayout, leftComponent, rightComponent);
  }

  // With no parent yet, getLocale returns null here, so this first setLocale never triggers
  // invalidate.
  public RJSplitPane(Locale locale) {
    setLocale(locale);
  }

  public RJSplitPane(int orientation, Locale locale) {
    super(orientation);
    setLocale(locale);
  }

  public RJSplitPane(int orientation, boolean continuousLayout, Locale locale) {
    super(orientation, continuousLayout);
    setLocale(locale);
  }

  public RJSplitPane(int orientation, Component leftComponent, Component rightComponent, Locale locale) {
    super(orientation, leftComponent, rightComponent);
    setLocale(locale);
  }

  public RJSplitPane(int orientation, boolean continuousLayout, Component leftComponent, Component rightComponent, Locale locale) {
    super(orientation, continuousLayout, leftComponent, rightComponent);
    setLocale(locale);
  }

  /**
   * Adds this component to the localization change listener list.
   */
  public void addNotify() {
    super.addNotify();
    // Registration follows the component's display lifetime: added when it becomes displayable,
    // removed in removeNotify.
    I18n.addLocalizationChangeListener(this);
  }

  /**
   * Removes this component from the localization change listener list.
   */
  public void removeNotify() {
    // Unregister before the superclass teardown, so no localization change is delivered while the
    // component is being removed.
    I18n.removeLocalizationChangeListener(this);
    super.removeNotify();
  }

  /**
   * Sets the locale of this component.  This is a bound property.
   *
   * @param l the desired <code>Locale</code> for this component
   * @see java.awt.Component#getLocale
   * @see java.awt.Component#applyComponentOrientation
   */
  public void setLocale(Locale l) {
    final Locale oldLocale = getLocale();
    super.setLocale(l);
    // Only a real change of a previously known locale invalidates the layout. A null old locale or
    // the same locale skips it.
    if (oldLocale != null && !oldLocale.equals(l)) {
      invalidate();
    }
  }
  
  /**
   * Gets the locale of this component.
   * @return the locale for this component, or <code>null</code> if it cannot be determined
   * @see java.awt.Component#setLocale
   */
  public Locale getLocale() {
    // Component.getLocale throws when no locale is set and there is no parent; that case is
    // reported as null.
    try {
      return super.getLocale();
    }
    catch (IllegalComponentStateException e) {
      return null;
    }
  }

}
