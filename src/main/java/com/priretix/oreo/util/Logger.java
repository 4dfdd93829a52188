package com.priretix.oreo.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

import javax.servlet.ServletContext;

import org.xml.sax.SAXException;

public class Logger {

    public static final int LOG_ALL = 0;
    public static final int LOG_DEBUG = 1;
    public static final int LOG_INFO = 2;
    public static final int LOG_WARN = 3;
    public static final int LOG_ERROR = 4;


    /**
     * _cons stays the console sink. Echo to it is skipped when it is already the current log, so
     * lines are not printed twice.
     */
    private static Log _cons = new ConsoleLog(System.err);
    private static Log _log = _cons;
    private static int _logLevel = LOG_ALL;
    private static boolean echoToCons = true;
    private static DateFormat DATE_FORMAT = DateFormat.getDateTimeInstance();

    public static void setLogFileName(String newFile) {
      setLogFileName(newFile, false);
    }

    public static void setServletContext(ServletContext servletContext) {
      if (servletContext != null) {
        setLog(new ServletLog(servletContext));
        // log() omits its own timestamp for a ServletLog, and the console echo is turned off.
        echoToCons = false;
      }
    }

    /**
     * @param filename What file we will be logging to
     * @param echoToCons Whether we should log to the console as
     * well as the textfile. Most of the time, this should be set to false.
     * However, in certain situations, it can be valuable to have the console
     * standard error output as well as the output to the log file.
     */

    public static void setLogFileName(String filename, boolean echoToCons) {
      try {

          // Writability is checked before switching. On any failure a fresh ConsoleLog takes over
          // and echo is turned off; since it is not _cons, echoing would print every line twice.
          Assert.canWriteToFile(filename);
          setLog(new FileLog(filename));
          Logger.echoToCons = echoToCons;

      } catch (Exception e) {
        // the file can't be written to; fall back to logging on the console.
          setLog(new ConsoleLog());
          Logger.echoToCons = false;
      }
    }

    public static Log getLog() {
      return _log;
    }
    public static void setLog(Log v) {
      _log = v;
    }



    /**
     * @param newLevel What severity to log at. Severity levels range from
     * LOG_ALL (0) to LOG_ERROR (4).
     */
    public static void setLogLevel(int newLevel) {
        // Out-of-range values keep the current level and are themselves logged as errors.
        if ((newLevel >= LOG_ALL) && (newLevel <= LOG_ERROR))
            _logLevel = newLevel;
        else
            log("Illegal log level: " + String.valueOf(newLevel) + ".",
                 LOG_ERROR);
    }

    public static void log(String msg) {
        log(msg, LOG_ALL);
    }



    /**
     * @param msg The message to be written to the log
     * @param level Level (severity) of the message. Legal values are:
     *   <OL>
     *   <LI>debug</LI>
     *   <LI>info</LI>
     *   <LI>warning</LI>
     *   <LI>error</LI></OL>
     *   or 0 for a message without a severity label.
     */
    public static synchronized void log(String msg, int level) {
        // Synchronized so that the shared DateFormat, which is not thread-safe, and the log sinks
        // are used by one thread at a time.
        String ts_string, level_string;
        // Messages below the threshold are dropped. With the default LOG_ALL (0), nothing is
        // dropped.
        if (level < _logLevel) return;
        ts_string = "";
        if (!(_log instanceof ServletLog)) {
          ts_string = DATE_FORMAT.format(new Date());
        }

        // Any level outside 1 to 3 is labelled ERROR. LOG_ALL gets no label at all below.
        level_string = null;
        if (level == LOG_DEBUG) level_string = "DEBUG";
        else if (level == LOG_INFO) level_string = "INFO";
        else if (level == LOG_WARN) level_string = "WARN";
        else level_string = "ERROR";

        String logmsg = null;
        if (msg == null) logmsg = "(null)";
        else logmsg = msg;

        String logstring = null;
        if (level != LOG_ALL) {
          logstring = ts_string + " (" + level_string + "): " + logmsg;
        }
        else {
          logstring = ts_string + ": " + logmsg;
        }
        Log log = getLog();
        log.println(logstring);
        if (echoToCons && (log != _cons)) {
          _cons.println(logstring);
        }
    }


    public static void logException(Throwable t, int level) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(baos);
      // Unwraps an AssertionFailedException first, then a SAXException, so an assertion wrapping a
      // SAX error is unwrapped twice. Only the innermost stack trace is printed.
      if (t instanceof AssertionFailedException) {
        AssertionFailedException afe = (AssertionFailedException) t;
        Throwable underlying = afe.getNested();
        ps.println("Assertion failed");
        if (underlying != null) {
          ps.println("Underlying exception: " + underlying.getClass().getName());
          t = underlying;
        }
      }

      if (t instanceof SAXException) {
        SAXException se = (SAXException) t;
        Exception underlying = se.getException();
        ps.println("Error parsing XML");
        if (underlying != null) {
          ps.println("Underlying exception: " + underlying.getClass().getName());
          t = underlying;
        }
      }

      t.printStackTrace(ps);
      // The whole trace goes out as one log entry under one timestamp.
      log(baos.toString(), level);
    }

    /**
     * Logged at LOG_ALL, so it is never filtered and carries no severity label.
     */
    public static void logException(Throwable t) {
      logException(t, LOG_ALL);
    }


}
