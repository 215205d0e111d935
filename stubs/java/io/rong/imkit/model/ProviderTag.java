/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.model.ProviderTag (not served): names the message
 * class a template draws.
 */
package io.rong.imkit.model;

import io.rong.imlib.model.MessageContent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProviderTag {
    /**
     * This stub declares only this member and showReadState. The real annotation has more, such as
     * showPortrait and centerInHorizontal.
     */
    Class<? extends MessageContent> messageContent();

    boolean showReadState() default false;
}
