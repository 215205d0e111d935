/*
 * Maps privilege ids to their text and icon resources. DESCRIPTIONS runs parallel to VIP_LIST, and
 * getPrivilegeItemRes finds an id's index in VIP_LIST to read the matching text. VIP_LABELS is
 * indexed by level minus one, so level 0 or a level above 7 has no label.
 */
package com.ixlevex.takemeapp.gl.data;

import com.ixlevex.takemeapp.R;

/**
 * The VIP level labels and, for each privilege id of the app config's VIP list, its text and its
 * icon lit (granted) or dimmed.
 */
public class VipPrivilegeConfig {

    /**
     * Label of levels 1 to 7, at index level - 1.
     */
    public static final int[] VIP_LABELS = {R.drawable.vip_lv1, R.drawable.vip_lv2, R.drawable.vip_lv3,
            R.drawable.vip_lv4, R.drawable.vip_lv5, R.drawable.vip_lv6, R.drawable.vip_lv7};

    /**
     * Every privilege id, in the order the pages list them (1005: bullet messages, see InputPanel).
     */
    public static final int[] VIP_LIST = {1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008};

    /**
     * Same order and length as VIP_LIST. A new id needs its string at the same index, or the
     * lookup returns the wrong text or runs past the end of this array.
     */
    private static final int[] DESCRIPTIONS = {R.string.text_privilege_1001, R.string.text_privilege_1002,
            R.string.text_privilege_1003, R.string.text_privilege_1004, R.string.text_privilege_1005,
            R.string.text_privilege_1006, R.string.text_privilege_1007, R.string.text_privilege_1008};

    /**
     * Linear search that builds a new object on every call. For example, 1003 is at index 2,
     * giving text_privilege_1003. Every known id shares the same on and off icons, and an unknown
     * id gives null.
     */
    public static PrivilegesItemRes getPrivilegeItemRes(int privilegeId) {
        for (int i = 0; i < VIP_LIST.length; i++) {
            if (VIP_LIST[i] == privilegeId) {
                return new PrivilegesItemRes(DESCRIPTIONS[i], R.drawable.ic_privilege_on, R.drawable.ic_privilege_off);
            }
        }
        return null;
    }

    /**
     * Immutable set of three resource ids; only this class can create one.
     */
    public static class PrivilegesItemRes {
        public final int privilege_desc;
        public final int privilege_on;
        public final int privilege_off;

        PrivilegesItemRes(int privilege_desc, int privilege_on, int privilege_off) {
            this.privilege_desc = privilege_desc;
            this.privilege_on = privilege_on;
            this.privilege_off = privilege_off;
        }
    }
}
