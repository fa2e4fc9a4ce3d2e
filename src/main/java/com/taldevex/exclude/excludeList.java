package com.taldevex.exclude;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * excludeList names the parts left out of this installation, taken from
 * the system property "exclude.list" (names separated by commas).
 */
public class excludeList
{
  private excludeList(String names)
  {
    if (names != null)
      m_excluded.addAll(Arrays.asList(names.trim().split("\\s*,\\s*")));
  }

  public static excludeList getExcludeList()
  {
    return m_excludeList;
  }

  /**
   * Tells whether the named part is left out.
   */
  public boolean isClassExcluded(String name)
  {
    return m_excluded.contains(name);
  }

  private Set m_excluded = new HashSet();
  /**
   * Read once, when the class loads; later changes to the property are not seen.
   */
  private static final excludeList m_excludeList =
    new excludeList(System.getProperty("exclude.list"));
}
