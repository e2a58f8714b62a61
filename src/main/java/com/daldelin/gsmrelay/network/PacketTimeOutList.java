/*
 * Declares an empty class in the network package.
 */
package com.daldelin.gsmrelay.network;

public class PacketTimeOutList
{
}
