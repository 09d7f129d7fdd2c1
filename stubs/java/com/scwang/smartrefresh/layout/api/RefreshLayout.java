// Stand-in for SmartRefreshLayout 1.0.x (no registry serves it): the calls the app makes on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** The layout view itself. */
    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    /** true: there is nothing more to load, so load-more no longer starts. */
    RefreshLayout setLoadmoreFinished(boolean finished);

    /** Starts a refresh as if the user had pulled down; false when one is already running. */
    boolean autoRefresh();
}
