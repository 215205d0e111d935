/*
 * Checks the keyed event bus: a value set on a key before anyone subscribes is replayed only to
 * sticky subscribers, later values reach both kinds, a value posted from another thread arrives
 * once the main looper runs, and keys never see each other's values. Both tests share the
 * LiveDataBus.get() instance, so each uses its own key names.
 */
package com.ixlevex.takemeapp.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.os.Looper;

import com.ixlevex.takemeapp.gl.bus.LiveDataBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bus: with(key, type) gives only values set after subscribing, with(key, type, true) also the
 * last one before; both forms share the key's value; postValue arrives on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDataBusTest {

    @Test
    public void stickyGetsTheLastValueNonStickyOnlyLaterOnes() {
        // Set before any observer exists, so only a sticky subscription made afterwards can still
        // receive the 1.
        LiveDataBus.get().with("gift_play", Integer.class, true).setValue(1);

        final List<Integer> plain = new ArrayList<>();
        final List<Integer> sticky = new ArrayList<>();
        Observer<Integer> plainObserver = new Observer<Integer>() {
            @Override
            public void onChanged(Integer v) {
                plain.add(v);
            }
        };
        // observeForever needs no lifecycle owner, so each setValue below reaches the observers at
        // once and the asserts can follow directly.
        LiveDataBus.get().with("gift_play", Integer.class).observeForever(plainObserver);
        LiveDataBus.get().with("gift_play", Integer.class, true).observeForever(new Observer<Integer>() {
            @Override
            public void onChanged(Integer v) {
                sticky.add(v);
            }
        });
        // The non-sticky observer stays empty because the earlier 1 is not replayed to it.
        assertEquals(Arrays.<Integer>asList(), plain);
        assertEquals(Arrays.asList(1), sticky);

        // Setting through the non-sticky form still reaches the sticky observer as well, which
        // shows that both forms hold one value per key.
        LiveDataBus.get().with("gift_play", Integer.class).setValue(2);
        assertEquals(Arrays.asList(2), plain);
        assertEquals(Arrays.asList(1, 2), sticky);

        // Removing the plain observer before the post lets the final assert prove it received
        // nothing more.
        LiveDataBus.get().with("gift_play", Integer.class).removeObserver(plainObserver);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LiveDataBus.get().with("gift_play", Integer.class, true).postValue(3);
            }
        }).start();
        // postValue from the background thread only queues delivery on the main looper, so the
        // loop idles Robolectric's main looper until the value lands; the 5 second deadline ends
        // the loop if it never does.
        long end = System.currentTimeMillis() + 5000;
        while (sticky.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(2), plain);
        assertEquals(Arrays.asList(1, 2, 3), sticky);
    }

    @Test
    public void keysAreSeparate() {
        final List<Object> got = new ArrayList<>();
        LiveDataBus.get().with("order_refresh").observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object v) {
                got.add(v);
            }
        });
        // The other key is set first and must not reach this observer, so got ends with exactly
        // one true.
        LiveDataBus.get().with("refresh_live").setValue(true);
        LiveDataBus.get().with("order_refresh").setValue(true);
        assertEquals(Arrays.<Object>asList(true), got);
    }
}
