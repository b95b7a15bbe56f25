/*
 * Stand-in for the native game library (libgame): the Cocos2d-x game is not rebuilt. It only
 * implements the JNI bridge, keeping a global reference to the activity whose public methods the
 * game calls.
 */
#include <jni.h>

static jobject activity = NULL;

JNIEXPORT void JNICALL Java_com_galvira_pudin_bubble_PuddingActivity_initJNIBridge(JNIEnv *env, jobject thiz) {
	if (activity != NULL) (*env)->DeleteGlobalRef(env, activity);
	activity = (*env)->NewGlobalRef(env, thiz);
}
