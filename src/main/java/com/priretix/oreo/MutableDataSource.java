package com.priretix.oreo;

/**
 * A data source whose records can be changed. The library's caller implements it.
 */
public interface MutableDataSource {

}
