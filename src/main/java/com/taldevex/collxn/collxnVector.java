package com.taldevex.collxn;

import java.util.Enumeration;
import java.util.Vector;

/**
 * collxnVector is a growable array whose elements() gives a
 * collxnIEnumerator.
 */
public class collxnVector extends Vector
{
  public collxnVector()
  {
    super();
  }

  public collxnVector(int initialCapacity)
  {
    super(initialCapacity);
  }

  /**
   * Gets an enumerator over the elements in their order.
   */
  public collxnIEnumerator elements()
  {
    final Enumeration e = super.elements();
    // Wraps the Vector's own enumeration; each call passes straight through, so callers get a
    // collxnIEnumerator.
    return new collxnIEnumerator()
    {
      public boolean hasMoreElements()
      {
        return e.hasMoreElements();
      }

      public Object nextElement()
      {
        return e.nextElement();
      }
    };
  }
}
