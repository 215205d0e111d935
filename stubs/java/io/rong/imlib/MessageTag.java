/*
 * Stand-in for RongCloud IM's io.rong.imlib.MessageTag (not served): names a message type on the
 * wire and says whether it is kept in the conversation (bit 1) and counted as unread (bit 2);
 * STATUS messages are delivered only.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;
    int STATUS = 16;

    String value();

    int flag() default ISCOUNTED;
}
