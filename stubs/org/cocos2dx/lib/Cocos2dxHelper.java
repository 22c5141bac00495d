/*
 * Stand-in for the Cocos2d-x engine's helper: there is no Lua VM, so the call stack is the
 * Java stack of the calling thread, in Lua's traceback form.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static String getLuaCallStack() {
        StringBuilder stack = new StringBuilder("stack traceback:");
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            stack.append("\n\t").append(e);
        }
        return stack.toString();
    }
}
