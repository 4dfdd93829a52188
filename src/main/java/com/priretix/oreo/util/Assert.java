package com.priretix.oreo.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Static class for running assertions.
 */
public class Assert {

	private static boolean fatal = false;

	/**
	 * When fatal is set, a failed assertion prints its stack trace and exits the JVM with status
	 * -1 instead of throwing.
	 */
	private static void fail(String errMsg) {
		AssertionFailedException e = new AssertionFailedException(errMsg);
		if (fatal) {
			e.printStackTrace();
			System.exit(-1);
		}
		else {
			throw e;
		}
	}

	public static void setFatal(boolean fatal) {
		Assert.fatal = fatal;
	}


	public static void assertTrue(boolean condition, String errMsg) {
		if (! condition) {
			fail(errMsg);
		}
	}

	/**
	 * A null message makes AssertionFailedException use its generic text.
	 */
	public static void assertTrue(boolean condition) {
		if (! condition) {
				fail(null);
		}
	}

	/**
	 * Fails for null and for the empty string. A string of only whitespace passes.
	 */
	public static void hasContent(String s) {
		assertTrue((s != null) && (s.length() != 0));
	}

	/**
	 * Unchecked exceptions pass through unchanged. Checked exceptions and Errors are wrapped, so
	 * callers need not declare them.
	 */
	public static void rethrow(Throwable t) {
		if (t instanceof RuntimeException) {
			throw (RuntimeException) t;
		}
		throw new AssertionFailedException(t);
	}


	/**
	 * This checks if we can (probably) write to a file. If the file exists and
	 * we can write to it, this method will return without exception; if the
	 * file exists but we can't write, an IOException will be thrown. If the
	 * file does not exist, checks whether a file *could* be written to the
	 * same directory (this assumes that a file created in the same
	 * directory would have the same permissions). If so, this method
	 * will return without exception; if the directory does not exist, a
	 * FileNotFoundException will be thrown, and if it cannot be written to,
	 * an IOException.
	 * @throws IOException
   */
	public static void canWriteToFile(String filename) throws IOException {
		File f = new File(filename);
		if (f.exists()) {
			if (f.canWrite()) {
				return;
			}
			else {
				throw new IOException("cannot write to file: " + f.getAbsolutePath());
			}
		}
		else {
			File parent = f.getAbsoluteFile().getParentFile();
			if ((parent == null) || (! parent.exists())) {
				throw new FileNotFoundException("No directory: " + parent);
			}
			else if (parent.canWrite()) {
				return;
			}
			else {
				throw new IOException("cannot write to directory: " + parent.getAbsolutePath());
			}
		}
	}

}
