/*
 * libJNIGenericSDKConnector: SmartGUI's JNI code for
 * - JNIGenericSDKConnector: the registry of SDK libraries, genericInvoke, the PView calls and
 *   convertTmTime,
 * - PGuard and PGuardListener: the alarm list and the alarm messages,
 * - JNIPViewDataLoader: the recorders, cameras, tracks and presets of PView,
 * - ImageFileLoader.getSystemFreeMemory.
 * PView and PGuard are reached through the C interface of libPViewInterface (PViewInterface.h).
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <ffi.h>
#include <jni.h>
#include <limits.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>

#include "PViewInterface.h"

#define LIBRARY_COUNT 64
/* A string parameter is passed as a writable buffer of at least this size */
#define SDK_STRING_SIZE 1024

static void *libraries[LIBRARY_COUNT];

static const char *get_chars(JNIEnv *env, jstring string) {
	return string != NULL ? (*env)->GetStringUTFChars(env, string, NULL) : "";
}

static void release_chars(JNIEnv *env, jstring string, const char *chars) {
	if (string != NULL)
		(*env)->ReleaseStringUTFChars(env, string, chars);
}

/* ---------------------------------------------------------------------------------------------
 * The library registry
 */

/* Opens a library file; a ".dll" name opens lib<name>.so beside it, else <name>.so */
static void *open_library(const char *pathName) {
	char path[PATH_MAX], candidate[PATH_MAX];
	char *slash, *character;
	size_t length;
	void *handle;

	snprintf(path, sizeof path, "%s", pathName);
	for (character = path; *character != '\0'; character++)
		if (*character == '\\')
			*character = '/';
	length = strlen(path);
	if (length > 4 && strcasecmp(path + length - 4, ".dll") == 0) {
		path[length - 4] = '\0';
		slash = strrchr(path, '/');
		if (slash != NULL)
			snprintf(candidate, sizeof candidate, "%.*s/lib%s.so", (int) (slash - path), path, slash + 1);
		else
			snprintf(candidate, sizeof candidate, "lib%s.so", path);
		handle = dlopen(candidate, RTLD_NOW | RTLD_LOCAL);
		if (handle != NULL)
			return handle;
		snprintf(candidate, sizeof candidate, "%s.so", path);
		snprintf(path, sizeof path, "%s", candidate);
	}
	handle = dlopen(path, RTLD_NOW | RTLD_LOCAL);
	if (handle == NULL)
		fprintf(stderr, "JNIGenericSDKConnector: %s\n", dlerror());
	return handle;
}

/* Returns the id of the library, -1 if it could not be opened */
static jint add_library(void *handle) {
	int id;
	if (handle == NULL)
		return -1;
	for (id = 0; id < LIBRARY_COUNT; id++) {
		if (libraries[id] == NULL) {
			libraries[id] = handle;
			return id;
		}
	}
	dlclose(handle);
	return -1;
}

/* A library given by its full path; a relative path is taken from the working directory */
JNIEXPORT jint JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_nativeRegisterLibrary__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
		JNIEnv *env, jobject self, jstring libPathName, jstring libDir, jstring userDir) {
	const char *path = get_chars(env, libPathName);
	const char *workingDirectory = get_chars(env, userDir);
	char fullPath[PATH_MAX];
	jint id;

	if (path[0] == '/')
		snprintf(fullPath, sizeof fullPath, "%s", path);
	else
		snprintf(fullPath, sizeof fullPath, "%s/%s", workingDirectory, path);
	id = add_library(open_library(fullPath));
	release_chars(env, libPathName, path);
	release_chars(env, userDir, workingDirectory);
	return id;
}

/* A library given by its file name only, found beside this library; "SmartGUI" is the
   PViewInterface library */
JNIEXPORT jint JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_nativeRegisterLibrary__Ljava_lang_String_2(
		JNIEnv *env, jobject self, jstring libName) {
	const char *name = get_chars(env, libName);
	char path[PATH_MAX];
	Dl_info info;
	const char *slash;
	jint id = -1;

	if (dladdr((void *) add_library, &info) != 0 && (slash = strrchr(info.dli_fname, '/')) != NULL) {
		snprintf(path, sizeof path, "%.*s/%s", (int) (slash - info.dli_fname), info.dli_fname,
				strcmp(name, "SmartGUI") == 0 ? "PViewInterface.dll" : name);
		id = add_library(open_library(path));
	}
	release_chars(env, libName, name);
	return id;
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_nativeUnregisterLibrary(
		JNIEnv *env, jobject self, jint libraryId) {
	if (libraryId >= 0 && libraryId < LIBRARY_COUNT && libraries[libraryId] != NULL) {
		dlclose(libraries[libraryId]);
		libraries[libraryId] = NULL;
	}
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_unregisterAllLibraries(
		JNIEnv *env, jobject self) {
	int id;
	for (id = 0; id < LIBRARY_COUNT; id++)
		Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_nativeUnregisterLibrary(env, self, id);
}

/* ---------------------------------------------------------------------------------------------
 * genericInvoke: calls an entry point with the values of the JNITypeWrappers by their types
 */

typedef struct {
	ffi_type *ffiType;
	union {
		int32_t intValue;
		int64_t longValue;
		char *stringValue;
	} value;
	char *original;	/* the string before the call, to write back a changed one */
} sdk_argument;

static jobject call_object(JNIEnv *env, jobject object, const char *name, const char *signature) {
	jclass objectClass = (*env)->GetObjectClass(env, object);
	return (*env)->CallObjectMethod(env, object, (*env)->GetMethodID(env, objectClass, name, signature));
}

static jint call_int(JNIEnv *env, jobject object, const char *name, const char *signature) {
	jclass objectClass = (*env)->GetObjectClass(env, object);
	return (*env)->CallIntMethod(env, object, (*env)->GetMethodID(env, objectClass, name, signature));
}

/* Reads the value of a wrapper into argument; the parameter type codes are those of JNITypeWrapper */
static void read_argument(JNIEnv *env, jobject wrapper, sdk_argument *argument) {
	jclass wrapperClass = (*env)->GetObjectClass(env, wrapper);
	jint type = (*env)->CallIntMethod(env, wrapper, (*env)->GetMethodID(env, wrapperClass, "getType", "()I"));
	jstring string;
	jobject adapter;
	const char *chars;
	size_t size;

	switch (type) {
	case 0:	/* bool */
		argument->ffiType = &ffi_type_sint32;
		argument->value.intValue = (*env)->CallBooleanMethod(env, wrapper, (*env)->GetMethodID(env, wrapperClass, "isBoolTypeValue", "()Z"));
		break;
	case 6:
	case 7:	/* long */
	case 8:	/* date and time in milliseconds */
		argument->ffiType = &ffi_type_sint64;
		argument->value.longValue = (*env)->CallLongMethod(env, wrapper, (*env)->GetMethodID(env, wrapperClass, "getLongTypeValue", "()J"));
		break;
	case 9:	/* string */
	case 10:	/* recorder */
	case 11:	/* track */
	case 13:	/* preset */
	case 14:	/* file */
	case 16:	/* password */
		argument->ffiType = &ffi_type_pointer;
		string = call_object(env, wrapper, "getStringTypeValue", "()Ljava/lang/String;");
		if ((*env)->ExceptionCheck(env))
			return;
		chars = get_chars(env, string);
		size = strlen(chars) + 1 > SDK_STRING_SIZE ? strlen(chars) + 1 : SDK_STRING_SIZE;
		argument->original = strdup(chars);
		argument->value.stringValue = calloc(1, size);
		strcpy(argument->value.stringValue, chars);
		release_chars(env, string, chars);
		break;
	case 15:	/* window handle of the wrapper's HwndAdapter */
		argument->ffiType = &ffi_type_sint32;
		adapter = call_object(env, wrapper, "getHwndTypeValue", "()Lde/ralvaro/smartgui/graph/HwndAdapter;");
		if (adapter != NULL && !(*env)->ExceptionCheck(env))
			argument->value.intValue = call_int(env, adapter, "getHwnd", "()I");
		break;
	default:	/* int, camera, split */
		argument->ffiType = &ffi_type_sint32;
		argument->value.intValue = call_int(env, wrapper, "getIntTypeValue", "()I");
		break;
	}
}

/* Returns true if the entry point was called and returned non-zero; changed strings are written
   back into their wrappers */
JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_genericInvoke(
		JNIEnv *env, jobject self, jint libraryId, jstring procedureName, jobjectArray parameterList) {
	jsize count = parameterList != NULL ? (*env)->GetArrayLength(env, parameterList) : 0;
	sdk_argument *arguments;
	ffi_type **types;
	void **values;
	ffi_cif cif;
	ffi_arg returnValue = 0;
	jobject wrapper;
	jclass wrapperClass;
	const char *name;
	void *entryPoint;
	jboolean result = JNI_FALSE, ready = JNI_TRUE;
	jsize i;

	if (libraryId < 0 || libraryId >= LIBRARY_COUNT || libraries[libraryId] == NULL || procedureName == NULL)
		return JNI_FALSE;
	name = get_chars(env, procedureName);
	entryPoint = dlsym(libraries[libraryId], name);
	release_chars(env, procedureName, name);
	if (entryPoint == NULL)
		return JNI_FALSE;

	arguments = calloc(count + 1, sizeof *arguments);
	types = calloc(count + 1, sizeof *types);
	values = calloc(count + 1, sizeof *values);
	for (i = 0; i < count && ready; i++) {
		wrapper = (*env)->GetObjectArrayElement(env, parameterList, i);
		if (wrapper != NULL)
			read_argument(env, wrapper, &arguments[i]);
		ready = wrapper != NULL && !(*env)->ExceptionCheck(env);
		types[i] = arguments[i].ffiType;
		values[i] = &arguments[i].value;
		(*env)->DeleteLocalRef(env, wrapper);
	}
	if (ready && ffi_prep_cif(&cif, FFI_DEFAULT_ABI, count, &ffi_type_sint32, types) == FFI_OK) {
		ffi_call(&cif, FFI_FN(entryPoint), &returnValue, values);
		result = (int32_t) returnValue != 0 ? JNI_TRUE : JNI_FALSE;
		for (i = 0; i < count; i++) {
			if (arguments[i].original != NULL && strcmp(arguments[i].original, arguments[i].value.stringValue) != 0) {
				wrapper = (*env)->GetObjectArrayElement(env, parameterList, i);
				wrapperClass = (*env)->GetObjectClass(env, wrapper);
				(*env)->CallVoidMethod(env, wrapper, (*env)->GetMethodID(env, wrapperClass, "setStringTypeValue", "(Ljava/lang/String;)V"),
						(*env)->NewStringUTF(env, arguments[i].value.stringValue));
				if ((*env)->ExceptionCheck(env))
					break;
			}
		}
	}
	for (i = 0; i < count; i++) {
		if (arguments[i].original != NULL)
			free(arguments[i].value.stringValue);
		free(arguments[i].original);
	}
	free(arguments);
	free(types);
	free(values);
	return result;
}

/* ---------------------------------------------------------------------------------------------
 * PView calls; the splits are the Camera's split numbers
 */

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setLive(
		JNIEnv *env, jobject self, jstring recorderName, jint camera, jboolean liveStream, jint split) {
	const char *recorder = get_chars(env, recorderName);
	jboolean result = pview_set_live(recorder, camera, liveStream, split) ? JNI_TRUE : JNI_FALSE;
	release_chars(env, recorderName, recorder);
	return result;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setTrack(
		JNIEnv *env, jobject self, jstring recorderId, jstring trackName, jint camera, jlong time, jboolean streamTracks, jint split) {
	const char *recorder = get_chars(env, recorderId);
	const char *track = get_chars(env, trackName);
	jboolean result = pview_set_track(recorder, track, camera, time, streamTracks, split) ? JNI_TRUE : JNI_FALSE;
	release_chars(env, recorderId, recorder);
	release_chars(env, trackName, track);
	return result;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_closeConnection(
		JNIEnv *env, jobject self, jint split) {
	return pview_close_connection(split) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setCameraUp(
		JNIEnv *env, jobject self, jboolean pressed, jint split) {
	pview_set_camera_move(PVIEW_UP, pressed, split);
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setCameraDown(
		JNIEnv *env, jobject self, jboolean pressed, jint split) {
	pview_set_camera_move(PVIEW_DOWN, pressed, split);
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setCameraRight(
		JNIEnv *env, jobject self, jboolean pressed, jint split) {
	pview_set_camera_move(PVIEW_RIGHT, pressed, split);
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setCameraLeft(
		JNIEnv *env, jobject self, jboolean pressed, jint split) {
	pview_set_camera_move(PVIEW_LEFT, pressed, split);
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setCameraZoomIn(
		JNIEnv *env, jobject self, jboolean pressed, jint split) {
	pview_set_camera_move(PVIEW_ZOOM_IN, pressed, split);
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setCameraZoomOut(
		JNIEnv *env, jobject self, jboolean pressed, jint split) {
	pview_set_camera_move(PVIEW_ZOOM_OUT, pressed, split);
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setCameraFunction(
		JNIEnv *env, jobject self, jint function, jint split) {
	return pview_set_camera_function(function, split) ? JNI_TRUE : JNI_FALSE;
}

/* Camera passes the preset first and the split second */
JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setCameraPreset(
		JNIEnv *env, jobject self, jint preset, jint split) {
	pview_set_camera_preset(preset, split);
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setTrackCommand(
		JNIEnv *env, jobject self, jint command, jint value, jint split) {
	return pview_set_track_command(command, value, split) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setShoot(
		JNIEnv *env, jobject self, jint split) {
	return pview_set_shoot(split) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setMirror(
		JNIEnv *env, jobject self, jint split) {
	return pview_set_mirror(split) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setSplitHandle(
		JNIEnv *env, jobject self, jint split, jint handle) {
	return pview_set_split_handle(split, handle) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_releaseSplitHandle(
		JNIEnv *env, jobject self, jint split) {
	return pview_release_split_handle(split) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setPViewMode(
		JNIEnv *env, jobject self, jboolean fullScreen, jint x, jint y, jint width, jint height) {
	return pview_set_mode(fullScreen, x, y, width, height) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setActiveSplits(
		JNIEnv *env, jobject self, jshort splitMask) {
	return pview_set_active_splits((unsigned short) splitMask) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_bringPViewOnTop(
		JNIEnv *env, jobject self) {
	return pview_bring_on_top() ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_setPViewToBack(
		JNIEnv *env, jobject self) {
	return pview_set_to_back() ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_closePView(
		JNIEnv *env, jobject self) {
	return pview_close() ? JNI_TRUE : JNI_FALSE;
}

/* The alarm time (UTC seconds) as local wall-clock time read as UTC; AlarmInfo subtracts the
   zone's offset again */
JNIEXPORT jlong JNICALL Java_de_ralvaro_smartgui_jni_JNIGenericSDKConnector_convertTmTime(
		JNIEnv *env, jobject self, jlong tmTime) {
	time_t time = (time_t) tmTime;
	struct tm local;
	localtime_r(&time, &local);
	return (jlong) timegm(&local);
}

/* ---------------------------------------------------------------------------------------------
 * PGuard and PGuardListener
 */

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuard_openAlarmList(JNIEnv *env, jobject self) {
	return pguard_open_alarm_list() ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuard_closeAlarmList(JNIEnv *env, jobject self) {
	return pguard_close_alarm_list() ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuard_getAlarmListCount(JNIEnv *env, jobject self) {
	return pguard_get_alarm_count();
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuard_getAlarmInfo(
		JNIEnv *env, jobject self, jobject alarmInfo, jint index) {
	jclass infoClass = (*env)->GetObjectClass(env, alarmInfo);
	pguard_alarm alarm;

	if (!pguard_get_alarm(index, &alarm))
		return JNI_FALSE;
	(*env)->CallVoidMethod(env, alarmInfo, (*env)->GetMethodID(env, infoClass, "setCamera", "(I)V"), alarm.camera);
	(*env)->CallVoidMethod(env, alarmInfo, (*env)->GetMethodID(env, infoClass, "setRecorder", "(Ljava/lang/String;)V"),
			(*env)->NewStringUTF(env, alarm.recorder));
	(*env)->CallVoidMethod(env, alarmInfo, (*env)->GetMethodID(env, infoClass, "setTrack", "(Ljava/lang/String;)V"),
			(*env)->NewStringUTF(env, alarm.track));
	(*env)->CallVoidMethod(env, alarmInfo, (*env)->GetMethodID(env, infoClass, "setPriority", "(I)V"), alarm.priority);
	(*env)->CallVoidMethod(env, alarmInfo, (*env)->GetMethodID(env, infoClass, "setAlarmTimestamp", "(J)V"), (jlong) alarm.alarmTimestamp);
	return (*env)->ExceptionCheck(env) ? JNI_FALSE : JNI_TRUE;
}

JNIEXPORT jlong JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuard_getAlarmInWork(JNIEnv *env, jobject self) {
	return pguard_get_alarm_in_work();
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuard_isPGuardPresent(JNIEnv *env, jobject self) {
	return pguard_is_present() ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuardListener_runInstance(JNIEnv *env, jobject self) {
	pguard_run_instance();
}

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuardListener_getNextPGuardMessage(
		JNIEnv *env, jobject self, jobject pguardMessage) {
	jclass messageClass = (*env)->GetObjectClass(env, pguardMessage);
	int message;

	if (!pguard_get_next_message(&message))
		return JNI_FALSE;
	(*env)->CallVoidMethod(env, pguardMessage, (*env)->GetMethodID(env, messageClass, "setMessage", "(I)V"), message);
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_pguard_PGuardListener_destroyInstance(JNIEnv *env, jobject self) {
	pguard_destroy_instance();
}

/* ---------------------------------------------------------------------------------------------
 * JNIPViewDataLoader
 */

JNIEXPORT jboolean JNICALL Java_de_ralvaro_smartgui_jni_JNIPViewDataLoader_nativeIsPViewPresent(JNIEnv *env, jobject self) {
	return pview_is_present() ? JNI_TRUE : JNI_FALSE;
}

/* Fills data with PView's recorders (with their cameras and tracks) and presets */
JNIEXPORT void JNICALL Java_de_ralvaro_smartgui_jni_JNIPViewDataLoader_nativeLoadRecorderList(
		JNIEnv *env, jobject self, jobject data) {
	jclass dataClass = (*env)->GetObjectClass(env, data);
	jclass recorderClass = (*env)->FindClass(env, "de/ralvaro/smartgui/jni/beans/JNIRecorder");
	jclass cameraClass = (*env)->FindClass(env, "de/ralvaro/smartgui/jni/beans/JNICamera");
	jclass trackClass = (*env)->FindClass(env, "de/ralvaro/smartgui/jni/beans/JNITrack");
	jclass presetClass = (*env)->FindClass(env, "de/ralvaro/smartgui/jni/beans/JNIPreset");
	jmethodID newRecorder, setRecorderName, setRecorderIP, setActiveCameraFlags, addCamera, addTrack;
	jmethodID newCamera, newTrack, newPreset, addRecorder, addPreset;
	pview_recorder recorder;
	char preset[PVIEW_NAME_SIZE];
	jobject object, item;
	int count, i, j;

	if ((*env)->ExceptionCheck(env))
		return;
	newRecorder = (*env)->GetMethodID(env, recorderClass, "<init>", "()V");
	setRecorderName = (*env)->GetMethodID(env, recorderClass, "setRecorderName", "(Ljava/lang/String;)V");
	setRecorderIP = (*env)->GetMethodID(env, recorderClass, "setRecorderIP", "(Ljava/lang/String;)V");
	setActiveCameraFlags = (*env)->GetMethodID(env, recorderClass, "setActiveCameraFlags", "(I)V");
	addCamera = (*env)->GetMethodID(env, recorderClass, "addCamera", "(Lde/ralvaro/smartgui/jni/beans/JNICamera;)V");
	addTrack = (*env)->GetMethodID(env, recorderClass, "addTrack", "(Lde/ralvaro/smartgui/jni/beans/JNITrack;)V");
	newCamera = (*env)->GetMethodID(env, cameraClass, "<init>", "(I)V");
	newTrack = (*env)->GetMethodID(env, trackClass, "<init>", "(Ljava/lang/String;)V");
	newPreset = (*env)->GetMethodID(env, presetClass, "<init>", "(Ljava/lang/String;)V");
	addRecorder = (*env)->GetMethodID(env, dataClass, "addRecorder", "(Lde/ralvaro/smartgui/jni/beans/JNIRecorder;)V");
	addPreset = (*env)->GetMethodID(env, dataClass, "addPreset", "(Lde/ralvaro/smartgui/jni/beans/JNIPreset;)V");
	if ((*env)->ExceptionCheck(env))
		return;

	count = pview_get_recorder_count();
	for (i = 0; i < count && pview_get_recorder(i, &recorder); i++) {
		if ((*env)->PushLocalFrame(env, 2 * (PVIEW_MAX_CAMERAS + PVIEW_MAX_TRACKS) + 8) != 0)
			return;
		object = (*env)->NewObject(env, recorderClass, newRecorder);
		(*env)->CallVoidMethod(env, object, setRecorderName, (*env)->NewStringUTF(env, recorder.name));
		(*env)->CallVoidMethod(env, object, setRecorderIP, (*env)->NewStringUTF(env, recorder.ip));
		(*env)->CallVoidMethod(env, object, setActiveCameraFlags, recorder.activeCameraFlags);
		for (j = 0; j < recorder.cameraCount; j++) {
			item = (*env)->NewObject(env, cameraClass, newCamera, recorder.cameras[j]);
			(*env)->CallVoidMethod(env, object, addCamera, item);
		}
		for (j = 0; j < recorder.trackCount; j++) {
			item = (*env)->NewObject(env, trackClass, newTrack, (*env)->NewStringUTF(env, recorder.tracks[j]));
			(*env)->CallVoidMethod(env, object, addTrack, item);
		}
		(*env)->CallVoidMethod(env, data, addRecorder, object);
		(*env)->PopLocalFrame(env, NULL);
		if ((*env)->ExceptionCheck(env))
			return;
	}
	count = pview_get_preset_count();
	for (i = 0; i < count && pview_get_preset(i, preset); i++) {
		object = (*env)->NewObject(env, presetClass, newPreset, (*env)->NewStringUTF(env, preset));
		(*env)->CallVoidMethod(env, data, addPreset, object);
		(*env)->DeleteLocalRef(env, object);
		if ((*env)->ExceptionCheck(env))
			return;
	}
}

/* ---------------------------------------------------------------------------------------------
 * ImageFileLoader
 */

/* The memory available to new programs in kB (MemAvailable of /proc/meminfo) */
JNIEXPORT jint JNICALL Java_de_ralvaro_smartgui_util_ImageFileLoader_getSystemFreeMemory(JNIEnv *env, jclass loaderClass) {
	FILE *meminfo = fopen("/proc/meminfo", "r");
	char line[256];
	long long available = 0;

	if (meminfo == NULL)
		return 0;
	while (fgets(line, sizeof line, meminfo) != NULL)
		if (sscanf(line, "MemAvailable: %lld kB", &available) == 1)
			break;
	fclose(meminfo);
	return available > INT_MAX ? INT_MAX : (jint) available;
}
