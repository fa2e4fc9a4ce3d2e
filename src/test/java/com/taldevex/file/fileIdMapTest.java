/*
 * Checks the id arithmetic of fileIdMap: a file id is the page size id shifted left 7 bits plus
 * the relative file id, and a page id is the file id shifted left 20 bits plus the page number.
 */
package com.taldevex.file;

import static org.junit.Assert.*;

import org.junit.Test;

public class fileIdMapTest
{
  @Test
  public void pageAndFileIdArithmetic()
  {
    // page size id 2, relative file 3: file id 0x103
    fileIdMap map = new fileIdMap(2, 3);
    assertEquals(0x103, map.getFileId());
    assertEquals("$2$$3", map.getFileExtName());
    int pageId = map.constructPSGroupPageIdFor(5);
    assertEquals((0x103 << 20) + 5, pageId);

    fileIdMap back = new fileIdMap(pageId);
    assertEquals(0x103, back.getFileId());
    assertEquals(2, back.getPageSizeId());
    assertEquals(3, back.getRelativeFileId());
    assertEquals(0x103, fileIdMap.getFileId(pageId));
    assertEquals(0x103 << 20, fileIdMap.getPageZeroId(pageId));
    assertEquals(2 << 27, fileIdMap.getFileZeroPageZeroId(pageId));

    // A zero part is left out of the extension; the page size id shows as $n and the relative file
    // id as $$n.
    assertEquals("", new fileIdMap(0, 0).getFileExtName());
    assertEquals("$1", new fileIdMap(1, 0).getFileExtName());
    assertEquals("$$2", new fileIdMap(0, 2).getFileExtName());

    assertTrue(fileIdMap.checkForMaxPageNumber(pageId | 0xfffff));
    assertFalse(fileIdMap.checkForMaxPageNumber(fileIdMap.getPageZeroId(pageId) + 0xffffe));
    // Relative file 127 and page number 0xfffff are the highest that fit.
    assertTrue(fileIdMap.checkForMaxFileId(new fileIdMap(2, 127).constructPSGroupPageIdFor(0)));
    assertFalse(fileIdMap.checkForMaxFileId(new fileIdMap(2, 126).constructPSGroupPageIdFor(0xfffff)));
  }
}
