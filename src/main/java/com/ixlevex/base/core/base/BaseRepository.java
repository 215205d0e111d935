/*
 * Declares an empty base class with no members, for repository types.
 */
package com.ixlevex.base.core.base;

public class BaseRepository {
}
