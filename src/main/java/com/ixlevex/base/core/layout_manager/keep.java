/*
 * Declares an empty class with no fields or methods.
 */
package com.ixlevex.base.core.layout_manager;

public class keep {
}
