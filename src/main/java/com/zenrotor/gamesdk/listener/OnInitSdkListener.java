/*
 * Reports how SDK initialization ended, as a code and a message.
 */
package com.zenrotor.gamesdk.listener;

public interface OnInitSdkListener {
    void initSuccess(String successCode, String msg);

    void initError(String failCode, String msg);
}
