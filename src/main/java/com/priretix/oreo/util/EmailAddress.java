/*
 * Validates email address strings with a hand-written syntax check and wraps a valid one as a
 * value object compared case-insensitively. isValidEmailAddress splits at the first '@', hands the
 * local part to checkUser and the rest to checkDomain, and each scans characters against a fixed
 * allowed set. The constructor rejects invalid input with IllegalArgumentException, so every
 * instance holds an address that passed the check.
 */
package com.priretix.oreo.util;

import java.util.StringTokenizer;

public class EmailAddress {

  private static String alphaNumDash = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-.";
  /**
   * The user part allows these symbols on top of letters, digits, '-' and '.'.
   */
  private static String permissibleChars = alphaNumDash + "._'+$/%";

  private String address;

  public String toString() {
    return address;
  }

  /**
   * Lower-cases with the root locale so hash codes agree with the case-insensitive equals.
   */
  public int hashCode() {
    return address.toLowerCase(java.util.Locale.ROOT).hashCode();
  }

  public boolean equals(Object o) {
    if (o instanceof EmailAddress) {
      return o.toString().equalsIgnoreCase(address);
    }
    else return false;
  }


  public static void main(String[] args) {
    System.out.println(isValidEmailAddress(args[0]));
  }

  public static boolean isValidEmailAddress(String address) {

    if ((address == null)||(address.length() < 6)) return false;

    int i = address.indexOf("@");
    // A leading '@' or none fails; any later '@' lands in the domain, where hasNonAlphaNumDashDot
    // rejects it.
    if (i < 1) return false;
    String user = address.substring(0, i);
    String domain = address.substring(i+1);

    return (checkUser(user) && checkDomain(domain));
  }


  private static boolean checkUser(String user) {
    int len = user.length();

    if ((len < 1)||(len > 64)) return false;

    char firstChar = user.charAt(0);
    char lastChar = user.charAt(len-1);

    if ((firstChar == '.') || (lastChar == '.')) return false;

    if (hasForbiddenCharForUser(user)) return false;

    return true;
  }



  private static boolean checkDomain(String domain) {
    int len = domain.length();
    if ((len > 256) || (len < 4)) return false;

    //General rule: no dots at beginning or end.
    char firstChar = domain.charAt(0);
    char lastChar = domain.charAt(len-1);
    if ((firstChar == '.') || (lastChar == '.')) return false;

    //Must have at least one dot and no consecutive dots
    if ((domain.indexOf('.') == -1)
            || (domain.indexOf("..")!= -1)) {
      return false;
    }

    //Can only have numbers, alphabets, dots and hyphens
    if (hasNonAlphaNumDashDot(domain)) return false;

    //No subdomains can begin or end with a hyphen. Also, the last
    //token must be at least two chars long.
    StringTokenizer st = new StringTokenizer(domain, ".");
    String tok;
    int length;
    while (st.hasMoreTokens()) {
      tok = st.nextToken();
      length = tok.length();
      // Only the final label needs two or more characters, e.g. 'mail.example.c' is rejected.
      if ((!st.hasMoreTokens()) && (length < 2)) return false;
      if ((tok.charAt(0) == '-') || (tok.charAt(length-1) == '-')) {
        return false;
      }
    }
    return true;
  }

  private static boolean hasForbiddenCharForUser(String s) {
    int len = s.length();
    for (int i=0; i<len; i++) {
      if (permissibleChars.indexOf(s.charAt(i)) == -1) return true;
    }
    return false;
  }

  private static boolean hasNonAlphaNumDashDot(String s){
    int len = s.length();
    for (int i=0; i<len; i++) {
      char c = s.charAt(i);
      if (alphaNumDash.indexOf(c) == -1) {
        return true;
      }
    }
    return false;
  }

  public EmailAddress(String address) {
    if (! isValidEmailAddress(address)) throw new IllegalArgumentException();
    this.address = address;
  }
}
