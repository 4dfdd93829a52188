/*
 * Drives the utilities from a caller's side: it logs to example.log, records whether a sample
 * address is valid, takes and releases a file lock named after the log, and logs a failed content
 * check as a warning.
 */
import com.priretix.oreo.util.Assert;
import com.priretix.oreo.util.AssertionFailedException;
import com.priretix.oreo.util.EmailAddress;
import com.priretix.oreo.util.FileLock;
import com.priretix.oreo.util.Logger;

/**
 * A caller's use of the library: run after the build with
 * java -cp target/classes example/Example.java
 */
public class Example {

  public static void main(String[] args) throws Exception {
    Logger.setLogFileName("example.log");
    Logger.log("Example started.", Logger.LOG_INFO);

    String address = "someone@example.com";
    Logger.log(address + " is valid: " + EmailAddress.isValidEmailAddress(address), Logger.LOG_INFO);

    FileLock lock = new FileLock("example.log");
    Logger.log("Took the lock on example.log.", Logger.LOG_DEBUG);
    // dispose deletes the .lck file, and while that file is left in place a later lock on this
    // name waits.
    lock.dispose();

    try {
      // An empty string fails the check and throws AssertionFailedException.
      Assert.hasContent("");
    } catch (AssertionFailedException e) {
      Logger.logException(e, Logger.LOG_WARN);
    }
    System.out.println("Logged to example.log");
  }
}
