/*
 * Empty abstract class that packet types can extend; declares no members.
 */
package com.daldelin.gsmrelay.network.packet.base;

public abstract class OutPacket {
}
