/*
 * Serializable country entry pairing a display name and country code with a flag resource id; the
 * no-argument constructor leaves every field unset.
 */
package com.ixlevex.takemeapp.gl.bean;

import java.io.Serializable;

public class CountryBean implements Serializable {
    public int flagRes;
    public String countryName;
    public String countryCode;

    public CountryBean(String countryName, int flagRes, String countryCode) {
        this.flagRes = flagRes;
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public CountryBean() {
    }
}
