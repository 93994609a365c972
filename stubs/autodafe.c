/*
 * Stand-in for the native library behind com.belromex.timeuntil.Autodafe, which is not part of
 * this source tree. It implements only the two members the app calls: patch() and isDebug().
 * Built by the Maven build (build/Aars.java) into target/native/libautodafe.so.
 */
#include <jni.h>

/* Patch level of this stand-in build. */
#ifndef AUTODAFE_PATCH
#define AUTODAFE_PATCH 1
#endif

JNIEXPORT jint JNICALL Java_com_belromex_timeuntil_Autodafe_patch(JNIEnv *env, jclass cls) {
    return AUTODAFE_PATCH;
}

JNIEXPORT jboolean JNICALL Java_com_belromex_timeuntil_Autodafe_isDebug(JNIEnv *env, jclass cls) {
#ifdef NDEBUG
    return JNI_FALSE;
#else
    return JNI_TRUE;
#endif
}
