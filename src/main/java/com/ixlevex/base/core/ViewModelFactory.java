/*
 * Gets ViewModels through ViewModelProviders: for a fragment with the default factory, and for an
 * activity through ModelFactory, so the model's String constructor receives the given tag.
 */
package com.ixlevex.base.core;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class ViewModelFactory {
    public static<T extends ViewModel> T createViewModel(Fragment fragment, Class<T> tClass) {
       return ViewModelProviders.of(fragment).get(tClass);
    }

    public static <T extends ViewModel> T createViewModel(FragmentActivity activity, final Class<T> tClass, String tag) {
        return ViewModelProviders.of(activity,ModelFactory.getInstance(tag)).get(tClass);
    }
}
