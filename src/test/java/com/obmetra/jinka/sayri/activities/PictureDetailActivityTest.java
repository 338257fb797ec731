/*
 * Robolectric tests that open the picture editor with three texts, position 1, a category and a
 * freshly written 40x30 PNG, then press its buttons and check the shown text, title, typeface, the
 * round trip for picking another text, and saving. Each test gets a new activity from setUp.
 * Saving is checked two ways: with write permission granted up front, and by first seeing a
 * permission request and then feeding back a granted result.
 */
package com.obmetra.jinka.sayri.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmetra.jinka.sayri.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.fragments.FontChooserDialog;
import photo.editor.core.app.common.SavedImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureDetailActivityTest {

    private Context context;
    private PictureDetailActivity editor;
    private TextView text;
    private File folder;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The picture goes into the app cache directory so the activity can load it from a file
        // Uri.
        File picture = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Position 1 selects "second" from the list, which showsTappedShayriOverPicture expects as
        // the shown text.
        Intent intent = new Intent(context, PictureDetailActivity.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("first", "second", "third")))
                .putExtra("position", 1)
                .putExtra("category_name", "Dosti")
                .putExtra("imageUri", Uri.fromFile(picture));
        editor = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        // Runs whatever the activity posted to the main thread during setup, so views hold their
        // settled state before tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        text = editor.findViewById(R.id.tvShayri);
        // Expected parent folder of every saved image, compared in assertSaved.
        folder = new File(Environment.getExternalStorageDirectory(), "Photo Pe Shayari Likhe");
        // SavedImage.path is static and outlives a test, so it is cleared here; a path left by an
        // earlier test could otherwise satisfy assertSaved.
        SavedImage.path = null;
    }

    @Test
    public void showsTappedShayriOverPicture() {
        assertEquals("second", text.getText().toString());
        assertEquals("Dosti", editor.getTitle().toString());
        assertNotNull(((ImageView) editor.findViewById(R.id.ivPicture)).getDrawable());
    }

    @Test
    public void fontChosenInDialogChangesTypeface() {
        Typeface before = text.getTypeface();
        editor.findViewById(R.id.btnFont).performClick();
        FontChooserDialog dialog = (FontChooserDialog) ShadowDialog.getLatestDialog();
        // Chooses item 0 directly, with no view, as if the first font in the list were tapped.
        dialog.onItemClick(null, 0);
        // assertNotSame compares references, so any new Typeface object passes, even one equal in
        // style.
        assertNotSame(before, text.getTypeface());
        assertNotNull(text.getTypeface());
    }

    @Test
    public void textPicksAnotherShayriOnHome() {
        editor.findViewById(R.id.btnText).performClick();
        // The text button must start SecondSplashActivity for a result; receiveResult then hands
        // back a reply with a new text and category.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(SecondSplashActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("select_shayri", false));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("shayri_text", "new text").putExtra("category_name", "Pyar"));
        assertEquals("new text", text.getText().toString());
        assertEquals("Pyar", editor.getTitle().toString());
    }

    @Test
    public void saveWithStorageWritesJpegAndOpensShare() throws Exception {
        // With permission already granted, the click is expected to save at once, with no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.btnSave).performClick();
        assertSaved();
    }

    @Test
    public void saveWithoutStorageAsksFirstThenSavesOnceGranted() throws Exception {
        editor.findViewById(R.id.btnSave).performClick();
        // Holds the request code and permissions from the activity's request, reused below to
        // answer it.
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertNull(SavedImage.path);
        // list() is null when the folder does not exist yet; either way nothing may be written
        // before the grant.
        assertTrue(folder.list() == null || folder.list().length == 0);
        // Drops activities started so far, so the getNextStartedActivity in assertSaved sees only
        // the launch that follows the grant.
        shadowOf(editor).clearNextStartedActivities();

        // Calls the callback directly with the same code, as the system would after the user
        // allows access.
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertSaved();
    }

    /**
     * Passes only if the file at SavedImage.path sits in the expected folder, starts with the JPEG
     * start marker 0xFF 0xD8, and ShareActivity is the next activity started.
     */
    private void assertSaved() throws Exception {
        File saved = new File(SavedImage.path);
        assertEquals(folder, saved.getParentFile());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            // read returns the count of bytes read, so 2 proves the file holds at least the
            // two-byte marker.
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
