/*
 * libHwndHandler: the native window handle of a NativePanel through JAWT, on X11 the id of the
 * panel's window. It is 0 while the panel has no window.
 */
#include <jawt.h>
#include <jawt_md.h>

JNIEXPORT jint JNICALL Java_de_ralvaro_smartgui_pview_NativePanel_getNativeHwnd(JNIEnv *env, jobject panel, jobject graphics) {
	JAWT awt;
	JAWT_DrawingSurface *surface;
	JAWT_DrawingSurfaceInfo *info;
	jint handle = 0;

	awt.version = JAWT_VERSION_1_4;
	if (JAWT_GetAWT(env, &awt) == JNI_FALSE)
		return 0;
	surface = awt.GetDrawingSurface(env, panel);
	if (surface == NULL)
		return 0;
	if ((surface->Lock(surface) & JAWT_LOCK_ERROR) == 0) {
		info = surface->GetDrawingSurfaceInfo(surface);
		if (info != NULL) {
			handle = (jint) ((JAWT_X11DrawingSurfaceInfo *) info->platformInfo)->drawable;
			surface->FreeDrawingSurfaceInfo(info);
		}
		surface->Unlock(surface);
	}
	awt.FreeDrawingSurface(surface);
	return handle;
}
