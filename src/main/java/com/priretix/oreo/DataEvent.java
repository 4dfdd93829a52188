package com.priretix.oreo;

import java.util.EventObject;

/**
 * An event that comes from a data source, which getSource() returns.
 */
public class DataEvent extends EventObject {

  public DataEvent(MutableDataSource source) {
    super(source);
  }

}
