/*
 * Notified when a shown ad closes, or at once if none was ready.
 */
package com.obmetra.jinka.sayri.activities;

interface AdCallback {
    void onAdClosed();
}
