/*
 * Stand-in for me.jessyan.autosize.internal.CancelAdapt of AndroidAutoSize (not served): marks an
 * activity whose screen is not scaled. No screen scaling runs here, so it only marks.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
