/*
 * Unchecked assertion failure that can carry a nested throwable, stored in its own field and read
 * through getNested.
 */
package com.priretix.oreo.util;

/**
 * This is thrown when an assertion fails. 
 */
public class AssertionFailedException extends RuntimeException {
  private Throwable nested;

  public Throwable getNested() {
    return nested;
  }

  public AssertionFailedException() {
    super("Assertion failed.");
  }

  public AssertionFailedException(String msg) {
    super(msg==null? "Assertion failed: " : msg);
  }

  public AssertionFailedException(Throwable t) {
    // A cause whose message is null falls back to the default text through the String constructor.
    this(t.getMessage());
    this.nested = t;
  }

  public AssertionFailedException(String msg, Throwable t) {
    this(msg);
    this.nested = t;
  }

}
