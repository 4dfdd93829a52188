package com.priretix.oreo;

/**
 * A record of a data source. The library's caller implements it.
 */
public interface Record {

}
