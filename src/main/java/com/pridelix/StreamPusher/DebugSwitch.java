/*
 * Holds one process-wide flag, a plain static field read and written without synchronization.
 */
package com.pridelix.StreamPusher;

/**
 * Turns the SDK's debugging aids (the crash handler) on for the whole process. Off by default.
 */
public class DebugSwitch {
    public static boolean enabled = false;
}
