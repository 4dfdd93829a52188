/*
 * Tests Logger, a static front end over a replaceable Log, covering console, file and servlet
 * formats, level filtering, echo to the console, fallback when the log directory is missing, and
 * exception output. Because Logger's state is static and shared by every test, the Before method
 * saves the current Log and sends its stream to a buffer. The After method restores the log, the
 * level and the stream.
 */
package com.priretix.oreo.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.xml.sax.SAXException;

public class LoggerTest {

  /**
   * The Log in place before each test, which restoreLogger puts back.
   */
  private Log saved;
  private ConsoleLog console;
  private PrintStream consoleStream;
  /**
   * JUnit 4 builds a fresh instance per test method, so each test gets an empty buffer.
   */
  private ByteArrayOutputStream consoleOut = new ByteArrayOutputStream();

  @Before
  public void captureConsole() {
    saved = Logger.getLog();
    // The cast throws ClassCastException unless the Log in place at the start is a ConsoleLog.
    console = (ConsoleLog) saved;
    consoleStream = console.getPrintStream();
    console.setPrintStream(new PrintStream(consoleOut, true));
  }

  @After
  public void restoreLogger() throws IOException {
    // Echo can only be turned back on through setLogFileName.
    File file = File.createTempFile("logger", ".log");
    file.deleteOnExit();
    // A temporary file takes the file log this call opens, and the next line swaps the saved Log
    // back in.
    Logger.setLogFileName(file.getPath(), true);
    Logger.setLog(saved);
    // Level is reset because one test raises the threshold to LOG_WARN.
    Logger.setLogLevel(Logger.LOG_ALL);
    console.setPrintStream(consoleStream);
  }

  @Test
  public void consoleLinesCarryTimestampAndLabel() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Logger.setLog(new ConsoleLog(new PrintStream(out, true)));
    Logger.log("plain");
    Logger.log("info", Logger.LOG_INFO);
    // 7 is not one of the named levels, and the third output line shows it labelled ERROR.
    Logger.log("odd", 7);
    Logger.setLogLevel(Logger.LOG_WARN);
    Logger.log("dropped", Logger.LOG_INFO);
    // The test expects 9 to be refused with its own ERROR line, with INFO still filtered out and
    // WARN still shown afterwards.
    Logger.setLogLevel(9);
    Logger.log("still dropped", Logger.LOG_INFO);
    Logger.log("warn", Logger.LOG_WARN);

    String[] lines = out.toString().split(System.getProperty("line.separator"));
    // The five lines are plain, info, odd, the illegal-level error and warn, since both INFO
    // messages after the level change are dropped.
    assertEquals(5, lines.length);
    DateFormat.getDateTimeInstance().parse(lines[0]);
    // Logging without a level gives no parenthesised label, only the timestamp, a colon and the
    // text.
    assertTrue(lines[0].endsWith(": plain") && !lines[0].contains("("));
    assertTrue(lines[1].endsWith(" (INFO): info"));
    assertTrue(lines[2].endsWith(" (ERROR): odd"));
    assertTrue(lines[3].endsWith(" (ERROR): Illegal log level: 9."));
    assertTrue(lines[4].endsWith(" (WARN): warn"));
  }

  @Test
  public void fileLinesAppendAndEchoOnlyWhenAsked() throws IOException {
    File file = new File("logger-test.log"); // a bare name, in the working directory
    file.delete();
    try {
      // The first call also echoes to the console, while the second reopens the same file without
      // echo. The file keeps both lines, so reopening appends rather than truncates.
      Logger.setLogFileName(file.getPath(), true);
      Logger.log("one");
      Logger.setLogFileName(file.getPath());
      Logger.log("two");
      List lines = Files.readAllLines(file.toPath());
      assertEquals(2, lines.size());
      assertTrue(((String) lines.get(0)).endsWith(": one"));
      assertTrue(((String) lines.get(1)).endsWith(": two"));
      assertTrue(consoleOut.toString().contains(": one"));
      assertFalse(consoleOut.toString().contains(": two"));
    } finally {
      // The file sits in the working directory, not a temporary folder, so it is removed even when
      // an assertion fails.
      file.delete();
    }
  }

  @Test
  public void missingDirectoryFallsBackToConsole() {
    // A directory that does not exist yields a new ConsoleLog instead of a file log, and no
    // directory is created.
    Logger.setLogFileName("no-such-dir/x.log");
    assertTrue(Logger.getLog() instanceof ConsoleLog);
    assertNotSame(saved, Logger.getLog());
    assertFalse(new File("no-such-dir").exists());
  }

  @Test
  public void servletContextGetsLinesWithoutTimestamp() {
    final List calls = new ArrayList();
    ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {ServletContext.class}, (proxy, method, args) -> {
          // Each call's arguments are recorded, so the test can see exactly what the context
          // received.
          calls.add(Arrays.asList(args));
          return null;
        });
    Logger.setServletContext(ctx);
    Logger.log("hello", Logger.LOG_INFO);
    // There is one call, with the line lacking its timestamp, and the console buffer stays empty,
    // so the context takes the place of console output.
    assertEquals(Arrays.asList(Arrays.asList(" (INFO): hello")), calls);
    assertEquals("", consoleOut.toString());

    IOException e = new IOException("disk");
    new ServletLog(ctx).println(e);
    // println with an exception passes the exception's message and the exception itself as the two
    // arguments.
    assertEquals(Arrays.asList("disk", e), calls.get(1));
  }

  @Test
  public void logExceptionPrintsOnlyTheInnermostTrace() {
    List entries = new ArrayList();
    // List.add serves as the Log, so each logged entry arrives as one string.
    Logger.setLog(entries::add);
    Logger.logException(new IllegalStateException("plain"));
    // With three levels of nesting, the entry keeps the outer message and the SAX exception's text
    // but prints only the innermost IOException's trace.
    Logger.logException(new AssertionFailedException(new SAXException(new IOException("inner"))));
    assertEquals(2, entries.size());
    String plain = (String) entries.get(0);
    assertTrue(plain.contains("java.lang.IllegalStateException: plain"));
    assertTrue(plain.contains("\tat com.priretix.oreo.util.LoggerTest."));
    String nested = (String) entries.get(1);
    assertTrue(nested.contains("Assertion failed"));
    assertTrue(nested.contains("Underlying exception: org.xml.sax.SAXException"));
    assertTrue(nested.contains("Error parsing XML"));
    assertTrue(nested.contains("java.io.IOException: inner"));
    assertFalse(nested.contains("AssertionFailedException"));
    assertFalse(nested.contains("SAXException:"));
  }
}
