/*
 * Stand-in for the grid library's ServiceRep interface, which can't be had here. The wrapping
 * generator only loads it by name to tell service interfaces apart and to leave its methods out;
 * none of its members is called, so it has none.
 */
package com.caldeza.coabsgrid;

public interface ServiceRep {
}
