package com.syroria.android.stereomood;

/**
 * Shared, mutable colour channels. 0x7e is 126 and 0x55 is 85, each within 0 to 255.
 */
public final class RgbValues {

    public static int red = 0x7e;
    public static int green = 0x7e;
    public static int blue = 0x55;
    /** Size in pixels and JPEG quality of the cropped avatar that Tags uploads. */
    public static int avatarWidth = 200;
    public static int avatarHeight = 200;
    public static int avatarQuality = 90;
    
}
