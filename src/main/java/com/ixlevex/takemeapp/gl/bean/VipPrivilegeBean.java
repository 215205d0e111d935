/*
 * Mutable holder of three ints, desc_id, icon_id and privilege_id, all set by the constructor.
 * Each camel-case getter and setter reads or replaces one underscored field.
 */
package com.ixlevex.takemeapp.gl.bean;

public class VipPrivilegeBean {
    private int desc_id;
    private int icon_id;
    private int privilege_id;

    public VipPrivilegeBean(int desc_id, int icon_id, int privilege_id) {
        this.desc_id = desc_id;
        this.icon_id = icon_id;
        this.privilege_id = privilege_id;
    }

    public int getDescId() {
        return desc_id;
    }

    public void setDescId(int desc_id) {
        this.desc_id = desc_id;
    }

    public int getIconId() {
        return icon_id;
    }

    public void setIconId(int icon_id) {
        this.icon_id = icon_id;
    }

    public int getPrivilegeId() {
        return privilege_id;
    }

    public void setPrivilegeId(int privilege_id) {
        this.privilege_id = privilege_id;
    }
}
