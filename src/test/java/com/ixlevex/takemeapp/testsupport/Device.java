/*
 * Drives Robolectric's paused main looper in 50 ms steps and, after each step, does what the
 * activity manager would. Intents the application started are resolved and set up as activities on
 * a private stack, and activities that are finishing are torn down, which uncovers and resumes the
 * one beneath. launch, run and until all go through step, so the stack only changes between steps,
 * and top() is always its last entry. screenshot renders that top activity, with the latest
 * showing dialog centred over it, into a PNG.
 */
package com.ixlevex.takemeapp.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The device's part under Robolectric: runs the main looper with the clock going on as time
 * passes, starts each activity the app starts and closes each one it finishes, as the activity
 * manager would, and draws the screen.
 */
public final class Device {
    /**
     * Controllers of the live activities, oldest first: the last one is resumed, and open has
     * paused and stopped every one below it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /** Starts the app at this activity. */
    public Device launch(Class<? extends Activity> activity) {
        open(new Intent(RuntimeEnvironment.getApplication(), activity));
        return this;
    }

    /** The activity on top. */
    public Activity top() {
        // Null before launch, or once every activity has finished and been removed.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the device run for this long (looper time; background threads get real time too). */
    public Device run(long millis) throws InterruptedException {
        // Runs one step per started 50 ms, so run(120) runs three steps and moves looper time 150
        // ms on; each step also sleeps 5 ms of real time.
        for (long t = 0; t < millis; t += 50) step();
        return this;
    }

    /** Runs until the condition holds, failing after 20 s of real time. */
    public Device until(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, while each pass moves looper time 50 ms on, so a
        // condition waiting on a long delayed message still gets there if it is reachable within
        // 20 s of real steps.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; top is " + top());
            step();
        }
        return this;
    }

    /** Runs until an activity of this class is on top, and returns it. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> activity) throws Exception {
        // The cast below holds because this wait returns only once top() is an instance of the
        // requested class.
        until(() -> activity.isInstance(top()));
        return (T) top();
    }

    private void step() throws InterruptedException {
        // Moves the paused looper's clock 50 ms on and runs every message due in that window,
        // delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Gives background threads real time to post their results before the checks below.
        Thread.sleep(5);
        Intent next;
        // Opens every intent the application started, in order, including ones started while an
        // earlier one in this loop was being set up.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            open(next);
        }
        // Walks from the top down, so removing an entry never shifts an index that is still to be
        // visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // Only the top activity is resumed, because open stopped the others, so only a
                // finishing top needs pause and stop before destroy.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                if (wasTop) c.pause().stop();
                c.destroy();
                // The uncovered activity goes through restart and resume, as when the user returns
                // to it.
                if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName component = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        // An intent that the package manager cannot resolve, for example one naming an activity
        // missing from the manifest, is dropped without an error.
        if (component == null) return;
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The old top is paused and stopped before the new activity is created, started and
        // resumed by setup().
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Draws the top activity and a dialog shown over it into a PNG file. */
    public File screenshot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1 × 1, because createBitmap rejects a zero size
        // from a decor view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first, so areas the views leave undrawn are not transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View d = dialog.getWindow().getDecorView();
            // Dims the activity under the dialog with semi-transparent black.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog: a 1080 px wide bitmap under an 800 px wide dialog gives an x
            // offset of 140 px.
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        // PNG compression is lossless, so the quality argument of 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
