/*
 * Stand-in for the outside hosts behind the PViewInterface library: the PView video viewer and
 * the PGuard alarm server. It implements the C interface in
 * 001_smartgui/src/main/c/PViewInterface.h that SmartGUI's JNI glue calls.
 *
 * PView keeps the state of each split and appends every call, with the state of its split after
 * the call, to the log file $PVIEW_LOG (default pview/pview.log). Its recorders, cameras, tracks
 * and presets come from the data file $PVIEW_RECORDERS (default pview/recorders.txt); PView is
 * present while that file exists. Lines:
 *   recorder name|ip|active camera flags (bit n-1 = camera n)|camera numbers,...|track names,...
 *   preset|preset name
 * PGuard is present while the alarm file $PGUARD_ALARMS (default pguard/alarms.txt) exists and
 * serves its alarms. Lines:
 *   alarm timestamp (UTC seconds, the alarm's id)|recorder|camera|priority 0..5|track
 *   inwork=alarm timestamp of the alarm in work
 * Relative paths are relative to the working directory; lines starting with # are comments.
 */
#define _GNU_SOURCE
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#include "PViewInterface.h"

#define SPLIT_COUNT 32
#define FRAME_MILLISECONDS 40

static const char *file_path(const char *variable, const char *defaultPath) {
	const char *value = getenv(variable);
	return (value != NULL && value[0] != '\0') ? value : defaultPath;
}

/* Cuts the line end and splits the line at '|' into at most max fields; returns their number */
static int split_fields(char *line, char **fields, int max) {
	int count = 0;
	line[strcspn(line, "\r\n")] = '\0';
	if (line[0] == '#')
		return 0;
	while (count < max) {
		fields[count++] = line;
		line = strchr(line, '|');
		if (line == NULL)
			break;
		*line++ = '\0';
	}
	return count;
}

static void copy_name(char *target, const char *source) {
	snprintf(target, PVIEW_NAME_SIZE, "%s", source);
}

/* ---------------------------------------------------------------------------------------------
 * PView data
 */

static pthread_mutex_t pviewLock = PTHREAD_MUTEX_INITIALIZER;

static pview_recorder *recorders = NULL;
static int recorderCount = 0;
static char (*presets)[PVIEW_NAME_SIZE] = NULL;
static int presetCount = 0;
static struct stat dataStat;

static void parse_recorder(char **fields, int count) {
	pview_recorder *recorder;
	char *item, *rest;

	recorders = realloc(recorders, (recorderCount + 1) * sizeof *recorders);
	recorder = &recorders[recorderCount++];
	memset(recorder, 0, sizeof *recorder);
	copy_name(recorder->name, fields[0]);
	if (count > 1)
		copy_name(recorder->ip, fields[1]);
	if (count > 2)
		recorder->activeCameraFlags = (int) strtol(fields[2], NULL, 0);
	if (count > 3)
		for (item = strtok_r(fields[3], ",", &rest); item != NULL && recorder->cameraCount < PVIEW_MAX_CAMERAS; item = strtok_r(NULL, ",", &rest))
			recorder->cameras[recorder->cameraCount++] = atoi(item);
	if (count > 4)
		for (item = strtok_r(fields[4], ",", &rest); item != NULL && recorder->trackCount < PVIEW_MAX_TRACKS; item = strtok_r(NULL, ",", &rest))
			copy_name(recorder->tracks[recorder->trackCount++], item);
}

/* Reads the data file again if it changed since the last read; the caller holds pviewLock */
static void load_data(void) {
	struct stat current;
	FILE *file;
	char line[1024];
	char *fields[5];
	int count;

	if (stat(file_path("PVIEW_RECORDERS", "pview/recorders.txt"), &current) != 0) {
		recorderCount = presetCount = 0;
		memset(&dataStat, 0, sizeof dataStat);
		return;
	}
	if (current.st_ino == dataStat.st_ino && current.st_size == dataStat.st_size
			&& current.st_mtim.tv_sec == dataStat.st_mtim.tv_sec && current.st_mtim.tv_nsec == dataStat.st_mtim.tv_nsec)
		return;
	file = fopen(file_path("PVIEW_RECORDERS", "pview/recorders.txt"), "r");
	if (file == NULL)
		return;
	dataStat = current;
	recorderCount = presetCount = 0;
	while (fgets(line, sizeof line, file) != NULL) {
		count = split_fields(line, fields, 5);
		if (count == 0 || fields[0][0] == '\0')
			continue;
		if (count == 2 && strcmp(fields[0], "preset") == 0) {
			presets = realloc(presets, (presetCount + 1) * sizeof *presets);
			copy_name(presets[presetCount++], fields[1]);
		} else {
			parse_recorder(fields, count);
		}
	}
	fclose(file);
}

static pview_recorder *find_recorder(const char *name) {
	int i;
	for (i = 0; i < recorderCount; i++)
		if (strcasecmp(recorders[i].name, name) == 0)
			return &recorders[i];
	return NULL;
}

int pview_is_present(void) {
	return access(file_path("PVIEW_RECORDERS", "pview/recorders.txt"), R_OK) == 0;
}

int pview_get_recorder_count(void) {
	int count;
	pthread_mutex_lock(&pviewLock);
	load_data();
	count = recorderCount;
	pthread_mutex_unlock(&pviewLock);
	return count;
}

int pview_get_recorder(int index, pview_recorder *recorder) {
	int found;
	pthread_mutex_lock(&pviewLock);
	found = index >= 0 && index < recorderCount;
	if (found)
		*recorder = recorders[index];
	pthread_mutex_unlock(&pviewLock);
	return found;
}

int pview_get_preset_count(void) {
	int count;
	pthread_mutex_lock(&pviewLock);
	load_data();
	count = presetCount;
	pthread_mutex_unlock(&pviewLock);
	return count;
}

int pview_get_preset(int index, char name[PVIEW_NAME_SIZE]) {
	int found;
	pthread_mutex_lock(&pviewLock);
	found = index >= 0 && index < presetCount;
	if (found)
		copy_name(name, presets[index]);
	pthread_mutex_unlock(&pviewLock);
	return found;
}

/* ---------------------------------------------------------------------------------------------
 * PView splits
 */

enum { MODE_IDLE, MODE_LIVE, MODE_TRACK, MODE_SHOOT, MODE_MIRROR };
static const char *modeNames[] = { "idle", "live", "track", "shoot", "mirror" };
static const char *moveNames[] = { "setCameraUp", "setCameraDown", "setCameraLeft", "setCameraRight", "setCameraZoomIn", "setCameraZoomOut" };

typedef struct {
	int mode;
	char recorder[PVIEW_NAME_SIZE];
	int camera;
	char track[PVIEW_NAME_SIZE];
	long long position;	/* milliseconds into the track, -1 at its end */
	int speed;
	int index;
	int pressed[6];
	int pan, tilt, zoom;
	int function;
	int preset;
	int handle;
} split_state;

static split_state splits[SPLIT_COUNT];

static struct {
	int fullScreen, x, y, width, height;
	int activeSplits;
	int onTop;
} window;

static int valid_split(int split) {
	return split >= 0 && split < SPLIT_COUNT;
}

/* A new connection starts from a clean split that keeps its window handle */
static split_state *connect_split(int split, int mode) {
	split_state *state = &splits[split];
	int handle = state->handle;
	memset(state, 0, sizeof *state);
	state->handle = handle;
	state->mode = mode;
	return state;
}

/* Appends the call, its result (-1 for none) and the state of its split to the log;
   the caller holds pviewLock */
static void log_call(int result, int split, const char *format, ...) {
	const char *path = file_path("PVIEW_LOG", "pview/pview.log");
	const char *slash = strrchr(path, '/');
	split_state *state;
	va_list arguments;
	FILE *log;

	if (slash != NULL) {
		char folder[4096];
		snprintf(folder, sizeof folder, "%.*s", (int) (slash - path), path);
		mkdir(folder, 0777);
	}
	log = fopen(path, "a");
	if (log == NULL)
		return;
	va_start(arguments, format);
	vfprintf(log, format, arguments);
	va_end(arguments);
	if (result != -1)
		fprintf(log, " = %s", result ? "true" : "false");
	if (valid_split(split)) {
		state = &splits[split];
		fprintf(log, "; split %d: %s", split, modeNames[state->mode]);
		if (state->mode == MODE_LIVE)
			fprintf(log, " %s/%d pan %d tilt %d zoom %d function %d preset %d", state->recorder, state->camera,
					state->pan, state->tilt, state->zoom, state->function, state->preset);
		else if (state->mode != MODE_IDLE)
			fprintf(log, " %s/%d%s%s at %lld ms speed %d index %d", state->recorder, state->camera, state->mode == MODE_TRACK ? " track " : "",
					state->track, state->position, state->speed, state->index);
		if (state->handle != 0)
			fprintf(log, " window 0x%x", state->handle);
	}
	fputc('\n', log);
	fclose(log);
}

int pview_set_live(const char *recorder, int camera, int liveStream, int split) {
	pview_recorder *known;
	split_state *state;
	int result = 0, i;

	pthread_mutex_lock(&pviewLock);
	load_data();
	known = find_recorder(recorder);
	if (valid_split(split) && known != NULL)
		for (i = 0; i < known->cameraCount; i++)
			result |= known->cameras[i] == camera;
	if (result) {
		state = connect_split(split, MODE_LIVE);
		copy_name(state->recorder, known->name);
		state->camera = camera;
	}
	log_call(result, split, "setLive(%s, %d, %d, %d)", recorder, camera, liveStream, split);
	pthread_mutex_unlock(&pviewLock);
	return result;
}

int pview_set_track(const char *recorder, const char *track, int camera, long long time, int streamTracks, int split) {
	pview_recorder *known;
	split_state *state;
	int result = 0, i;

	pthread_mutex_lock(&pviewLock);
	load_data();
	known = find_recorder(recorder);
	if (valid_split(split) && known != NULL)
		for (i = 0; i < known->trackCount; i++)
			result |= strcmp(known->tracks[i], track) == 0;
	if (result) {
		state = connect_split(split, MODE_TRACK);
		copy_name(state->recorder, known->name);
		copy_name(state->track, track);
		state->camera = camera;
		state->position = time;
	}
	log_call(result, split, "setTrack(%s, %s, %d, %lld, %d, %d)", recorder, track, camera, time, streamTracks, split);
	pthread_mutex_unlock(&pviewLock);
	return result;
}

int pview_close_connection(int split) {
	int result;
	pthread_mutex_lock(&pviewLock);
	result = valid_split(split) && splits[split].mode != MODE_IDLE;
	if (result)
		connect_split(split, MODE_IDLE);
	log_call(result, split, "closeConnection(%d)", split);
	pthread_mutex_unlock(&pviewLock);
	return result;
}

/* A press starts the move, its release counts one step of pan, tilt or zoom */
void pview_set_camera_move(int direction, int pressed, int split) {
	static const int pan[] = { 0, 0, -1, 1, 0, 0 }, tilt[] = { 1, -1, 0, 0, 0, 0 }, zoom[] = { 0, 0, 0, 0, 1, -1 };
	split_state *state;

	if (direction < PVIEW_UP || direction > PVIEW_ZOOM_OUT)
		return;
	pthread_mutex_lock(&pviewLock);
	if (valid_split(split) && splits[split].mode == MODE_LIVE) {
		state = &splits[split];
		if (!pressed && state->pressed[direction]) {
			state->pan += pan[direction];
			state->tilt += tilt[direction];
			state->zoom += zoom[direction];
		}
		state->pressed[direction] = pressed;
	}
	log_call(-1, split, "%s(%d, %d)", moveNames[direction], pressed, split);
	pthread_mutex_unlock(&pviewLock);
}

int pview_set_camera_function(int function, int split) {
	int result;
	pthread_mutex_lock(&pviewLock);
	result = valid_split(split) && splits[split].mode == MODE_LIVE;
	if (result)
		splits[split].function = function;
	log_call(result, split, "setCameraFunction(%d, %d)", function, split);
	pthread_mutex_unlock(&pviewLock);
	return result;
}

void pview_set_camera_preset(int preset, int split) {
	pthread_mutex_lock(&pviewLock);
	if (valid_split(split) && splits[split].mode == MODE_LIVE)
		splits[split].preset = preset;
	log_call(-1, split, "setCameraPreset(%d, %d)", preset, split);
	pthread_mutex_unlock(&pviewLock);
}

int pview_set_track_command(int command, int value, int split) {
	split_state *state;
	int result;

	pthread_mutex_lock(&pviewLock);
	result = valid_split(split) && splits[split].mode >= MODE_TRACK && command >= 0 && command <= 11;
	if (result) {
		state = &splits[split];
		switch (command) {
		case 0: state->speed = 0; break;
		case 1: state->speed = 0; state->position = 0; break;
		case 2: state->speed = 0; state->position = -1; break;
		case 3: state->speed = -4; break;
		case 4: state->speed = 4; break;
		case 5: state->speed = -1; break;
		case 6: state->speed = 1; break;
		case 7:
			state->speed = 0;
			if (state->position > 0)
				state->position = state->position > FRAME_MILLISECONDS ? state->position - FRAME_MILLISECONDS : 0;
			break;
		case 8:
			state->speed = 0;
			if (state->position >= 0)
				state->position += FRAME_MILLISECONDS;
			break;
		case 9:
			if (state->position >= 0)
				state->position = state->position + value > 0 ? state->position + value : 0;
			break;
		case 10:
			if (state->index > 0)
				state->index--;
			break;
		case 11: state->index++; break;
		}
	}
	log_call(result, split, "setTrackCommand(%d, %d, %d)", command, value, split);
	pthread_mutex_unlock(&pviewLock);
	return result;
}

/* Shoot and mirror play back the split's recorder and camera from the start */
static int set_playback(int split, int mode, const char *call) {
	split_state *state;
	int result;

	pthread_mutex_lock(&pviewLock);
	result = valid_split(split);
	if (result) {
		state = &splits[split];
		state->mode = mode;
		state->track[0] = '\0';
		state->position = 0;
		state->speed = 0;
		state->index = 0;
	}
	log_call(result, split, "%s(%d)", call, split);
	pthread_mutex_unlock(&pviewLock);
	return result;
}

int pview_set_shoot(int split) {
	return set_playback(split, MODE_SHOOT, "setShoot");
}

int pview_set_mirror(int split) {
	return set_playback(split, MODE_MIRROR, "setMirror");
}

int pview_set_split_handle(int split, int handle) {
	int result;
	pthread_mutex_lock(&pviewLock);
	result = valid_split(split);
	if (result)
		splits[split].handle = handle;
	log_call(result, split, "setSplitHandle(%d, 0x%x)", split, handle);
	pthread_mutex_unlock(&pviewLock);
	return result;
}

int pview_release_split_handle(int split) {
	int result, i;
	pthread_mutex_lock(&pviewLock);
	result = split == -1 || valid_split(split);
	for (i = 0; i < SPLIT_COUNT; i++)
		if (split == -1 || split == i)
			splits[i].handle = 0;
	log_call(result, split, "releaseSplitHandle(%d)", split);
	pthread_mutex_unlock(&pviewLock);
	return result;
}

int pview_set_mode(int fullScreen, int x, int y, int width, int height) {
	pthread_mutex_lock(&pviewLock);
	window.fullScreen = fullScreen;
	window.x = x;
	window.y = y;
	window.width = width;
	window.height = height;
	log_call(1, -1, "setPViewMode(%d, %d, %d, %d, %d)", fullScreen, x, y, width, height);
	pthread_mutex_unlock(&pviewLock);
	return 1;
}

int pview_set_active_splits(int splitMask) {
	pthread_mutex_lock(&pviewLock);
	window.activeSplits = splitMask;
	log_call(1, -1, "setActiveSplits(0x%04x)", splitMask);
	pthread_mutex_unlock(&pviewLock);
	return 1;
}

int pview_bring_on_top(void) {
	pthread_mutex_lock(&pviewLock);
	window.onTop = 1;
	log_call(1, -1, "bringPViewOnTop()");
	pthread_mutex_unlock(&pviewLock);
	return 1;
}

int pview_set_to_back(void) {
	pthread_mutex_lock(&pviewLock);
	window.onTop = 0;
	log_call(1, -1, "setPViewToBack()");
	pthread_mutex_unlock(&pviewLock);
	return 1;
}

/* Closing PView ends every connection and forgets the window handles */
int pview_close(void) {
	int i;
	pthread_mutex_lock(&pviewLock);
	for (i = 0; i < SPLIT_COUNT; i++) {
		connect_split(i, MODE_IDLE);
		splits[i].handle = 0;
	}
	window.onTop = 0;
	log_call(1, -1, "closePView()");
	pthread_mutex_unlock(&pviewLock);
	return 1;
}

/* ---------------------------------------------------------------------------------------------
 * PGuard
 */

#define QUEUE_SIZE 256
#define MESSAGE_NEW_ALARM 1
#define MESSAGE_DELETE_ALARM 4
#define MESSAGE_ALARM_IN_WORK 5
#define MESSAGE_EXIT_PGUARD 6

typedef struct {
	pguard_alarm *alarms;
	int count;
	long long inWork;
} alarm_list;

static pthread_mutex_t pguardLock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t pguardChanged = PTHREAD_COND_INITIALIZER;
static alarm_list openList;
static int queue[QUEUE_SIZE];
static int queueHead = 0, queueLength = 0;
static int generation = 0;	/* a new or destroyed instance ends the running one */
static int destroyed = 0;	/* the next pguard_get_next_message answers 0 */

/* Reads the alarm file into list; 0 if it does not exist */
static int read_alarms(alarm_list *list) {
	FILE *file = fopen(file_path("PGUARD_ALARMS", "pguard/alarms.txt"), "r");
	char line[1024];
	char *fields[5];
	pguard_alarm *alarm;
	int count;

	list->alarms = NULL;
	list->count = 0;
	list->inWork = 0;
	if (file == NULL)
		return 0;
	while (fgets(line, sizeof line, file) != NULL) {
		if (strncmp(line, "inwork=", 7) == 0) {
			list->inWork = atoll(line + 7);
			continue;
		}
		count = split_fields(line, fields, 5);
		if (count < 4)
			continue;
		list->alarms = realloc(list->alarms, (list->count + 1) * sizeof *list->alarms);
		alarm = &list->alarms[list->count++];
		alarm->alarmTimestamp = atoll(fields[0]);
		copy_name(alarm->recorder, fields[1]);
		alarm->camera = atoi(fields[2]);
		alarm->priority = atoi(fields[3]);
		copy_name(alarm->track, count > 4 ? fields[4] : "");
	}
	fclose(file);
	return 1;
}

static void free_alarms(alarm_list *list) {
	free(list->alarms);
	list->alarms = NULL;
	list->count = 0;
}

static int contains_alarm(const alarm_list *list, long long alarmTimestamp) {
	int i;
	for (i = 0; i < list->count; i++)
		if (list->alarms[i].alarmTimestamp == alarmTimestamp)
			return 1;
	return 0;
}

/* The caller holds pguardLock */
static void push_message(int message) {
	if (queueLength < QUEUE_SIZE) {
		queue[(queueHead + queueLength++) % QUEUE_SIZE] = message;
		pthread_cond_broadcast(&pguardChanged);
	}
}

int pguard_is_present(void) {
	return access(file_path("PGUARD_ALARMS", "pguard/alarms.txt"), R_OK) == 0;
}

int pguard_open_alarm_list(void) {
	int result;
	pthread_mutex_lock(&pguardLock);
	free_alarms(&openList);
	result = read_alarms(&openList);
	pthread_mutex_unlock(&pguardLock);
	return result;
}

int pguard_close_alarm_list(void) {
	pthread_mutex_lock(&pguardLock);
	free_alarms(&openList);
	pthread_mutex_unlock(&pguardLock);
	return 1;
}

int pguard_get_alarm_count(void) {
	int count;
	pthread_mutex_lock(&pguardLock);
	count = openList.count;
	pthread_mutex_unlock(&pguardLock);
	return count;
}

int pguard_get_alarm(int index, pguard_alarm *alarm) {
	int found;
	pthread_mutex_lock(&pguardLock);
	found = index >= 0 && index < openList.count;
	if (found)
		*alarm = openList.alarms[index];
	pthread_mutex_unlock(&pguardLock);
	return found;
}

long long pguard_get_alarm_in_work(void) {
	alarm_list current;
	read_alarms(&current);
	free_alarms(&current);
	return current.inWork;
}

/* Watches the alarm file every 250 ms and turns its changes into messages; the first look
   reports every alarm as new */
void pguard_run_instance(void) {
	alarm_list known = { NULL, 0, 0 }, current;
	struct timespec wake;
	int instance, present = 1, i;

	pthread_mutex_lock(&pguardLock);
	instance = ++generation;
	queueLength = 0;
	while (instance == generation) {
		if (present) {
			present = read_alarms(&current);
			if (!present) {
				push_message(MESSAGE_EXIT_PGUARD);
			} else {
				for (i = 0; i < current.count; i++)
					if (!contains_alarm(&known, current.alarms[i].alarmTimestamp))
						push_message(MESSAGE_NEW_ALARM);
				for (i = 0; i < known.count; i++)
					if (!contains_alarm(&current, known.alarms[i].alarmTimestamp))
						push_message(MESSAGE_DELETE_ALARM);
				if (current.inWork != known.inWork)
					push_message(MESSAGE_ALARM_IN_WORK);
				free_alarms(&known);
				known = current;
			}
		}
		clock_gettime(CLOCK_REALTIME, &wake);
		wake.tv_nsec += 250000000L;
		if (wake.tv_nsec >= 1000000000L) {
			wake.tv_sec++;
			wake.tv_nsec -= 1000000000L;
		}
		pthread_cond_timedwait(&pguardChanged, &pguardLock, &wake);
	}
	free_alarms(&known);
	pthread_mutex_unlock(&pguardLock);
}

int pguard_get_next_message(int *message) {
	int result = 1;
	pthread_mutex_lock(&pguardLock);
	while (queueLength == 0 && !destroyed)
		pthread_cond_wait(&pguardChanged, &pguardLock);
	if (destroyed) {
		destroyed = 0;
		queueLength = 0;
		result = 0;
	} else {
		*message = queue[queueHead];
		queueHead = (queueHead + 1) % QUEUE_SIZE;
		queueLength--;
	}
	pthread_mutex_unlock(&pguardLock);
	return result;
}

void pguard_destroy_instance(void) {
	pthread_mutex_lock(&pguardLock);
	generation++;
	destroyed = 1;
	pthread_cond_broadcast(&pguardChanged);
	pthread_mutex_unlock(&pguardLock);
}
