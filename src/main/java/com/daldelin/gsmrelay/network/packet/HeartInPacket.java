/*
 * Declares an empty packet class with no fields or behavior.
 */
package com.daldelin.gsmrelay.network.packet;

public class HeartInPacket {
}
