/*
 * Shows a dialog listing font family names, each drawn in its own typeface, and reports the tapped
 * row to an OnValueSelectedListener. The constructor picks one string-array resource by category
 * type. onCreate builds a RecyclerView with a FontAdapter. The adapter loads names ending in
 * ".ttf" from assets and requests other names through ShareUtils.requestFont, using a background
 * "fonts" HandlerThread that starts on first need. Loaded faces are cached by position in a list
 * that parallels fontNames. onStop quits that thread and clears the handler so a later showing
 * starts a new one.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.provider.FontsContractCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obmetra.jinka.sayri.AppContent.Classes.OnValueSelectedListener;
import com.obmetra.jinka.sayri.AppContent.Classes.RecyclerClickListener;
import com.obmetra.jinka.sayri.AppContent.Classes.RecyclerTouchListener;
import com.obmetra.jinka.sayri.AppContent.Classes.ShareUtils;
import com.obmetra.jinka.sayri.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FontChooserDialog extends Dialog implements RecyclerClickListener {


    Context context;
    OnValueSelectedListener listener;
    /**
     * Filled once in the constructor. Its positions index both this list and the adapter's
     * typefaces list, so the two must stay the same length.
     */
    List<String> fontNames = new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Compared with equals against each row's name to decide which radio button is checked; when
     * null, no row is checked.
     */
    String selectedFont;

    public FontChooserDialog(Context context, String selectedfont, String type, OnValueSelectedListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.listener = listener;
        selectedFont = selectedfont;
        // The type match ignores case. Any other value, including null, falls through to the
        // English array.
        if ("gujarati_cat".equalsIgnoreCase(type)) {
            fontNames.addAll(Arrays.asList(context.getResources().getStringArray(R.array.gujarati_family_names)));
        } else if ("hindi_cat".equalsIgnoreCase(type)) {
            fontNames.addAll(Arrays.asList(context.getResources().getStringArray(R.array.hindi_family_names)));
        } else {
            fontNames.addAll(Arrays.asList(context.getResources().getStringArray(R.array.english_family_names)));
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        dismiss();
        // The listener gets both the index and the name. For example, tapping row 2 passes 2 and
        // fontNames.get(2).
        listener.onValueSelected(position, fontNames.get(position));
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.single_choice_dialog_view);
        TextView title = findViewById(R.id.txtTitle);
        title.setText(R.string.select_font_format);
        recyclerView = findViewById(R.id.rvDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new FontAdapter(context));
        // This dialog is passed as the RecyclerClickListener, so onItemClick above receives the
        // row taps.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, recyclerView, this));

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing ends the "fonts" thread; the adapter starts another if the dialog shows again.
        FontAdapter adapter = (FontAdapter) recyclerView.getAdapter();
        // Still null if no bound row needed a downloadable font, since getWorkerHandler is the
        // only place that creates it.
        if (adapter.handler != null) {
            adapter.handler.getLooper().quitSafely();
            adapter.handler = null;
        }
    }

    public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

        public class FontViewHolder extends RecyclerView.ViewHolder {

            public RadioButton radioButton;
            public TextView nameView;

            public FontViewHolder(View view) {
                super(view);
                this.nameView = view.findViewById(R.id.txtName);
                this.radioButton = view.findViewById(R.id.radioButton);
            }


        }

        Context context;
        /**
         * Created lazily by getWorkerHandler and cleared by the outer dialog's onStop. One thread
         * serves every font request until then.
         */
        private Handler handler = null;
        List<Typeface> typefaces;

        public FontAdapter(Context context) {
            this.context = context;
            // There is one null slot per font name, so get(position) and set(position) in
            // onBindViewHolder stay in range. A null slot means the typeface is not loaded yet.
            typefaces = new ArrayList<>();
            for (int i = 0; i < fontNames.size(); i++) {
                typefaces.add(null);
            }
        }

        // Background handler on which downloadable fonts are requested
        private Handler getWorkerHandler() {
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread("fonts");
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper());
            }
            return handler;
        }

        @Override
        public int getItemCount() {
            return fontNames.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void onBindViewHolder(final FontViewHolder fontViewHolder, final int position) {
            String name = fontNames.get(position);
            fontViewHolder.radioButton.setVisibility(View.VISIBLE);
            fontViewHolder.nameView.setText(name);
            // Every name is drawn in the same grey, whether or not it is selected.
            fontViewHolder.nameView.setTextColor(Color.parseColor("#808080"));
            Typeface typeface = typefaces.get(position);

            if (typeface == null) {
                // Asset fonts load synchronously from the fonts/ folder and are cached at once.
                // For example, "abc.ttf" is read from "fonts/abc.ttf".
                if (name.endsWith(".ttf")) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
                    typefaces.set(position, typeface);
                    fontViewHolder.nameView.setTypeface(typeface);
                } else {
                    // Any other name is requested asynchronously, with the worker handler passed
                    // along. Until a face arrives, each new bind of this row issues another
                    // request.
                    ShareUtils.requestFont(context, name, new FontsContractCompat.FontRequestCallback() {
                        @Override
                        public void onTypefaceRetrieved(Typeface typeface) {
                            // A holder recycled for another row meanwhile keeps that row's face.
                            if (fontViewHolder.getAdapterPosition() == position)
                                fontViewHolder.nameView.setTypeface(typeface);
                            // The face is cached even when the holder now shows another row, so
                            // the next bind of this position uses it without a new request.
                            typefaces.set(position, typeface);
                        }

                        @Override
                        public void onTypefaceRequestFailed(int reason) {
                            // On failure the cache slot stays null, so a later bind retries. A
                            // holder still showing this row falls back to the default face.
                            if (fontViewHolder.getAdapterPosition() == position)
                                fontViewHolder.nameView.setTypeface(null);
                        }
                    }, getWorkerHandler());
                }
            } else {
                fontViewHolder.nameView.setTypeface(typeface);
            }
            // Both branches are needed because holders are reused, and a recycled holder would
            // otherwise keep its previous checked state.
            if (selectedFont != null && selectedFont.equals(name)) {
                fontViewHolder.radioButton.setChecked(true);
            } else {
                fontViewHolder.radioButton.setChecked(false);
            }
        }


        @Override
        public FontViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new FontViewHolder(LayoutInflater.from(context).inflate(R.layout.single_choice_dialog_item, viewGroup, false));
        }

    }

}
