/*
 * Replaces System.out and System.err with one stream that sends each println(String) and
 * println(Object) line to SmartGUIUtils.debugMessage, so console output lands in the debug log
 * while debugging is enabled. initializeErrorLogging may run only once; a second call throws. The
 * underlying stream drops every byte, so print and the other println overloads produce nothing.
 * When debugging is on, initializeLogger has to run first, since debugMessage uses its logger.
 */
package de.ralvaro.smartgui.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class SmartGUILogger extends PrintStream {

    private static SmartGUILogger logStream = null;

    private SmartGUILogger(OutputStream out) {
        super(out, true);
        System.setErr(this);
        System.setOut(this);
    }

    public static void initializeErrorLogging() {
        if (logStream != null) {
            throw new RuntimeException("initializeErrorLogging() has already been called.");
        }

        // output is routed to the debug log by println, the stream itself discards bytes
        OutputStream out = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
            }

        };

        logStream = new SmartGUILogger(out);
    }

    /**
     * @see PrintStream#println(String)
     */
    @Override
    public void println(String message) {
        SmartGUIUtils.debugMessage(message);
    }

    /**
     * @see PrintStream#println(Object)
     */
    @Override
    public void println(Object x) {
        if (x instanceof Throwable) {
            println(getStackTraceAsString((Throwable) x));
        } else {
            println(String.valueOf(x));
        }
    }

    public static String getStackTraceAsString(Throwable t) {
        String retVal = "";

        // Gives the throwable's text, then one indented at line per frame; causes are not added.
        retVal += t + "\n";
        StackTraceElement[] stackTrace = t.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            retVal += "        at " + stackTrace[i].getClassName() + "." + stackTrace[i].getMethodName() + "(" + stackTrace[i].getFileName() + ":" + stackTrace[i].getLineNumber() + ")\n";

        }

        return retVal;
    }

}
