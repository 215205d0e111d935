/*
 * Base ViewModel that keeps a tag string for subclasses; ModelFactory passes the tag to this
 * constructor.
 */
package com.ixlevex.base.core.base;

import android.arch.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel{
    protected String TAG;
    public BaseViewModel(String TAG) {
        this.TAG = TAG;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }
}
