/*
 * Checks InterstitialAdManager's fallbacks using fresh instances rather than the shared one. With
 * no ad loaded, showAd calls the callback straight away, exactly once. A load that fails in the
 * test environment is retried once, after which no load is pending.
 */
package com.obmetra.jinka.sayri.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    private int closed;

    @Test
    public void showAdWithNothingLoadedCallsBackAtOnce() {
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.initialize(RuntimeEnvironment.getApplication());
        manager.showAd(new AdCallback() {
            @Override
            public void onAdClosed() {
                closed++;
            }
        });
        assertEquals(1, closed);
    }

    @Test
    public void failedLoadIsRetriedOnce() {
        InterstitialAdManager manager = new InterstitialAdManager();
        manager.initialize(RuntimeEnvironment.getApplication());
        // Loading starts inside initialize; idling the looper lets the failure and the single
        // retry run.
        assertTrue(manager.interstitialAd.isLoading());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.adLoadRetried);
        assertFalse(manager.interstitialAd.isLoading());
    }
}
