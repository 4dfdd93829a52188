/*
 * IOException for lock failures, constructible only within its own package.
 */
package com.priretix.oreo.util;

import java.io.IOException;

public class FileLockException extends IOException {
  FileLockException() {}
  FileLockException(String err) {
    super(err);
  }
}
