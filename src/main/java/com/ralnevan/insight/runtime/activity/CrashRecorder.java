/*
 * Process-wide in-memory store of report JSON, grouped by CrashType, with each type's list created
 * on first use.
 */
package com.ralnevan.insight.runtime.activity;

import com.ralnevan.insight.CrashType;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what was reported in this run, by type.
 */
public final class CrashRecorder {
    private static final CrashRecorder INSTANCE = new CrashRecorder();

    private final Map<CrashType, List<JSONObject>> records = new EnumMap<>(CrashType.class);

    private CrashRecorder() {
    }

    public static CrashRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized because EnumMap and ArrayList are not thread safe. Reports of one type keep
     * their arrival order, and duplicates are kept.
     */
    public synchronized void record(CrashType type, JSONObject report) {
        List<JSONObject> list = records.get(type);
        if (list == null) {
            list = new ArrayList<>();
            records.put(type, list);
        }
        list.add(report);
    }
}
