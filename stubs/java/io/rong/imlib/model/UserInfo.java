/*
 * Stand-in for RongCloud IM's io.rong.imlib.model.UserInfo (not served): a user's name, portrait
 * and app-defined extra, as the user-info provider hands them over.
 */
package io.rong.imlib.model;

import android.net.Uri;

/**
 * Unlike RongCloud's UserInfo, not Parcelable, and name and portrait have no setters.
 */
public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;
    private String extra;

    public UserInfo(String id, String name, Uri portraitUri) {
        this.userId = id;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
