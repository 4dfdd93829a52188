package com.priretix.oreo;

/**
 * Selects records of a data source. The library's caller implements it.
 */
public interface RecordFilter {

}
