package com.garterex.oa.interfaces;

/**
 * Marker of the office (oa) classes.
 */
public interface IOaInterface {
}
