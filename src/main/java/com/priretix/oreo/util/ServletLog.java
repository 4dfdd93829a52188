/*
 * Log forwarding messages to a servlet context's log, passing a Throwable as both message and
 * exception argument.
 */
package com.priretix.oreo.util;

import javax.servlet.ServletContext;

public class ServletLog implements Log {
  private ServletContext servletContext;

  public void println(Object o) {
    if (o instanceof Throwable) {
      Throwable t = (Throwable) o;
      servletContext.log(t.getMessage(), t);
    }
    else {
      servletContext.log(o.toString());
    }
  }

  public ServletLog(ServletContext servletContext) {
    this.servletContext = servletContext;
  }
}
