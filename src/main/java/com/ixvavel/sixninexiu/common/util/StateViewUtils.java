/*
 * Static helpers that pick which StateView state to show from an adapter list and an
 * isLoadingEmpty flag, plus one helper that ends a SmartRefreshLayout refresh or load-more. Every
 * helper returns without acting when the view passed in is null, and a null list counts as empty.
 * Each ArrayList overload behaves like the List overload with the same extra parameters.
 */
package com.ixvavel.sixninexiu.common.util;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout;
import com.ixvavel.sixninexiu.view.StateView;

import java.util.ArrayList;
import java.util.List;

/**
 * StateViews 使用统一工具
 */

public class StateViewUtils {
    /**
     * Load-more only stops the footer; a full refresh also resets the no-more-data state so paging
     * can load again after a fresh first page.
     */
    public static void finishRefresh(SmartRefreshLayout refreshLayout, boolean isLoadMore) {
        if(refreshLayout == null)return;
        if (isLoadMore) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    /**
     * Acts only on an empty list; when data is already there the current state is left alone and
     * the content stays visible during a reload.
     */
    public static void showLoadingIfEmpty(StateView stateView, List adapterList) {
        if(stateView == null)return;
        if(adapterList == null || adapterList.size() <= 0){
            stateView.showLoading();
        }
    }
    public static void showLoadingIfEmpty(StateView stateView, ArrayList adapterList) {
        if(stateView == null)return;
        if(adapterList == null || adapterList.size() <= 0){
            stateView.showLoading();
        }
    }
    /**
     * A network error replaces only an empty screen; with data present the existing content stays
     * shown.
     */
    public static void showNoSignalIfEmpty(StateView stateView,List adapterList) {
        if(stateView == null)return;
        if(adapterList == null || adapterList.size() <= 0){
            stateView.showNoNetwork();
        }
    }
    /**
     * 通用状态逻辑：
     *   1. isLoadingEmpty 为真 → 显示内容
     *   2. 列表为空 → 显示空状态
     *   3. 列表有数据 → 显示内容
     */
    public static void updateEmptyState(StateView stateView, List adapterList, boolean isLoadingEmpty) {
        if(stateView == null) return;

        if(isLoadingEmpty) {
            stateView.showContent();
            return;
        }

        // size() is never negative, so hasData is true only for a non-null list with at least one
        // element.
        boolean hasData = adapterList != null && adapterList.size() > 0;

        if(hasData) {
            stateView.showContent();
        } else {
            stateView.showEmpty();
        }
    }
    public static void showNoSignalIfEmpty(StateView stateView,ArrayList adapterList) {
        if(stateView == null)return;
        if(adapterList == null || adapterList.size() <= 0){
            stateView.showNoNetwork();
        }
    }
    /**
     * Same rule as the other showNoSignalIfEmpty overloads, but it passes a caller-supplied
     * message to the no-network state.
     */
    public static void showNoSignalIfEmpty(StateView stateView, ArrayList adapterList,String msg) {
        if(stateView == null)return;
        if(adapterList == null || adapterList.size() <= 0){
            stateView.showNoNetworkMessage(msg);
        }
    }
    public static void updateEmptyState(StateView stateView, ArrayList adapterList, boolean isLoadingEmpty) {
        if(stateView == null) return;

        if(isLoadingEmpty) {
            stateView.showContent();
            return;
        }
        boolean hasData = adapterList != null && adapterList.size() > 0;
        if (hasData) {
            stateView.showContent();
        } else {
            stateView.showEmpty();
        }
    }
    /**
     * Same decision as updateEmptyState, with a caller-supplied message shown in the empty state.
     */
    public static void showEmptyState(StateView stateView, List adapterList, boolean isLoadingEmpty,String msg) {
        if(stateView == null)return;
        if(isLoadingEmpty){
            stateView.showContent();
        }else {
            if(adapterList == null || adapterList.size() <= 0){
                stateView.showEmptyMessage(msg);
            } else {
                stateView.showContent();
            }
        }
    }

    /**
     * Same decision again, but the empty state shows a resource id together with the message.
     */
    public static void showCustomState(StateView stateView, List adapterList, boolean isLoadingEmpty,int resId,String msg) {
        if(stateView == null)return;
        if(isLoadingEmpty){
            stateView.showContent();
        }else {
            if(adapterList == null || adapterList.size() <= 0){
                stateView.showCustomEmpty(resId,msg);
            } else {
                stateView.showContent();
            }
        }
    }
    public static void showEmptyState(StateView stateView, ArrayList adapterList, boolean isLoadingEmpty,String msg) {
        if(stateView == null)return;
        if(isLoadingEmpty){
            stateView.showContent();
        }else {
            if(adapterList == null || adapterList.size() <= 0){
                stateView.showEmptyMessage(msg);
            } else {
                stateView.showContent();
            }
        }
    }
    public static void showCustomState(StateView stateView, ArrayList adapterList, boolean isLoadingEmpty,int resId,String msg) {
        if(stateView == null)return;
        if(isLoadingEmpty){
            stateView.showContent();
        }else {
            if(adapterList == null || adapterList.size() <= 0){
                stateView.showCustomEmpty(resId,msg);
            } else {
                stateView.showContent();
            }
        }
    }
    /**
     * True only when the list is empty and isLoadingEmpty is true; a null list with false gives
     * false, and so does any list with data.
     */
    public static boolean shouldShowEmpty(StateView stateView, List adapterList, boolean isLoadingEmpty){
        if(stateView == null)return false;
        return (adapterList == null || adapterList.size() <= 0) && isLoadingEmpty;
    }
    public static boolean shouldShowEmpty(StateView stateView, ArrayList adapterList, boolean isLoadingEmpty){
        if(stateView == null)return false;
        return (adapterList == null || adapterList.size() <= 0) && isLoadingEmpty;
    }
    /**
     * The scroll view is VISIBLE in exactly the case where updateEmptyState would call showEmpty,
     * and GONE otherwise.
     */
    public static void setListVisibility(NestedScrollView nestedScrollView, List adapterList, boolean isLoadingEmpty) {
        if (nestedScrollView == null) return;
        // 未处于加载空状态且列表为空时显示，否则隐藏
        if (!isLoadingEmpty && (adapterList == null || adapterList.size() <= 0)) {
            nestedScrollView.setVisibility(View.VISIBLE);
        } else {
            nestedScrollView.setVisibility(View.GONE);
        }
    }
}
