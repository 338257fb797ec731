/*
 * Checks FontChooserDialog under Robolectric with native graphics, so typefaces and layout behave
 * as they would on a device. One test shows that the category type, matched without regard to
 * case, picks the Hindi, Gujarati or English font-name array, with English used for null. The
 * other test shows the dialog and checks its title, one row per name, and a radio button checked
 * only on the current font. It also checks that only .ttf names get their own face, and that
 * tapping a row reports its index and name and dismisses the dialog.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmetra.jinka.sayri.AppContent.Classes.OnValueSelectedListener;
import com.obmetra.jinka.sayri.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontChooserDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Starting at -1 and null lets an assertion show whether the listener ran at all.
     */
    private int chosenIndex = -1;
    private String chosenName;
    private final OnValueSelectedListener listener = new OnValueSelectedListener() {
        @Override
        public void onValueSelected(int pickerId, String newValue) {
            chosenIndex = pickerId;
            chosenName = newValue;
        }
    };

    @Test
    public void typeChoosesTheFontNames() {
        String[] hindi = activity.getResources().getStringArray(R.array.hindi_family_names);
        String[] gujarati = activity.getResources().getStringArray(R.array.gujarati_family_names);
        String[] english = activity.getResources().getStringArray(R.array.english_family_names);
        // Upper-case HINDI_CAT still selects the Hindi list.
        assertEquals(Arrays.asList(hindi), new FontChooserDialog(activity, null, "HINDI_CAT", listener).fontNames);
        assertEquals(Arrays.asList(gujarati), new FontChooserDialog(activity, null, "gujarati_cat", listener).fontNames);
        // A null type falls back to the English list.
        assertEquals(Arrays.asList(english), new FontChooserDialog(activity, null, null, listener).fontNames);
    }

    @Test
    public void listsFacesChecksCurrentAndTapReportsChoice() {
        String[] names = activity.getResources().getStringArray(R.array.english_family_names);
        FontChooserDialog dialog = new FontChooserDialog(activity, names[1], "english_cat", listener);
        dialog.show();
        // Idling the main looper lets the RecyclerView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Select Font", ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = dialog.findViewById(R.id.rvDialog);
        // getChildCount counts only laid-out rows, so every name must have been laid out.
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.txtName);
            assertEquals(names[i], name.getText().toString());
            assertEquals(i == 1, ((RadioButton) row.findViewById(R.id.radioButton)).isChecked());
            // Files from assets/fonts get their own face; the provider's families are absent here.
            assertEquals(names[i].endsWith(".ttf"), name.getTypeface() != null && !Typeface.DEFAULT.equals(name.getTypeface()));
        }
        // Guards against rows 0 and 1 sharing a single face.
        assertNotEquals(list.getChildAt(0).<TextView>findViewById(R.id.txtName).getTypeface(),
                list.getChildAt(1).<TextView>findViewById(R.id.txtName).getTypeface());

        View row = list.getChildAt(2);
        // The tap aims at the centre of the third row, in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at the same point make a click, not a long press or a
        // scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(2, chosenIndex);
        assertEquals(names[2], chosenName);
        assertFalse(dialog.isShowing());
    }
}
