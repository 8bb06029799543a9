/*
 * Builds each log line from a head and the message and prints it with android.util.Log under the
 * configured tag. init sets the tag on one shared Settings object and returns it for chaining
 * methodCount, hideThreadInfo and logLevel. Every log call reads these settings at print time. The
 * head holds the thread name when enabled, followed by the frames of the code that called the
 * logger.
 */
package com.belrifen.home.tool.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small logger: a tag, the calling method(s) and optionally the thread name before each message.
 */
public final class ILogger {

    private static final Settings settings = new Settings();

    public static Settings init(String tag) {
        settings.tag = tag;
        return settings;
    }

    public static void d(String message, Object... args) {
        log(Log.DEBUG, format(message, args));
    }

    public static void i(String message, Object... args) {
        log(Log.INFO, format(message, args));
    }

    public static void w(String message, Object... args) {
        log(Log.WARN, format(message, args));
    }

    public static void e(Object message, Object... args) {
        log(Log.ERROR, format(String.valueOf(message), args));
    }

    public static void e(String message, Throwable throwable) {
        log(Log.ERROR, message + "\n" + Log.getStackTraceString(throwable));
    }

    public static void json(String prefix, String json) {
        String text = json;
        try {
            String trimmed = json.trim();
            // Text starting with a brace or bracket is parsed again and printed with two-space
            // indentation; anything else, or JSON that fails to parse, keeps its original form.
            if (trimmed.startsWith("{")) {
                text = new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new JSONArray(trimmed).toString(2);
            }
        } catch (JSONException e) {
            // not JSON: print as it is
        }
        log(Log.DEBUG, prefix + text);
    }

    private static String format(String message, Object... args) {
        // Without arguments the message is used as it is, so a lone % in it does not make
        // String.format throw.
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    private static void log(int priority, String message) {
        // Only NONE silences output; any other level prints every priority.
        if (settings.logLevel == LogLevel.NONE) {
            return;
        }
        StringBuilder head = new StringBuilder();
        if (settings.showThreadInfo) {
            head.append("Thread: ").append(Thread.currentThread().getName()).append('\n');
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // The stack holds getStackTrace and the logger's own frames before the caller, so the code
        // skips to the first ILogger frame and then past all of them. E.g. with methodCount 2 the
        // head lists the caller and the caller's caller.
        int first = 0;
        while (first < trace.length && !trace[first].getClassName().equals(ILogger.class.getName())) {
            first++;
        }
        while (first < trace.length && trace[first].getClassName().equals(ILogger.class.getName())) {
            first++;
        }
        for (int i = first; i < first + settings.methodCount && i < trace.length; i++) {
            StackTraceElement element = trace[i];
            head.append(element.getClassName()).append('.').append(element.getMethodName())
                    .append(" (").append(element.getFileName()).append(':').append(element.getLineNumber()).append(")\n");
        }
        Log.println(priority, settings.tag, head + message);
    }

    public static final class Settings {
        private String tag = "ILogger";
        private int methodCount = 2;
        private boolean showThreadInfo = true;
        private LogLevel logLevel = LogLevel.FULL;

        public Settings methodCount(int methodCount) {
            this.methodCount = methodCount;
            return this;
        }

        public Settings hideThreadInfo() {
            showThreadInfo = false;
            return this;
        }

        public Settings logLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
