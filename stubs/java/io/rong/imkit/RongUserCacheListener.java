/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.RongUserCacheListener (not served): the app only
 * makes one; nothing is called on it.
 */
package io.rong.imkit;

public class RongUserCacheListener {
}
