/*
 * Stand-in for a third-party SDK library that SmartGUI calls through DLL actions: the sample SDK
 * described by 001_smartgui/app/sdk/SampleSDK.xml (built to libSampleSDK.so beside it).
 * Its procedures work on a text file named by their first parameter; they return 1 on success.
 */
#include <stdio.h>
#include <string.h>

/* Appends a line "number value text" to the file */
int AppendValues(const char *file, int number, long long value, const char *text) {
	FILE *out = fopen(file, "a");
	if (out == NULL)
		return 0;
	fprintf(out, "%d %lld %s\n", number, value, text);
	return fclose(out) == 0;
}

/* Reads line number (from 1) of the file into text, a buffer of 1024 bytes */
int ReadLine(const char *file, int number, char *text) {
	FILE *in = fopen(file, "r");
	char line[1024];
	int found = 0;

	if (in == NULL)
		return 0;
	while (!found && fgets(line, sizeof line, in) != NULL)
		found = --number == 0;
	fclose(in);
	if (found) {
		line[strcspn(line, "\r\n")] = '\0';
		strcpy(text, line);
	}
	return found;
}
