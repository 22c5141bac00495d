/*
 * Captures everything printed to System.out after the first listen() and picks out the lines that
 * start with "lua " as call strings; listen() must run before calls(), which otherwise
 * dereferences a null buffer.
 */
package com.eltedex.md;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads what reached Lua: the engine stand-in prints each call as "lua name(arg, param)" on
 * System.out, which this tees once per JVM.
 */
public final class Lua {
    /**
     * Grows for the life of the JVM and is never cleared, so calls() also returns calls made by
     * earlier tests.
     */
    private static ByteArrayOutputStream seen;

    public static synchronized void listen() {
        if (seen == null) {
            seen = new ByteArrayOutputStream();
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    // Each byte goes to the original stream as well as the buffer, so console
                    // output stays visible.
                    out.write(b);
                    seen.write(b);
                }
            }, true));
        }
    }

    /** Every call so far, oldest first, as "name(arg, param)". */
    public static synchronized List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (String line : seen.toString().split("\n")) {
            if (line.startsWith("lua ")) {
                calls.add(line.substring(4));
            }
        }
        return calls;
    }
}
