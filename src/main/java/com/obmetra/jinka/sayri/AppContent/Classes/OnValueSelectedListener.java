/*
 * Callback reporting a new string value together with the picker's integer id.
 */
package com.obmetra.jinka.sayri.AppContent.Classes;

public interface OnValueSelectedListener {
    void onValueSelected(int pickerId, String newValue);
}
