/*
 * Stand-in for RongCloud IM's io.rong.imlib.AnnotationNotFoundException (not served): thrown when a
 * registered message class has no @MessageTag.
 */
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
