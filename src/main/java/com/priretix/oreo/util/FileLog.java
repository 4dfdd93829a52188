/*
 * Log that appends each message plus the platform line separator to a named file, opening and
 * closing the file on every call.
 */
package com.priretix.oreo.util;

import java.io.FileWriter;

/**
 * Implements the {@link Log} interface writing messages to a file on disk.
 */
public class FileLog implements Log {
  public static final String LINE_SEPARATOR =  System.getProperty("line.separator");

  private String filename;

  public final void setFilename(String filename) {
    this.filename = filename;
  }
  public final String getFilename() {
    return filename;
  }

  public void println(Object o) {
    try (FileWriter fw = new FileWriter(filename, true)) {
      fw.write(o.toString());
      fw.write(LINE_SEPARATOR);
    }
    catch (Exception e) {
      e.printStackTrace();
      System.err.println("Logging to file failed: " + e);
    }
  }

  public FileLog(String filename) {
    setFilename(filename);
  }
}
