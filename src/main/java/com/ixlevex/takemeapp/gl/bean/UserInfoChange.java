/*
 * Carries a change event for a user: a user id, an int action and optional result, coupon,
 * actionAttribute and from values. Each constructor fills only what it takes and leaves the rest
 * at Java defaults (false, 0, null).
 */
package com.ixlevex.takemeapp.gl.bean;

import com.ixlevex.takemeapp.gl.data.User;

public class UserInfoChange {
    public String userId;
    public int action;
    public boolean result;

    public String coupon;

    public int actionAttribute;
    public int from;

    public UserInfoChange(String userId) {
        this.userId = userId;
        action = 1;
    }

    /**
     * Takes the user id from User.getUser_id() and, like the one-argument constructor, sets action
     * to 1.
     */
    public UserInfoChange() {
        this.userId = User.getUser_id();
        action = 1;
    }

    public UserInfoChange(String userId, int action) {
        this.userId = userId;
        this.action = action;
    }

    public UserInfoChange(String userId, int action, boolean result) {
        this.userId = userId;
        this.action = action;
        this.result = result;
    }

    public UserInfoChange(String userId, int action, int actionAttribute, int from) {
        this.userId = userId;
        this.action = action;
        this.actionAttribute = actionAttribute;
        this.from = from;
    }

    /**
     * Delegates to the four-argument constructor with from fixed to 2.
     */
    public UserInfoChange(String userId, int action, int actionAttribute) {
       this(userId,action,actionAttribute,2);
    }

    public UserInfoChange(int action, String coupon) {
        this.action = action;
        this.coupon = coupon;
        this.userId = User.getUser_id();
    }
}
