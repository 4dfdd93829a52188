/*
 * Declares a MutableDataSource whose record operations each take a transaction id string next to
 * their usual arguments, and every method may throw IOException. newTransaction returns a String,
 * the same type that the operations, commit and rollback accept as that id.
 */
package com.priretix.oreo.transaction;

import com.priretix.oreo.MutableDataSource;
import com.priretix.oreo.Record;
import com.priretix.oreo.RecordFilter;

import java.io.IOException;
import java.util.List;

public interface TransactionalDataSource  extends MutableDataSource {

  public abstract void insert(Record record, String transactionID) throws IOException;
  public abstract void update(Record record,  String transactionID) throws IOException;
  public abstract void delete(String tableName, Object objectId, String transactionID) throws IOException;
  public abstract Record get(String tableName, Object id, String transactionID) throws IOException;
  public abstract List select(RecordFilter filter, String transactionID) throws IOException;

  public abstract void commit(String transactionID) throws IOException;
  public abstract void rollback(String transactionID) throws IOException;
  public abstract String newTransaction() throws IOException;
}
