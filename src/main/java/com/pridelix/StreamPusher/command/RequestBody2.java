/*
 * A single accessor that returns the content as a String.
 */
package com.pridelix.StreamPusher.command;

/**
 * The body of a request sent by CommandSender.
 */
public interface RequestBody2 {
    String getContent();
}
