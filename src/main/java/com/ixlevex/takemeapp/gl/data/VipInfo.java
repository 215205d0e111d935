/*
 * Serializable holder of one user's VIP level, its end time as text and the granted privilege ids;
 * the privilege list starts empty, not null.
 */
package com.ixlevex.takemeapp.gl.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's VIP level, when it ends and the privilege ids it gives.
 */
public class VipInfo implements Serializable {
    public int user_vip;
    public String end_time;
    public List<Integer> privileges = new ArrayList<>();
}
