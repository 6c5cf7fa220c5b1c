/*
 * Stand-in for the licence dongle: the Dongle library that checks for the key (dongle.dll and
 * the licence code files). No key is plugged in, so checkDongle refuses. Only a test's own call
 * plugs the key in, through the class de.ralvaro.smartgui.dongle.DongleKey that exists only
 * under 001_smartgui/src/test/java.
 */
#include <jni.h>

static int keyPluggedIn = 0;

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_dongle_DongleChecker_checkDongle(
		JNIEnv *env, jobject self, jstring dllName, jstring filePath, jint guardMode) {
	return keyPluggedIn ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_dongle_DongleKey_plugIn(JNIEnv *env, jclass keyClass) {
	keyPluggedIn = 1;
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_dongle_DongleKey_pullOut(JNIEnv *env, jclass keyClass) {
	keyPluggedIn = 0;
}
