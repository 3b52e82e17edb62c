/*
 * The two report kinds, used as names in report file names.
 */
package com.ralnevan.insight;

/**
 * Kinds of report; the name is part of the report file name.
 */
public enum CrashType {
    ANR,
    ENSURE
}
