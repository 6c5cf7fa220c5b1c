#!/bin/sh
# Builds SmartGUI (Maven, without tests) and starts it as a user runs it: in its program folder
# 001_smartgui/app, with its native libraries (lib) and SDKs (sdk) on java.library.path, and with
# the arguments passed on: /? (usage), -SmartGUI.editorMode=true|false, -SmartGUI.debug=true and
# the project files (project.sgp) to open.
cd "$(dirname "$0")" || exit 1
mvn -B -q compile || exit 1
cd 001_smartgui/app || exit 1
exec java -cp ../target/classes:../../002_torrino/target/classes:/usr/share/java/flexdock.jar \
	-Djava.library.path="$PWD/lib:$PWD/sdk" de.ralvaro.smartgui.SmartGUI "$@"
