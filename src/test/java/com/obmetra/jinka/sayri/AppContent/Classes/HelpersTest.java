/*
 * Exercises small helpers under Robolectric: PermissionUtils, PrefsUtils,
 * ShareUtils.createImageFile and NestedGridView. The permission tests show that an empty list or
 * an all-granted list returns true with no request, and that only the missing permissions are
 * requested, under the given code. When a rationale is due, a dialog appears first, and its
 * positive button then requests the list. The remaining tests cover a preference int that reads 0
 * until set, the image file's folder and timestamped name, and a grid that measures its full
 * height.
 */
package com.obmetra.jinka.sayri.AppContent.Classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Index 0 is write and index 1 is read; the tests grant them one at a time.
     */
    private final String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void permissionsGrantedPassOtherwiseOnlyMissingAreRequested() {
        assertTrue(PermissionUtils.checkAndRequestPermissions(activity, new String[0], 7));
        shadowOf(activity.getApplication()).grantPermissions(storage[1]);
        // With read already granted, only write is missing, so it alone is requested, and false
        // tells the caller to wait for the answer.
        assertFalse(PermissionUtils.checkAndRequestPermissions(activity, storage, 7));
        assertArrayEquals(new String[]{storage[0]}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        ShadowActivity.PermissionsRequest last = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(storage[0]);
        assertTrue(PermissionUtils.checkAndRequestPermissions(activity, storage, 7));
        // assertSame shows that no new request was made once both permissions were granted.
        assertSame(last, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rationaleAsksFirstAndRequestsOnYes() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // While a rationale is due, nothing is requested until the user answers the dialog.
        assertFalse(PermissionUtils.checkAndRequestPermissions(activity, storage, 9));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither permission is granted in this test, so after Yes both are requested.
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void prefIntIsZeroUntilSet() {
        assertEquals(0, PrefsUtils.getPrefInt(activity, "count"));
        // The value is written straight into the preferences file that PrefsUtils reads, which
        // pins down the file and key it uses.
        activity.getSharedPreferences("BahubaliVideosongs", Context.MODE_PRIVATE).edit().putInt("count", 4).commit();
        assertEquals(4, PrefsUtils.getPrefInt(activity, "count"));
    }

    @Test
    public void imageFileIsNamedInItsFolderOrNullWithoutOne() throws Exception {
        File file = ShareUtils.createImageFile();
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Pe Shayari Likhe");
        assertEquals(folder, file.getParentFile());
        assertTrue(folder.isDirectory());
        // createImageFile only names the file; the caller creates it by writing to it.
        assertFalse(file.exists());
        // The name is IMG_, eight digits, an underscore, six digits and .jpg.
        assertTrue(file.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

        assertTrue(folder.delete());
        assertTrue(folder.getParentFile().delete());
        // Replacing the parent folder with a plain file makes the image folder impossible to
        // create, and createImageFile then returns null.
        assertTrue(folder.getParentFile().createNewFile());
        assertNull(ShareUtils.createImageFile());
    }

    @Test
    public void nestedGridMeasuresAllRows() {
        GridView plain = new GridView(activity);
        NestedGridView nested = new NestedGridView(activity);
        for (GridView grid : new GridView[]{plain, nested}) {
            grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(6, "row")));
            grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        // Under an unspecified height a plain GridView measures one row, so the nested grid must
        // measure six rows' worth.
        assertEquals(6 * plain.getMeasuredHeight(), nested.getMeasuredHeight());
    }
}
