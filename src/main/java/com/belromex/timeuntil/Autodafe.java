/*
 * Declares static methods with native bodies, each resolved through JNI to a loaded native library
 * when first called.
 */
package com.belromex.timeuntil;

import java.util.concurrent.ExecutorService;

public class Autodafe {
    public static native App instance();

    public static native boolean isDebug();

    public static native String debug();

    public static native ExecutorService executor(int size);

    public static native String test();

    public static native int patch();
}
