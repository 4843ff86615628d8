// Stand-in for Adjust's log levels (attribution service); not the real SDK.
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
