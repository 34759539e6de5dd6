/*
 * Loads the iqjni native library when the class is first used and declares three native entry
 * points.
 */
package net.normerel.iq;

public class GL2JNILib {

    static {
        System.loadLibrary("iqjni");
    }

    public static native void init(int width, int height);
    public static native void draw();
    public static native void step();
}
