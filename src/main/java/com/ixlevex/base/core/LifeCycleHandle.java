/*
 * Groups RxJava Disposable objects under string keys in one static map shared by every instance,
 * and disposes a key's whole group when an observed lifecycle reaches ON_DESTROY. Callers register
 * work with putDisposable, and an instance built with the same key and added as a lifecycle
 * observer calls disposable(key) on destroy.
 */
package com.ixlevex.base.core;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LifeCycleHandle implements LifecycleObserver {
    private String key;
    private static Map<String, List<Disposable>> mDisposable = new LinkedHashMap<>();

    public LifeCycleHandle(String key) {
        this.key = key;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onCleared() {
        disposable(key);
    }

    public static void disposable(String key) {
        // An unknown key returns with no effect; after disposing, the list is emptied but stays in
        // the map, so later putDisposable calls for that key reuse it.
        List<Disposable> list = mDisposable.get(key);
        if(list == null) {
            return;
        }
        for(Disposable disposable : list) {
            if(!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        list.clear();
    }

    public static void putDisposable(String key,Disposable disposable) {
        List<Disposable> list = mDisposable.get(key);
        if(list == null) {
            list = new ArrayList<>();
            mDisposable.put(key, list);
        }
        list.add(disposable);
    }
}
