/*
 * Callback receiving the touched item view and its position, for taps and for long presses.
 */
package com.obmetra.jinka.sayri.AppContent.Classes;

import android.view.View;

public interface RecyclerClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
