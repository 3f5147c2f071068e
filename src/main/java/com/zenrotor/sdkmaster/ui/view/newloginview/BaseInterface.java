/*
 * Two no-argument callbacks the host implements; both return nothing.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

/**
 * Callbacks every login screen's host gets: the quick (Google) login and the user agreement.
 */
public interface BaseInterface {
    void OnQuickLoginListener();

    void OnAgreeListener();
}
