/* Stand-in for the game's native code: implements AppActivity's cbReview and cbShare and prints
 * each call with its value through Java's System.out. Built by the pom as libcocos2dcpp. */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *name, jint value) {
    char line[64];
    snprintf(line, sizeof line, "native %s(%d)", name, (int) value);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
            "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_jp_co_dalrenex_breastcat_AppActivity_cbReview(JNIEnv *env, jclass cls, jint clickType) {
    print(env, "cbReview", clickType);
}

JNIEXPORT void JNICALL Java_jp_co_dalrenex_breastcat_AppActivity_cbShare(JNIEnv *env, jclass cls, jint option) {
    print(env, "cbShare", option);
}
