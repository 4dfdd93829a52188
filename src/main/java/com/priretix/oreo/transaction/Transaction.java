/*
 * Transaction is a DataEvent holding an ordered list of sub-events; events() iterates over a
 * shallow copy, so adding events later does not disturb an open iterator.
 */
package com.priretix.oreo.transaction;

import com.priretix.oreo.DataEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Transaction extends DataEvent {


  private ArrayList subEvents = new ArrayList();

  public void addDataEvent(DataEvent event) {
    subEvents.add(event);
  }
  public Iterator events() {
    List l = (List) subEvents.clone();
    return l.iterator();
  }


  public final String id;

  public Transaction(TransactionalDataSource source, String id) {
    super(source);
    this.id = id;
  }

}
