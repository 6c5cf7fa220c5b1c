/*
 * The plain C interface of the PViewInterface library (the PView video viewer and the PGuard
 * alarm server) that SmartGUI's JNI glue in JNIGenericSDKConnector.c calls.
 * "split" is the PView split index 0..31 that a camera is shown on.
 */
#ifndef PVIEWINTERFACE_H
#define PVIEWINTERFACE_H

#define PVIEW_NAME_SIZE 64
#define PVIEW_MAX_CAMERAS 32
#define PVIEW_MAX_TRACKS 32

/* Directions of pview_set_camera_move */
#define PVIEW_UP 0
#define PVIEW_DOWN 1
#define PVIEW_LEFT 2
#define PVIEW_RIGHT 3
#define PVIEW_ZOOM_IN 4
#define PVIEW_ZOOM_OUT 5

/* Opening and closing connections; the int functions return 1 on success, 0 on failure */
int pview_set_live(const char *recorder, int camera, int liveStream, int split);
int pview_set_track(const char *recorder, const char *track, int camera, long long time, int streamTracks, int split);
int pview_close_connection(int split);

/* Camera control */
void pview_set_camera_move(int direction, int pressed, int split);
int pview_set_camera_function(int function, int split);
void pview_set_camera_preset(int preset, int split);

/* Track playback; command codes as in Camera.java (0 STOP .. 11 ONE_INDEX_FORWARDS) */
int pview_set_track_command(int command, int value, int split);
int pview_set_shoot(int split);
int pview_set_mirror(int split);

/* Split handles (X11 window ids) and the PView window; split -1 releases all handles */
int pview_set_split_handle(int split, int handle);
int pview_release_split_handle(int split);
int pview_set_mode(int fullScreen, int x, int y, int width, int height);
int pview_set_active_splits(int splitMask);
int pview_bring_on_top(void);
int pview_set_to_back(void);
int pview_close(void);

/* The recorders, cameras, tracks and presets PView knows */
typedef struct {
	char name[PVIEW_NAME_SIZE];
	char ip[PVIEW_NAME_SIZE];
	int activeCameraFlags;
	int cameraCount;
	int cameras[PVIEW_MAX_CAMERAS];
	int trackCount;
	char tracks[PVIEW_MAX_TRACKS][PVIEW_NAME_SIZE];
} pview_recorder;

int pview_is_present(void);
/* pview_get_recorder_count reloads the data if it changed; the getters copy one entry, 0 if out of range */
int pview_get_recorder_count(void);
int pview_get_recorder(int index, pview_recorder *recorder);
int pview_get_preset_count(void);
int pview_get_preset(int index, char name[PVIEW_NAME_SIZE]);

/* PGuard: the alarm list */
typedef struct {
	long long alarmTimestamp;	/* UTC epoch seconds, also the alarm's id */
	char recorder[PVIEW_NAME_SIZE];
	int camera;
	int priority;	/* 0 (most critical) .. 5 */
	char track[PVIEW_NAME_SIZE];
} pguard_alarm;

int pguard_is_present(void);
int pguard_open_alarm_list(void);
int pguard_close_alarm_list(void);
int pguard_get_alarm_count(void);
int pguard_get_alarm(int index, pguard_alarm *alarm);
long long pguard_get_alarm_in_work(void);

/* PGuard: messages (codes of PGuardMessage); pguard_run_instance blocks until destroyed,
   pguard_get_next_message blocks for the next message and returns 0 once after a destroy */
void pguard_run_instance(void);
int pguard_get_next_message(int *message);
void pguard_destroy_instance(void);

#endif
