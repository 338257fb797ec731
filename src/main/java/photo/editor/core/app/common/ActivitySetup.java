package photo.editor.core.app.common;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Setup shared by screens that carry their own controls: called after setContentView, it hides the
 * action bar.
 */
public class ActivitySetup {

    public static void apply(AppCompatActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
