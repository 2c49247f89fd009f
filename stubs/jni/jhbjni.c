/*
 * Stand-in for the JHB pay vendor's native key library "jhbjni" (loaded by JHBApi).
 * The real library hands JHBApi the merchant's signing key; this one has no key to give,
 * so it answers null and JHB pay goes on to its own failure path (unpaid).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_jalnotia_manager2_JHBApi_getStringAppKeyFromNative(JNIEnv *env, jclass cls)
{
    return NULL;
}
