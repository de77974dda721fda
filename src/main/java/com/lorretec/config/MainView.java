package com.lorretec.config;

/**
 * What MainPresenter reports to the main screen while it brings the current page up.
 */
public interface MainView {
    void onRefreshStart();

    void onRefreshSuccess();

    void onRefreshFailed();
}
