/*
 * Stand-in for the C++ engine, which can't load here: the shadows beside this file receive the
 * bridges' native calls; each call is printed and recorded.
 */
package com.galreto.engine.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Engine {
    private static final List<Call> calls = new CopyOnWriteArrayList<>();

    private Engine() {
    }

    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }
    }

    static void receive(String name, Object... args) {
        String shown = Arrays.deepToString(args);
        System.out.println("engine <- " + name + "(" + shown.substring(1, shown.length() - 1) + ")");
        calls.add(new Call(name, args));
    }

    /** The calls received under that name, oldest first. */
    public static List<Call> calls(String name) {
        List<Call> named = new ArrayList<>();
        for (Call call : calls) {
            if (call.name.equals(name)) {
                named.add(call);
            }
        }
        return named;
    }

    public static void clear() {
        calls.clear();
    }
}
