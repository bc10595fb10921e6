/*
 * Stand-in for the grid library's AgentRep interface, which can't be had here. An agent is also a
 * service, so it extends ServiceRep; the wrapping generator only loads it by name, and calls none
 * of its members.
 */
package com.caldeza.coabsgrid;

public interface AgentRep extends ServiceRep {
}
