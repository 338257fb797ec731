/*
 * Robolectric tests for the share screen. setUp writes a 40x30 JPEG to a file from
 * ShareUtils.createImageFile, publishes its path through the static SavedImage.path and then
 * builds ShareActivity. Tests check the preview, the progress bar ending in the saved message with
 * the action bar hidden, the single chooser with a content Uri and store link, the toast when the
 * target app cannot be started, and the home button and back both going home.
 */
package com.obmetra.jinka.sayri.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obmetra.jinka.sayri.AppContent.Classes.ShareUtils;
import com.obmetra.jinka.sayri.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import photo.editor.core.app.common.SavedImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    private ShareActivity share;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it found in a static cache, and each test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is made accessible and read with get(null), which
        // needs no instance.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The file comes from ShareUtils so it lies under the root that the chooser test expects
        // to map to saved_images.
        File saved = ShareUtils.createImageFile();
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the activity is built, so the path is in place while its setup runs.
        SavedImage.path = saved.getAbsolutePath();
        share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    @Test
    public void previewShowsSavedPicture() {
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = share.findViewById(R.id.main_share_image);
        // Width 40 matches the bitmap written in setUp; a positive height shows the view was laid
        // out.
        assertEquals(40, preview.getDrawable().getIntrinsicWidth());
        assertTrue(preview.getHeight() > 0);
    }

    @Test
    public void progressEndsInSavedMessage() throws Exception {
        ProgressBar progress = share.findViewById(R.id.progressBar);
        // Progress advances over real time: poll up to 200 times at 30 ms, about 6 seconds, idling
        // the main looper each time so posted updates apply, and stop once it reaches 100.
        for (int i = 0; i < 200 && progress.getProgress() < 100; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, progress.getProgress());
        assertEquals("Image Has Been Saved.", ((TextView) share.findViewById(R.id.txt_save)).getText().toString());
        assertFalse(share.getSupportActionBar().isShowing());
    }

    @Test
    public void moreOpensOneChooserWithPictureAndStoreLink() {
        share.findViewById(R.id.ivMore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Expected Uri is the provider authority, the saved_images root and the saved file's name.
        assertEquals("content://com.obmetra.jinka.sayri.provider/saved_images/" + new File(SavedImage.path).getName(),
                send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.obmetra.jinka.sayri"));
        // A second started activity would mean the button launched more than the one chooser.
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void appNotInstalledGivesToast() {
        // Makes startActivity throw ActivityNotFoundException for intents no declared activity
        // resolves, so the WhatsApp share cannot start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.ivWhatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    @Test
    public void homeAndBackGoToHome() {
        share.findViewById(R.id.icHome).performClick();
        assertEquals(SecondSplashActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());

        // A fresh activity is needed because the first one is already finishing.
        ShareActivity other = Robolectric.buildActivity(ShareActivity.class).setup().get();
        other.onBackPressed();
        Intent home = shadowOf(other).getNextStartedActivity();
        assertEquals(SecondSplashActivity.class.getName(), home.getComponent().getClassName());
        // Exact equality means no flags beyond these two.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(other.isFinishing());
    }
}
