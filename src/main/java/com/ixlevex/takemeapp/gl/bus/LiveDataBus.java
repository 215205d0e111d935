/*
 * Keeps one Channel per key, which holds the real value and offers two views, sticky and
 * non-sticky. Observers registered through a view are wrapped. Channel counts every setValue in
 * version, and each wrapper remembers the version at which it subscribed and forwards only later
 * values, unless it is sticky. Observers live on the Channel itself, so both views of a key feed
 * the same set of observers and see the same value.
 */
package com.ixlevex.takemeapp.gl.bus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Message bus on LiveData: one channel per key.
 * <p>
 * {@code with(key, type)} is non-sticky: an observer gets only the values set after it subscribed.
 * {@code with(key, type, true)} is sticky: an observer also gets the value set last before it
 * subscribed. Both forms of a key share the same channel. setValue runs on the main thread,
 * postValue from any thread; every value posted reaches the observers, in order (LiveData's own
 * postValue would keep only the last of values posted close together).
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    /**
     * Guarded by the synchronized with, so two threads asking for a new key get the same channel.
     */
    private final Map<String, Channel<Object>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    public MutableLiveData<Object> with(String key) {
        return with(key, Object.class, false);
    }

    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        return with(key, type, false);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type, boolean sticky) {
        Channel<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            channels.put(key, channel);
        }
        // The type argument is not checked. A key read with two types shares one value, and a
        // wrong cast shows up only where the value is used.
        return (MutableLiveData<T>) (sticky ? channel.sticky : channel.nonSticky);
    }

    /**
     * Holds the value of one key and counts the values set on it.
     */
    private static class Channel<T> extends MutableLiveData<T> {
        /**
         * Counts the setValue calls on this channel, starting at 0 before any value.
         */
        private int version;
        /**
         * Maps each caller's observer to its wrapper, so that removeObserver can be given the
         * caller's own observer.
         */
        private final Map<Observer<T>, Observer<T>> wrappers = new HashMap<>();
        final BusLiveData<T> sticky = new BusLiveData<>(this, true);
        final BusLiveData<T> nonSticky = new BusLiveData<>(this, false);

        @Override
        public void setValue(T value) {
            // Incremented before dispatch, so wrappers checking it during delivery already see the
            // new version.
            version++;
            super.setValue(value);
        }

        @Override
        public void removeObserver(@NonNull Observer<T> observer) {
            // Drops the map entry of the wrapper being removed. LiveData calls this itself when a
            // lifecycle owner is destroyed, so the entries of lifecycle-bound observers are
            // cleared too.
            wrappers.values().remove(observer);
            super.removeObserver(observer);
        }
    }

    /**
     * The view of a channel that callers get; it decides whether an observer sees the value set
     * before it subscribed.
     */
    public static class BusLiveData<T> extends MutableLiveData<T> {
        private final Channel<T> channel;
        private final boolean sticky;

        private BusLiveData(Channel<T> channel, boolean sticky) {
            this.channel = channel;
            this.sticky = sticky;
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
            // The channel gets the wrapper, not the caller's observer, so the version filter runs
            // on every delivery.
            channel.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(@NonNull Observer<T> observer) {
            channel.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<T> observer) {
            // Finds the wrapper by the caller's observer; an observer that was never wrapped is
            // passed on unchanged.
            Observer<T> wrapper = channel.wrappers.remove(observer);
            channel.removeObserver(wrapper != null ? wrapper : observer);
        }

        @Override
        public void setValue(T value) {
            channel.setValue(value);
        }

        @Override
        public void postValue(final T value) {
            // A new main-looper Handler for each post. The value goes through channel.setValue, so
            // version counts each posted value.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    channel.setValue(value);
                }
            });
        }

        @Nullable
        @Override
        public T getValue() {
            // Reads the shared value, so both views of a key return the same last value.
            return channel.getValue();
        }

        @Override
        public boolean hasObservers() {
            return channel.hasObservers();
        }

        private Observer<T> wrap(final Observer<T> observer) {
            // Sticky wrappers start at -1, below any version, so they pass even the value set
            // before subscribing; non-sticky ones start at the current version. E.g. after two
            // setValue calls version is 2. A non-sticky observer added then skips the replay of
            // the second value and first sees the value that makes version 3.
            final int startVersion = sticky ? -1 : channel.version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(@Nullable T t) {
                    // LiveData replays the current value to a newly active observer, and this
                    // check is what drops that replay for non-sticky observers.
                    if (channel.version > startVersion) {
                        observer.onChanged(t);
                    }
                }
            };
            // Recorded so that removeObserver called with the caller's observer finds this
            // wrapper.
            channel.wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
