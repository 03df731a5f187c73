/*
 * Marker interface with no methods; ActionLogBase implements it so that it can be passed to
 * LogFileHandler.
 */
package com.baidu.ipcs.das.core;

public interface LogListener {
}
