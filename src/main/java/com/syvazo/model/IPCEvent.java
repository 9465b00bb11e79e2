package com.syvazo.model;

/**
 * A camera's connection dropped during live view; open camera screens close.
 */
public class IPCEvent {
}
