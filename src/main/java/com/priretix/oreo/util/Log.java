/*
 * Minimal sink contract: one println taking any object for each message.
 */
package com.priretix.oreo.util;

public interface Log {

  public void println(Object o);

}
