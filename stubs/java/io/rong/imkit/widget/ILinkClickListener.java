/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.widget.ILinkClickListener (not served).
 */
package io.rong.imkit.widget;

public interface ILinkClickListener {
    boolean onLinkClick(String link);
}
