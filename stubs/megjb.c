/*
 * Stand-in for libmegjb.so, the native library of China Mobile's billing SDK, which can't be had here.
 * MyApplication loads it; it does nothing.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	return JNI_VERSION_1_6;
}
