/*
 * Builds filters in two ways: by a beauty type index checked against SPManager.FilterType, or by a
 * style model file checked on disk. Either way it returns a plain BaseFilter, or null when the
 * check fails.
 */
package com.pridelix.StreamPusher.filter.factory;

import android.content.Context;

import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.sdk.SPManager;

import java.io.File;

/**
 * Stand-in for the beauty/style filter library named at construction (no GPU on this host). It
 * makes a filter for each beauty type of SPManager.FilterType and for each style model file that
 * exists; the filters keep their parameters and draw nothing.
 */
public class FilterFactory {
    private final String library;

    public FilterFactory(String library) {
        this.library = library;
    }

    /**
     * Returns null for a type outside SPManager.FilterType.
     */
    public BaseFilter createFilter(int type, Context context) {
        // The type is used as an index into FilterType.values(), so valid values run from 0 to the
        // number of constants minus 1.
        if (type < 0 || type >= SPManager.FilterType.values().length) {
            return null;
        }
        return new BaseFilter();
    }

    /**
     * Returns null when there is no model file at the path.
     */
    public BaseFilter create(String modelPath, Context context) {
        // File.isFile is false both for a missing path and for a directory, so each gives null.
        if (modelPath == null || !new File(modelPath).isFile()) {
            return null;
        }
        return new BaseFilter();
    }
}
