/*
 * Builds ViewModel instances by reflection, passing a string tag to the model's public constructor
 * that takes one String. A single shared factory is kept: getInstance creates it on the first call
 * and afterwards only replaces its tag, so the tag used is the one from the most recent
 * getInstance call.
 */
package com.ixlevex.base.core;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ModelFactory implements ViewModelProvider.Factory {
    private String tag;
    private static ModelFactory sInstance;

    @NonNull
    public static ModelFactory getInstance(@NonNull String tag) {
        if (sInstance == null) {
            sInstance = new ModelFactory(tag);
        }else {
            sInstance.setTag(tag);
        }
        return sInstance;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private ModelFactory(String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        try {
            // Only a public (String) constructor qualifies; any reflection failure is printed and
            // then ends in the RuntimeException below.
            Constructor constructor = modelClass.getConstructor(String.class);
            return (T) constructor.newInstance(tag);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        throw new RuntimeException("Cannot create an instance of " + modelClass);
    }
}
