package com.zalvotro.wenda.base;

/**
 * A main tab page: MainActivity calls moveTop on a double tap of its tab and refresh after a long
 * absence.
 */
public class BaseNormalFragment extends BaseFragment {

    /**
     * Empty by default; pages with nothing to scroll or reload keep it that way.
     */
    public void moveTop() {
    }

    public void refresh() {
    }
}
