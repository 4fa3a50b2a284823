/*
 * Stand-in for the Cocos2d-x Lua bridge: no Lua scripts run here. Each call is printed and recorded
 * in order, where a run can read it; it returns the integer a run set for that global, else 0.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {
    private static final List<String[]> calls = new ArrayList<String[]>();
    private static final Map<String, Integer> results = new HashMap<String, Integer>();

    public static synchronized int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("lua: " + luaFunctionName + "(" + value + ")");
        calls.add(new String[]{luaFunctionName, value});
        Integer result = results.get(luaFunctionName);
        return result == null ? 0 : result;
    }

    /** The calls so far, each {global, argument}, oldest first. */
    public static synchronized List<String[]> getCalls() {
        return new ArrayList<String[]>(calls);
    }

    /** What the Lua global answers from now on. */
    public static synchronized void setResult(String luaFunctionName, int result) {
        results.put(luaFunctionName, result);
    }

    /**
     * Clears both the recorded calls and the set results, so every global answers 0 again; the
     * engine's bridge has no such method.
     */
    public static synchronized void reset() {
        calls.clear();
        results.clear();
    }
}
