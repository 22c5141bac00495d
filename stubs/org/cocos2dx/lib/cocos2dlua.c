/*
 * Stand-in for the Cocos2d-x engine's native library (libcocos2dlua):
 * the engine's side of GameHelper's native methods. There is no Lua here; each call that would
 * reach Lua is printed on System.out, so a run can read what the game was handed.
 */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *text) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass stream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_game_core_GameHelper_nativeCallLuaFunc(JNIEnv *env, jclass clazz,
        jstring name, jint arg, jstring param) {
    const char *n = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
    const char *p = param ? (*env)->GetStringUTFChars(env, param, NULL) : NULL;
    int size = snprintf(NULL, 0, "lua %s(%d, %s)", n ? n : "null", arg, p ? p : "null") + 1;
    char text[size];
    snprintf(text, size, "lua %s(%d, %s)", n ? n : "null", arg, p ? p : "null");
    print(env, text);
    if (n) (*env)->ReleaseStringUTFChars(env, name, n);
    if (p) (*env)->ReleaseStringUTFChars(env, param, p);
}

JNIEXPORT void JNICALL Java_com_game_core_GameHelper_nativeInitBuglyFunc(JNIEnv *env, jclass clazz) {
    print(env, "lua bugly init");
}
