/*
 * Tests FileLock, which uses a lock file named by appending .lck. The constructor writes a
 * timestamp token that the default date-time format can parse, and dispose deletes the file. A
 * second lock on the same name blocks until the first is disposed, and successive tokens differ.
 */
package com.priretix.oreo.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLockTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void lockFileHoldsTheTimestampUntilDisposed() throws Exception {
    String name = new File(tmp.getRoot(), "data").getPath();
    FileLock lock = new FileLock(name);
    File lockFile = new File(name + ".lck");
    String token = Files.readAllLines(lockFile.toPath()).get(0);
    // parse throws ParseException if the first line is not a date, which fails the test.
    DateFormat.getDateTimeInstance().parse(token);
    lock.dispose();
    assertFalse(lockFile.exists());

    // Two owners within the same second must not share a token.
    lock = new FileLock(name);
    assertNotEquals(token, Files.readAllLines(lockFile.toPath()).get(0));
    lock.dispose();
  }

  @Test
  public void secondLockWaitsUntilTheLockFileIsDeleted() throws Exception {
    String name = new File(tmp.getRoot(), "data").getPath();
    final FileLock first = new FileLock(name);
    long start = System.currentTimeMillis();
    new Thread(() -> {
      try {
        // The helper thread releases the first lock after a second, so the second constructor
        // should return only then.
        Thread.sleep(1000);
      } catch (InterruptedException e) {
      }
      first.dispose();
    }).start();
    FileLock second = new FileLock(name);
    long waited = System.currentTimeMillis() - start;
    // The lower bound proves that the second lock waited, and the ten-second upper bound fails a
    // wait that misses the deletion.
    assertTrue("waited " + waited, waited >= 1000 && waited < 10000);
    // After the wait the second owner has written its own lock file.
    assertTrue(new File(name + ".lck").exists());
    second.dispose();
  }
}
