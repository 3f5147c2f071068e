/*
 * Callback receiving the position of a tapped item.
 */
package com.zenrotor.sdkmaster.model;

public interface ItemClickListener {
    void onItemClick(int position);
}
