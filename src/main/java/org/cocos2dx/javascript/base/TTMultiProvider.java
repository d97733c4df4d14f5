/*
 * Exposes a ContentProvider whose query, getType, insert, delete and update calls are handed to
 * the ITTProvider that the ad SDK returns from TTAdSdk.getAdManager().getExtra. The provider is
 * looked up again on every call rather than stored. When the ad manager or that extra is missing,
 * each method returns a neutral value instead of throwing.
 */
package org.cocos2dx.javascript.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 将内容提供者的调用转发给广告 SDK 提供的 ITTProvider
 */
public class TTMultiProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Nothing is set up here, so creation succeeds even before the ad SDK is ready.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getAdProvider() != null) {
            return getAdProvider().query(uri, projection, selection, selectionArgs, sortOrder);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        if (getAdProvider() != null) {
            return getAdProvider().getType(uri);
        }
        // Unlike the other methods, a missing ad provider yields an empty string here rather than
        // null.
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (getAdProvider() != null) {
            return getAdProvider().insert(uri, values);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (getAdProvider() != null) {
            return getAdProvider().delete(uri, selection, selectionArgs);
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (getAdProvider() != null) {
            return getAdProvider().update(uri, values, selection, selectionArgs);
        }
        return 0;
    }

    /**
     * Returns null while the SDK has no ad manager, which makes every forwarding method fall back
     * to its default.
     */
    private ITTProvider getAdProvider() {
        if (TTAdSdk.getAdManager() != null) {
            return TTAdSdk.getAdManager().getExtra(ITTProvider.class, null);
        }
        return null;
    }
}
