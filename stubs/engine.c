/* Stand-in for the Cocos engine's native library: each entry point that com.util.JniUtil calls
   logs its name and arguments through android.util.Log, under the tag "Engine". */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, int a, int b) {
    char text[64];
    snprintf(text, sizeof text, format, a, b);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_util_JniUtil_callActState(JNIEnv *env, jclass c, jint state) {
    say(env, "callActState(%d)", state, 0);
}

JNIEXPORT void JNICALL Java_com_util_JniUtil_callCJson(JNIEnv *env, jclass c, jint action, jint arg) {
    say(env, "callCJson(%d,%d)", action, arg);
}

JNIEXPORT void JNICALL Java_com_util_JniUtil_callCPkg(JNIEnv *env, jclass c, jint length) {
    say(env, "callCPkg(%d)", length, 0);
}

JNIEXPORT void JNICALL Java_com_util_JniUtil_callGameStart(JNIEnv *env, jclass c) {
    say(env, "callGameStart()", 0, 0);
}
