package de.ralvaro.smartgui.jni;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ralvaro.smartgui.jni.beans.JNILibrary;
import de.ralvaro.smartgui.jni.beans.JNIProcedureData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class JNIGenericSDKConnectorTest {

	@Test
	void genericInvokeRunsAProcedureOfTheSampleSDK() throws Exception {
		Path file = Path.of("sdk/SampleSDK.txt");
		Files.deleteIfExists(file);
		JNILibrary library = new JNILibrary();
		library.initLoad("sdk/SampleSDK.xml");
		JNIGenericSDKConnector connector = JNIGenericSDKConnector.getInstance();
		int id = connector.registerLibrary(library.getDllFileName());

		JNIProcedureData procedure = library.getProcedureData("AppendValues");
		procedure.getParameter(1).setIntTypeValue(42);
		procedure.getParameter(3).setStringTypeValue("hello PView");
		assertTrue(connector.genericInvoke(id, procedure.getName(), procedure.getParametersArray()));
		assertEquals(List.of("42 0 hello PView"), Files.readAllLines(file));
	}
}
