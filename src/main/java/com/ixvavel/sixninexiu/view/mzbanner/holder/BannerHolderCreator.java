package com.ixvavel.sixninexiu.view.mzbanner.holder;

/**
 * Makes a new {@link BannerHolder} for each page of an MZBannerView.
 */
public interface BannerHolderCreator<VH extends BannerHolder> {
    /**
     * Called once per page, so it must return a new holder each time.
     */
    VH createViewHolder();
}
