/*
 * Keeps list data per screen name in one process-wide map, so a screen can restore its items and
 * scroll position, together with a reload flag for each screen. Screen names are grouped into
 * three arrays, one per main tab type. setNeedReloadToType uses these groups to flag every sibling
 * screen except the current one. Empty or null screen names are ignored by the per-screen methods.
 */
package com.zalvotro.wenda.data;

import android.text.TextUtils;

import com.zalvotro.wenda.global.domain.ListItemMemoryCache;
import com.zalvotro.wenda.main.ui.MainTabFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Des:内存缓存列表数据
 */
public class MemoryCache {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MemoryCache INSTANCE;
    /**
     * Each array lists the screen-name keys of one main tab type; setTypeNeedReload walks them by
     * exact string match.
     */
    public static final String[] SCREEN_LOOK_QUESTION = {"精选", "最近解答", "最热", "TA答"};
    public static final String[] SCREEN_DO_ANSWER = {"最近提问", "推荐解答", "稍后解", "TA问"};
    public static final String[] SCREEN_MY_QUESTION = {"我的提问", "我的解答", "我的收藏", "我的下载"};
    private Map<String, ListItemMemoryCache> mCacheMap = new HashMap<String, ListItemMemoryCache>();

    private MemoryCache() {
    }

    public static MemoryCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MemoryCache();
        }
        return INSTANCE;
    }

    /**
     * Reuses an existing entry so its other state, such as the reload flag, is kept; only the
     * data, position and offset are replaced.
     */
    public void saveData(String screenName, List data, int position, int offsetSize) {
        if (!TextUtils.isEmpty(screenName)) {
            ListItemMemoryCache cache;
            if (mCacheMap.containsKey(screenName)) {
                cache = mCacheMap.get(screenName);
            } else {
                cache = new ListItemMemoryCache();
            }
            cache.setCache(data, position, offsetSize);
            mCacheMap.put(screenName, cache);
        }
    }

    public ListItemMemoryCache getListCache(String screenName) {
        ListItemMemoryCache cache = null;
        if (!TextUtils.isEmpty(screenName) && mCacheMap.containsKey(screenName)) {
            cache = mCacheMap.get(screenName);
        }
        return cache;
    }

    /**
     * Unknown or empty screen names report false, so a screen that never saved data is not asked
     * to reload.
     */
    public boolean isNeedReload(String screenName) {
        boolean res = false;
        if (!TextUtils.isEmpty(screenName) && mCacheMap.containsKey(screenName)) {
            res = mCacheMap.get(screenName).isNeedReload();
        }
        return res;
    }

    /**
     * Only changes entries that already exist, unlike setTypeNeedReload, which creates missing
     * ones.
     */
    public void setNeedReload(String screenName, boolean needReload) {
        if (!TextUtils.isEmpty(screenName) && mCacheMap.containsKey(screenName)) {
            mCacheMap.get(screenName).setNeedReload(needReload);
        }
    }

    public void setNeedReloadToType(int type, boolean needReload, String currentScreenName) {
        if (type == MainTabFragment.TYPE_WATCH_QUESTION) {
            setTypeNeedReload(SCREEN_LOOK_QUESTION, needReload, currentScreenName);
        } else if (type == MainTabFragment.TYPE_DO_QUESTION) {
            setTypeNeedReload(SCREEN_DO_ANSWER, needReload, currentScreenName);
        } else if (type == MainTabFragment.TYPE_MY_QUESTION) {
            setTypeNeedReload(SCREEN_MY_QUESTION, needReload, currentScreenName);
        }
    }

    public void setNeedReloadToType(int type, boolean needReload) {
        // None of the group names is empty, so passing an empty current name flags every screen in
        // the group.
        setNeedReloadToType(type, needReload, "");
    }

    /**
     * Missing entries are created so that a flag set before a screen first saves data is already
     * there when saveData reuses the entry.
     */
    private void setTypeNeedReload(String[] allScreenName, boolean needReload, String currentScreenName) {
        for (String screenName : allScreenName) {
            if (!screenName.equals(currentScreenName)) {
                ListItemMemoryCache cache;
                if (mCacheMap.containsKey(screenName)) {
                    cache = mCacheMap.get(screenName);
                } else {
                    cache = new ListItemMemoryCache();
                }
                cache.setNeedReload(needReload);
                mCacheMap.put(screenName, cache);
            }
        }
    }

    /**
     * Only entries already in the map are flagged; screens that have never saved or been flagged
     * are not added.
     */
    public void setNeedReloadAll() {
        for (ListItemMemoryCache cache : mCacheMap.values()) {
            cache.setNeedReload(true);
        }
    }
}
