package de.torrino.dxf.view;

import de.torrino.dxf.model.ViewTraits;

import java.util.HashMap;

/**
 * Stores arbitrary properties by key. A stored null value behaves like an absent key.
 */
public abstract class BasicViewTraits implements ViewTraits
{
  protected HashMap properties = new HashMap();
  private double skipDrawSize = 0.0;
  private double skipTextHeight = 0.0;

  public void setProperty( String key, Object value )
  {
    properties.put( key, value );
  }

  protected Object getProperty( String key )
  {
    return properties.get( key );
  }

  public Object getProperty( String key, Object defaultValue )
  {
    Object b = getProperty( key );
    return b == null ? defaultValue : b;
  }

  /**
   * A stored value that is not a Boolean throws ClassCastException.
   */
  public boolean getBooleanProperty( String key, boolean defaultValue )
  {
    Boolean b = (Boolean) getProperty( key );
    return b == null ? defaultValue : b.booleanValue();
  }

  /**
   * Accepts any Number. Fractions are truncated by intValue(), so 2.9 gives 2.
   */
  public int getIntProperty( String key, int defaultValue )
  {
    Number n = (Number) getProperty( key );
    return n == null ? defaultValue : n.intValue();
  }

  /**
   * Any other stored type throws ClassCastException.
   */
  public double getDoubleProperty( String key, double defaultValue )
  {
    Number n = (Number) getProperty( key );
    return n == null ? defaultValue : n.doubleValue();
  }

  /**
   * returns the size of primitives to skip at drawing.
   * The size is the pixel length of the 2D diagonal of the
   * boundingbox.
   */
  public double getSkipDrawSize()
  {
    return skipDrawSize;
  }

  /**
   * @see #getSkipDrawSize()
   */
  public void setSkipDrawSize( double skipDrawSize )
  {
    this.skipDrawSize = skipDrawSize;
  }

  /**
   * returns the pixel height up to which texts are skipped at drawing
   */
  public double getSkipTextHeight()
  {
    return skipTextHeight;
  }

  /**
   * @see #getSkipTextHeight()
   */
  public void setSkipTextHeight( double skipTextHeight )
  {
    this.skipTextHeight = skipTextHeight;
  }

}
