package com.belrifen.home.tool.logger;

public enum LogLevel {
    /** print all logs */
    FULL,
    /** print nothing */
    NONE
}
