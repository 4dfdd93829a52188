/*
 * Tests Assert's helpers. assertTrue throws AssertionFailedException with the given message or a
 * default prefix, and hasContent rejects null and empty strings. rethrow passes unchecked
 * exceptions through and wraps checked ones. canWriteToFile accepts existing files, new files in
 * existing directories and bare names, but throws FileNotFoundException when the parent directory
 * is missing.
 */
package com.priretix.oreo.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AssertTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void assertTrueThrowsWithTheMessage() {
    try {
      Assert.assertTrue(false, "broken");
      fail();
    } catch (AssertionFailedException e) {
      assertEquals("broken", e.getMessage());
    }
    try {
      Assert.assertTrue(false);
      fail();
    } catch (AssertionFailedException e) {
      // Without a message, the text is the prefix alone, ending in a colon and a space.
      assertEquals("Assertion failed: ", e.getMessage());
    }
  }

  @Test
  public void hasContentFailsForNullAndEmpty() {
    // A single space counts as content.
    Assert.hasContent(" ");
    String[] empty = {null, ""};
    for (int i = 0; i < empty.length; i++) {
      try {
        Assert.hasContent(empty[i]);
        fail();
      } catch (AssertionFailedException expected) {
      }
    }
  }

  @Test
  public void rethrowWrapsOnlyCheckedExceptions() {
    IllegalStateException unchecked = new IllegalStateException();
    try {
      Assert.rethrow(unchecked);
      // fail() throws AssertionError, which catch RuntimeException does not catch, so a rethrow
      // that returned normally would fail the test.
      fail();
    } catch (RuntimeException e) {
      assertSame(unchecked, e);
    }
    IOException checked = new IOException("disk");
    try {
      Assert.rethrow(checked);
      fail();
    } catch (AssertionFailedException e) {
      // getNested returns the very IOException passed in.
      assertSame(checked, e.getNested());
    }
  }

  @Test
  public void canWriteToFile() throws IOException {
    Assert.canWriteToFile(tmp.newFile("there.txt").getPath());
    Assert.canWriteToFile(new File(tmp.getRoot(), "new.txt").getPath());
    Assert.canWriteToFile("bare-name-not-created.log");
    try {
      Assert.canWriteToFile(new File(tmp.getRoot(), "missing/new.txt").getPath());
      fail();
    } catch (FileNotFoundException expected) {
    }
  }
}
