/*
 * Tests EmailAddress. The static main prints true or false for its first argument, and
 * isValidEmailAddress is checked with one failing sample per rule. The constructor rejects an
 * invalid address with IllegalArgumentException. Equality and hashCode ignore letter case, so
 * equal addresses find each other in a HashSet.
 */
package com.priretix.oreo.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;

import org.junit.Test;

public class EmailAddressTest {

  @Test
  public void mainPrintsWhetherTheArgumentIsValid() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream old = System.out;
    // An autoflushing stream over a buffer captures main's output, and finally puts the real
    // System.out back even if main throws.
    System.setOut(new PrintStream(out, true));
    try {
      EmailAddress.main(new String[] {"someone@example.com"});
      EmailAddress.main(new String[] {"someone@"});
    } finally {
      System.setOut(old);
    }
    // println ends each line with the platform separator, so the expected text is built from it
    // rather than from a fixed newline.
    String nl = System.getProperty("line.separator");
    assertEquals("true" + nl + "false" + nl, out.toString());
  }

  @Test
  public void checksEachRule() {
    assertTrue(EmailAddress.isValidEmailAddress("someone@example.com"));
    // An apostrophe, a plus sign, a hyphen and a domain of several labels are all accepted.
    assertTrue(EmailAddress.isValidEmailAddress("o'neil+tag@sub-domain.example.com"));
    String[] invalid = {
      "a@b.c",                                   // under 6 characters
      "someone.example.com",                     // no @
      "@example.com",                            // @ first
      new String(new char[65]).replace('\0', 'a') + "@example.com", // user over 64
      ".someone@example.com",                    // user starts with a dot
      "someone.@example.com",                    // user ends with a dot
      "some!one@example.com",                    // character not permitted in the user part
      "someone@examplecom",                      // domain without a dot
      "someone@example..com",                    // domain with ..
      "someone@-example.com",                    // label starts with -
      "someone@example-.com",                    // label ends with -
      "someone@example.c",                       // one-letter last label
    };
    for (int i = 0; i < invalid.length; i++) {
      // The sample itself is the assertion message, so a failure names the address that passed
      // wrongly.
      assertFalse(invalid[i], EmailAddress.isValidEmailAddress(invalid[i]));
    }
  }

  @Test(expected = IllegalArgumentException.class)
  public void refusesAnInvalidAddress() {
    new EmailAddress("someone@");
  }

  @Test
  public void equalAddressesIgnoreCaseAndHashAlike() {
    EmailAddress a = new EmailAddress("Someone@Example.com");
    EmailAddress b = new EmailAddress("someone@example.com");
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    HashSet set = new HashSet();
    set.add(a);
    // contains finds b only if equals and hashCode both agree, because a different hash would send
    // the lookup to another bucket.
    assertTrue(set.contains(b));
  }
}
