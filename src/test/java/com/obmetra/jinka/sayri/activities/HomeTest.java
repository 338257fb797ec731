/*
 * Drives SecondSplashActivity and its shayri list fragment end to end against the bundled
 * database. setUp runs AsyncTask work inline, so queries finish before the adapter is read.
 * openCategory starts the home screen, taps a grid position, idles the looper so the ad callback
 * and the fragment transaction complete, and keeps the list view. The tests check the grid and
 * list contents and back navigation, the copy and share buttons, and the picture pick that opens
 * PictureDetailActivity. They also cover the result returned in select mode and the column and
 * order used for punjabi_status.
 */
package com.obmetra.jinka.sayri.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obmetra.jinka.sayri.AppContent.Classes.Category;
import com.obmetra.jinka.sayri.AppContent.Classes.ShayriDbHelper;
import com.obmetra.jinka.sayri.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Context context;
    private Activity home;
    private ListView list;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs background tasks on the calling thread, so the loaded rows are in place when the
        // test reads the adapter.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void openCategory(Intent intent, int index) {
        home = Robolectric.buildActivity(SecondSplashActivity.class, intent).setup().get();
        GridView grid = home.findViewById(R.id.gvCategories);
        // No ad is loaded in tests, so the tap reaches the fragment at once; idling then commits
        // the transaction.
        grid.performItemClick(null, index, 0);
        shadowOf(Looper.getMainLooper()).idle();
        list = home.findViewById(R.id.liststatus);
    }

    private ArrayList<String> shown() {
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    @Test
    public void homeListsCategoriesAndTapShowsTheirShayrisUntilBack() {
        ArrayList<Category> categories = new ShayriDbHelper(context).getCategories("hindi_cat");
        openCategory(new Intent(), 1);
        GridView grid = home.findViewById(R.id.gvCategories);
        // The bundled database holds three categories.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(categories.get(1).getName(), grid.getAdapter().getItem(1));
        assertEquals(View.GONE, home.findViewById(R.id.svCategories).getVisibility());
        // Grid position 1 lists the hindi_status rows for category id 2, in the order getStatuses
        // returns them.
        assertEquals(new ShayriDbHelper(context).getStatuses("hindi_status", 2), shown());
        assertEquals(3, shown().size());

        // Back pops the fragment, and onBackStackChanged shows the grid again.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.svCategories).getVisibility());
    }

    @Test
    public void copyAndShareSendTheRowsText() {
        openCategory(new Intent(), 0);
        String item = shown().get(1);
        // getView builds a fresh row for position 1, so its buttons can be clicked without any
        // scrolling.
        View row = list.getAdapter().getView(1, null, list);

        row.findViewById(R.id.imageViewCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(item, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.imageViewShare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a fixed link, a blank line, and then the trimmed shayri.
        assertEquals("https://play.google.com/store/apps/details?id=com.obmetra.jinka.sayri\n\n" + item.trim(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tapAsksForPictureThenOpensEditorWithTappedShayri() {
        openCategory(new Intent(), 2);
        // In normal mode a tap first asks for an image with ACTION_PICK.
        list.performItemClick(null, 1, 0);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picked URI, the tapped position and the whole list all travel to the editor.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(shown(), editor.getStringArrayListExtra("data"));
        assertEquals(1, editor.getIntExtra("position", -1));
        assertEquals(new ShayriDbHelper(context).getCategories("hindi_cat").get(2).getName(), editor.getStringExtra("category_name"));
        assertEquals(picture, editor.getParcelableExtra("imageUri"));
    }

    @Test
    public void selectModeReturnsTappedShayriAndCategory() {
        openCategory(new Intent().putExtra("select_shayri", true), 0);
        // With select_shayri set, the tap finishes the home screen with RESULT_OK, the shayri text
        // and the category name.
        list.performItemClick(null, 2, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
        assertEquals(shown().get(2), shadowOf(home).getResultIntent().getStringExtra("shayri_text"));
        assertEquals(new ShayriDbHelper(context).getCategories("hindi_cat").get(0).getName(),
                shadowOf(home).getResultIntent().getStringExtra("category_name"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void punjabiStatusesComeFromTheMessageColumn() {
        ShayriDbHelper helper = new ShayriDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A hand-made punjabi_status table with a message column; the row for id 6 must be left
        // out.
        db.execSQL("CREATE TABLE punjabi_status (cat_id INTEGER, message TEXT)");
        db.execSQL("INSERT INTO punjabi_status VALUES (5, 'a'), (5, 'c'), (5, 'b'), (6, 'd')");
        db.close();
        // The rows were inserted as a, c, b and come back as c, b, a: message text in descending
        // order, not insertion order.
        assertEquals(Arrays.asList("c", "b", "a"), helper.getStatuses("punjabi_status", 5));
    }
}
