/*
 * Stand-in for libiqjni, the native game and its GL renderer, which is not part of this project.
 * One JNI function per native method of DemoRenderer and GL2JNILib; each only logs its name and
 * arguments through android.util.Log (tag iqjni), as the native code logs to logcat.
 * No game logic and no calls back into the renderer.
 */
#include <jni.h>
#include <stdio.h>

static void logi(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "iqjni"), (*env)->NewStringUTF(env, msg));
}

#define LOGF(...) do { char msg[1024]; snprintf(msg, sizeof msg, __VA_ARGS__); logi(env, msg); } while (0)
#define RENDERER(name) JNIEXPORT void JNICALL Java_net_normerel_iq_DemoRenderer_##name
#define GL2JNI(name) JNIEXPORT void JNICALL Java_net_normerel_iq_GL2JNILib_##name

RENDERER(init)(JNIEnv *env, jobject self, jint reset, jint numLives, jint h, jint w, jint paddingBottom, jstring apk) {
    const char *path = (*env)->GetStringUTFChars(env, apk, NULL);
    LOGF("init reset=%d numLives=%d h=%d w=%d paddingBottom=%d apk=%s", reset, numLives, h, w, paddingBottom, path);
    (*env)->ReleaseStringUTFChars(env, apk, path);
}
RENDERER(draw)(JNIEnv *env, jclass c) { LOGF("draw"); }
RENDERER(tick)(JNIEnv *env, jclass c) { LOGF("tick"); }
RENDERER(SetTouchPos)(JNIEnv *env, jclass c, jint mx, jint my, jint pID) { LOGF("SetTouchPos mx=%d my=%d pID=%d", mx, my, pID); }
RENDERER(ResetTouchPos)(JNIEnv *env, jclass c, jint pID) { LOGF("ResetTouchPos pID=%d", pID); }
RENDERER(ClearTouch)(JNIEnv *env, jclass c, jint pID) { LOGF("ClearTouch pID=%d", pID); }
RENDERER(SetNewTouch)(JNIEnv *env, jclass c, jint pID) { LOGF("SetNewTouch pID=%d", pID); }
RENDERER(kill)(JNIEnv *env, jclass c) { LOGF("kill"); }
RENDERER(setStartingLives)(JNIEnv *env, jclass c, jint i) { LOGF("setStartingLives i=%d", i); }
RENDERER(setTurnips)(JNIEnv *env, jclass c, jint i) { LOGF("setTurnips i=%d", i); }

GL2JNI(init)(JNIEnv *env, jclass c, jint width, jint height) { LOGF("GL2JNILib.init width=%d height=%d", width, height); }
GL2JNI(draw)(JNIEnv *env, jclass c) { LOGF("GL2JNILib.draw"); }
GL2JNI(step)(JNIEnv *env, jclass c) { LOGF("GL2JNILib.step"); }
