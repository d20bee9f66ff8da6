/*
 * Three-level logging interface; SimaoBaseLogger implements it over Android's Log.
 */
package com.welvalia.spfan;

public interface SimaoLogger {
    void log(String msg);
    void error(String msg);
    void warning(String msg);
}
