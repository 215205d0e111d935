/*
 * Replaces TaskStackBuilder.startActivities with a loop that starts each intent on the builder's
 * source context, read by reflection from its private mSourceContext field. Every intent is then
 * recorded as a started activity on the shadow application, where Device picks them up and opens
 * them one by one, oldest first.
 */
package com.ixlevex.takemeapp.testsupport;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part of TaskStackBuilder.startActivities under Robolectric, which does not record
 * activities started through it: the stack's activities are started in order, as a new task.
 */
@Implements(TaskStackBuilder.class)
public class ShadowTaskStackBuilder {
    @RealObject
    private TaskStackBuilder real;

    @Implementation
    protected void startActivities(Bundle options) {
        Context context = ReflectionHelpers.getField(real, "mSourceContext");
        for (Intent intent : real.getIntents()) {
            context.startActivity(intent, options);
        }
    }
}
