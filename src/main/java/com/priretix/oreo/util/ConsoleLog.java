/*
 * Log that prints each message's toString on its own line to a PrintStream, System.err when none
 * is given, replaceable through setPrintStream.
 */
package com.priretix.oreo.util;

import java.io.PrintStream;

/**
 * Logging to the console. By default, writes to System.err.
 */
public class ConsoleLog implements Log {
  private PrintStream printStream;

  public final PrintStream getPrintStream() {
    return printStream;
  }
  public final void setPrintStream(PrintStream v) {
    printStream = v;
  }

  public void println(Object s) {
    getPrintStream().println(s.toString());
  }

  public ConsoleLog() {
    this(System.err);
  }

  public ConsoleLog(PrintStream ps) {
    setPrintStream(ps);
  }

}
