/*
 * Keeps a history of views with a cursor. add pushes a view after the cursor and drops every entry
 * ahead of it. forward and backward move the cursor and return the entry they land on, or null at
 * an end, and peep reads the current entry without moving. BorderListeners get forwardChanged or
 * backwardChanged only when moving in that direction becomes possible or impossible. Every public
 * method synchronizes on the stack, and listeners are called while that lock is held.
 */
package de.torrino.dxf.view;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Basic ViewStack class. This implementation holds the views added by the user.
 * It supports the forward/backward moving.
 */
public class BasicViewStack implements BackForthMover
{
  private List stack = new LinkedList();
  /**
   * Index of the current view, or -1 when the stack is empty. Backward is possible above 0 and
   * forward below size-1.
   */
  private int current = -1;
  private List listeners = new LinkedList();

  public BasicViewStack()
  {
  }

  public synchronized void add( Object v )
  {
    boolean lostForward = false;
    // Example: with size 5 and current 2, indexes 4 and 3 are removed, leaving size 3 before the
    // new view becomes index 3.
    if (current < stack.size() - 1)
    {
      lostForward = true; // current is not on top
      // so remove all entries above
      for (int i = stack.size() - 1; i > current; --i)
        stack.remove( i );
    }
    // From index 0 the new view lands at 1, so backward becomes possible. From -1 the first view
    // lands at 0, and backward stays off.
    boolean aheadNow = current == 0;
    stack.add( v );
    ++current;

    if (lostForward)
      informListenersForward( false );

    if (aheadNow)
      informListenersBackward( true );
  }

  public synchronized Object forward()
  {
    if (current < stack.size() - 1)
    { // go one up
      // Leaving index 0 is the only step that turns backward on.
      boolean aheadNow = current == 0;
      Object entry = stack.get( ++current );
      if (aheadNow)
      {
        informListenersBackward( true );
      }
      if (current == stack.size() - 1)
      { // disable forward now
        informListenersForward( false );
      }
      return entry;
    }
    else
    { // not possible
      return null;
    }
  }

  public synchronized Object backward()
  {
    if (current > 0)
    { // go one down
      // Leaving the top is the only step that turns forward on.
      boolean wasOnTop = current == stack.size() - 1;
      Object entry = stack.get( --current );
      if (wasOnTop)
      {
        informListenersForward( true );
      }
      if (current == 0)
      { // disable backward now
        informListenersBackward( false );
      }
      return entry;
    }
    else
    { // not possible
      return null;
    }
  }

  public synchronized void addBorderListener( BorderListener listener )
  {
    if (!listeners.contains( listener ))
      listeners.add( listener );
  }

  public synchronized void removeBorderListener( BorderListener listener )
  {
    if (listeners.contains( listener ))
      listeners.remove( listener );
  }

  /**
   * Issues a total reset to this BasicViewStack.
   */
  public synchronized void clear()
  {
    // Any held view triggers backwardChanged(false), including when the cursor was already at 0.
    boolean hadCurrent = (current >= 0);
    boolean hadForward = (current < stack.size() - 1);
    stack.clear();
    current = -1;
    if (hadCurrent)
    {
      informListenersBackward( false );
    }
    if (hadForward)
    {
      informListenersForward( false );
    }
  }

  /**
   * Called by the stack's own methods while they hold the stack's lock.
   */
  protected synchronized void informListenersForward( boolean enabled )
  {
    for (Iterator it = listeners.iterator(); it.hasNext();)
    {
      BorderListener borderListener = (BorderListener) it.next();
      borderListener.forwardChanged( enabled );
    }
  }

  protected synchronized void informListenersBackward( boolean enabled )
  {
    for (Iterator it = listeners.iterator(); it.hasNext();)
    {
      BorderListener borderListener = (BorderListener) it.next();
      borderListener.backwardChanged( enabled );
    }
  }

  public synchronized boolean canGoForward()
  {
    return current < stack.size() - 1;
  }

  public synchronized boolean canGoBackward()
  {
    return current > 0;
  }

  public synchronized int getDepth()
  {
    return stack.size();
  }

  public synchronized int getCurrentPosition()
  {
    return current;
  }

  public synchronized Object peep()
  {
    return current >= 0 ? stack.get( current ) : null;
  }

}
