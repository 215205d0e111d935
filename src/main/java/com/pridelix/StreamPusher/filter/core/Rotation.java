/*
 * Names the four quarter turns of a texture and maps a degree count onto them.
 * TextureCoords.getRotation uses each constant's ordinal as its count of quarter turns, so the
 * order of the constants must not change.
 */
package com.pridelix.StreamPusher.filter.core;

/**
 * Rotation of a texture, in steps of 90 degrees.
 */
public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;

    /**
     * Any multiple of 90 degrees, e.g. 360 gives NORMAL and -90 gives ROTATION_270.
     */
    public static Rotation fromInt(int degrees) {
        // -450 % 360 is -90, and adding 360 gives 270, so the result is ROTATION_270; 45 reaches
        // the default and throws.
        int d = ((degrees % 360) + 360) % 360;
        switch (d) {
            case 90:
                return ROTATION_90;
            case 180:
                return ROTATION_180;
            case 270:
                return ROTATION_270;
            case 0:
                return NORMAL;
            default:
                throw new IllegalArgumentException(degrees + " is not a multiple of 90 degrees");
        }
    }
}
