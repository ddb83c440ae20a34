/*
 * Keeps a list, a saved position and an item offset in memory so a list screen can be restored;
 * setCache stores all three and marks the cache initialized, while getPosition checks the saved
 * position against the list's current size.
 */
package com.zalvotro.wenda.global.domain;

import java.util.List;

/**
 * 用于缓存list的条目到内存
 */
public class ListItemMemoryCache<T> {
    private List<T> mListCache;
    private int mPosition = 0;
    private int mOffsetSize = 0;
    private boolean mNeedReload = false;
    private boolean mInited = false;

    public int getPosition(){
        // Falls back to 0 when the list is null, empty or no longer than the position, e.g. a
        // 3-item list with position 5 gives 0.
        return (isEmpty() || (mPosition >= mListCache.size())) ? 0 : mPosition;
    }

    /**
     * 设置缓存
     *
     * @param listData 缓存的list
     * @param position 缓存的list的位置
     * @param offsetSize 缓存的展示的item的偏移
     */
    public void setCache(List<T> listData, int position, int offsetSize) {
        mListCache = listData;
        mPosition = position;
        mOffsetSize = offsetSize;
        this.mInited = true;
    }

    public boolean isEmpty() {
        return mListCache == null || mListCache.isEmpty();
    }

    public List getListData() {
        return mListCache;
    }

    public int getOffsetSize() {
        return mOffsetSize;
    }

    @Override
    public String toString() {
        int listSize = isEmpty() ? 0 : mListCache.size();
        return "position:" + mPosition + "  offsetSize:" + mOffsetSize + "  listSize:" + listSize;
    }

    public boolean isNeedReload() {
        return mNeedReload;
    }

    public void setNeedReload(boolean needReload) {
        this.mNeedReload = needReload;
    }

    public boolean isInited() {
        return mInited;
    }
}
