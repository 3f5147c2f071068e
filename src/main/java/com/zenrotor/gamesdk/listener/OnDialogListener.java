/*
 * Receives the exit dialog's OK or cancel press, as showExitDialog wires them.
 */
package com.zenrotor.gamesdk.listener;

public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}
