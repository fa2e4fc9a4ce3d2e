package com.taldevex.collxn;

import java.util.Enumeration;

/**
 * collxnIEnumerator walks the elements of a collxn collection.
 */
public interface collxnIEnumerator extends Enumeration
{
}
