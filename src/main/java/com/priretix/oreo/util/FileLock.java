package com.priretix.oreo.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Lock held through a companion file named filename + ".lck" that contains the owner's timestamp
 * and a random part.
 * Only code using this class honours it.
 */
public class FileLock {

  /**
   * Releases the lock by deleting the lock file. A missing file or an unexpected timestamp is only
   * logged, and the file is deleted anyway.
   */
  public void dispose() {

    BufferedReader br;
    String oldTS = null;
    File lockFile = new File(_lockFileName);

    if (!lockFile.exists()) {
      Logger.log("Lock " + _lockFileName + " disappeared. (1)",
               Logger.LOG_ERROR);
    } else {
      try {
        br = new BufferedReader(new FileReader(lockFile));
        oldTS = br.readLine();
        br.close();
      } catch (FileNotFoundException e) {
        Logger.log("Lock " + _lockFileName + " disappeared. (1)",
                   Logger.LOG_ERROR);
      } catch (IOException e) {
        Logger.log("Problem reading " + _lockFileName + ".",
                   Logger.LOG_ERROR);
      }
      if (!_lockTimeStamp.equals(oldTS)) {
        Logger.log("Lock " + _lockTimeStamp + " (" + oldTS +
                   ") not what we expected: " + _lockTimeStamp + ".",
                   Logger.LOG_ERROR);
      }

      if (!lockFile.delete()) {
        Logger.log("Unable to delete " + _lockFileName + ".",
                 Logger.LOG_ERROR);
      }
    }

  }

  private static final int DEFAULT_MAX_LOCK_LIFE = 20;
  private static final int DEFAULT_LOCK_CHECK_WAIT = 20;
  private static int _maxLockLife = DEFAULT_MAX_LOCK_LIFE;
  private static int _lockCheckWait = DEFAULT_LOCK_CHECK_WAIT;
  private String _lockFileName;
  private String _lockTimeStamp;

  /**
   * @param newLife How long (in seconds) we should wait for an existing lock
   */

  private static void setMaxLockLife(int newLife) {
    _maxLockLife = newLife;
  }

  /**
   * @param newWait How long after getting the lock we should wait before doing anything.
   */

  private static void setLockCheckWait(int newWait) {
    _lockCheckWait = newWait;
  }

  // Disable the no-args constructor. We need a filename.
  private FileLock() {}

  public FileLock(String filename) throws FileLockException{

    _lockFileName = filename + ".lck";

    String oldTS;
    String err;
    long t;
    BufferedReader br;
    BufferedWriter bw;
    File lockFile = new File(_lockFileName);

    // Polls every 500 ms, for up to _maxLockLife seconds (20 by default), for the existing lock to
    // go away. After that the lock is taken over.
    if (lockFile.exists()) {
      t = System.currentTimeMillis();
      while (((t + _maxLockLife * 1000) > System.currentTimeMillis()) &&
             (lockFile.exists())) {
        Logger.log("Waiting for lock for " + filename + ".",
                   Logger.LOG_WARN);
        try {
          Thread.sleep(500);
        } catch (InterruptedException e) {
          Logger.log("InterruptedException caught.", Logger.LOG_INFO);
        }
      }
      // We cut out of the loop because one of the conditions fell. Note
      // that we may not have a lock. The code below will detect that,
      // provided we didn't steal the lock from another thread that
      // cut out of this loop at the same time.
    }

    // This string is the owner token. It is written to the file, then compared after read-back and
    // again in dispose. The random part keeps two owners within the same second apart.
    _lockTimeStamp = DateFormat.getDateTimeInstance().format(new Date()) + " " + UUID.randomUUID();

    if (lockFile.exists()) {
      oldTS = null;
      try {
        br = new BufferedReader(new FileReader(lockFile));
        oldTS = br.readLine();
        br.close();
      } catch (FileNotFoundException e) {
        Logger.log("Lock for " + filename + " disappeared (1).",
                   Logger.LOG_ERROR);
      } catch (IOException e) {
        Logger.log("Lock for " + filename + " disappeared (2).",
                   Logger.LOG_ERROR);
      }

      Logger.log("Stealing lock (" + oldTS + ") at " + _lockTimeStamp + ".",
         Logger.LOG_WARN);
    }

    try {
      bw = new BufferedWriter(new FileWriter(lockFile));
      bw.write(_lockTimeStamp + "\n");
      bw.close();
    } catch (IOException e) {
      err = "Unable to create lock for " + filename + ".";
      Logger.log(err, Logger.LOG_ERROR);
      throw new FileLockException(err);
    }

    try {
      // _lockCheckWait is in milliseconds here (20 ms by default), unlike _maxLockLife, which is
      // in seconds. The pause lets a competing writer overwrite the file before we re-read it.
      Thread.sleep(_lockCheckWait);
    } catch (InterruptedException e) {
      Logger.log("InterruptedException caught.", Logger.LOG_INFO);
      Thread.currentThread().interrupt();
    }

    try {
      br = new BufferedReader(new FileReader(lockFile));
      oldTS = br.readLine();
      br.close();
    } catch (FileNotFoundException e) {
      err = "Lock for " + filename + " was stomped (1).";
      Logger.log(err, Logger.LOG_ERROR);
      throw new FileLockException(err);
    } catch (IOException e) {
      err = "Lock for " + filename + " was stomped (2).";
      Logger.log(err, Logger.LOG_ERROR);
      throw new FileLockException(err);
    }


    // If another owner wrote its timestamp in the meantime, we throw rather than both holding the
    // lock.
    if (! _lockTimeStamp.equals(oldTS)) {
      err = "Lock for " + filename + " was stomped (3).";
      Logger.log(err, Logger.LOG_ERROR);
      throw new FileLockException(err);
    }

  }
}
