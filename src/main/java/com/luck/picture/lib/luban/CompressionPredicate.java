package com.luck.picture.lib.luban;

/**
 * Interface, Predicate
 */
public interface CompressionPredicate {
    /**
     * apply
     *
     * @param path
     */
    boolean apply(String path);
}
