/*
 * Checks that a Transaction keeps its data events in the order they were added, duplicates
 * included, and that events() walks a snapshot. Events added during the walk therefore neither
 * show up nor break the iteration.
 */
package com.priretix.oreo.transaction;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

import com.priretix.oreo.DataEvent;

public class TransactionTest {

  @Test
  public void keepsEventsInOrderAndIteratesACopy() {
    // The library's caller supplies the real data source.
    TransactionalDataSource source = (TransactionalDataSource) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] {TransactionalDataSource.class},
        (proxy, method, args) -> null);
    Transaction t = new Transaction(source, "t1");
    DataEvent a = new DataEvent(source);
    DataEvent b = new DataEvent(source);
    t.addDataEvent(a);
    t.addDataEvent(b);
    // The second add of a is kept, not merged, so the expected list holds a twice.
    t.addDataEvent(a);

    List seen = new ArrayList();
    for (Iterator i = t.events(); i.hasNext();) {
      seen.add(i.next());
      // Three new events are added mid-walk, yet the walk still yields only a, b, a.
      t.addDataEvent(new DataEvent(source));
    }
    assertEquals(Arrays.asList(a, b, a), seen);
  }
}
