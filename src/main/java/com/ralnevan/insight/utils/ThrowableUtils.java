/*
 * Turns throwables and stack frames into text in the style of printStackTrace.
 */
package com.ralnevan.insight.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ThrowableUtils {

    private ThrowableUtils() {
    }

    /**
     * The text printStackTrace writes, causes included.
     */
    public static String getStackTraceString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // PrintWriter writes straight through to the StringWriter, so the text is complete without
        // a flush.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /**
     * Appends one frame as printStackTrace writes it.
     */
    public static void appendStackElement(StackTraceElement element, StringBuilder builder) {
        // For example "\tat com.a.B.c(B.java:10)" followed by a newline.
        builder.append("\tat ").append(element).append('\n');
    }
}
