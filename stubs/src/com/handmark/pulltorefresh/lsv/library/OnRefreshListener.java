/* Stand-in for the pull-to-refresh list library: its listener, asked to load more or to refresh. */
package com.handmark.pulltorefresh.lsv.library;

public interface OnRefreshListener {
    void onLoadMore();

    void onRefresh();
}
