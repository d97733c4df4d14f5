// Stand-in for the Pangle ad SDK entry point (ad service, not rebuilt): its ITTProvider keeps
// inserted rows in memory per uri; selections are ignored.
package com.bytedance.sdk.openadsdk;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public static class TTAdManager {
        private final ITTProvider provider = new MemoryProvider();

        public <T> T getExtra(Class<T> clazz, Bundle bundle) {
            return clazz == ITTProvider.class ? clazz.cast(provider) : null;
        }
    }

    private static class MemoryProvider implements ITTProvider {
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        private List<ContentValues> rows(Uri uri) {
            return tables.computeIfAbsent(uri.toString(), k -> new ArrayList<>());
        }

        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            List<ContentValues> rows = rows(uri);
            Set<String> keys = new LinkedHashSet<>();
            for (ContentValues cv : rows) keys.addAll(cv.keySet());
            String[] cols = projection != null ? projection : keys.toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(cols);
            for (ContentValues cv : rows) {
                Object[] row = new Object[cols.length];
                for (int i = 0; i < cols.length; i++) row[i] = cv.get(cols[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/" + uri.getLastPathSegment();
        }

        public synchronized Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = rows(uri);
            rows.add(values == null ? new ContentValues() : new ContentValues(values));
            return ContentUris.withAppendedId(uri, rows.size() - 1);
        }

        public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
            List<ContentValues> rows = tables.remove(uri.toString());
            return rows == null ? 0 : rows.size();
        }

        public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            List<ContentValues> rows = rows(uri);
            if (values != null) for (ContentValues cv : rows) cv.putAll(values);
            return rows.size();
        }
    }
}
