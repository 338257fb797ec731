/*
 * Shows a picked picture with one shayri laid over it and lets the user restyle it, replace it and
 * save the pair. onCreate reads the shayri list, the position, the title and the image URI from
 * the starting intent. onClick sends the three buttons to the font dialog, to a shayri picker
 * started for a result, or to the save path. The save path passes the storage permission check
 * first and may resume in onRequestPermissionsResult. saveImage renders pictureFrame, which holds
 * both the picture and the text, into a JPEG and hands its path to ShareActivity through
 * SavedImage's static field.
 */
package com.obmetra.jinka.sayri.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.provider.FontsContractCompat;

import com.obmetra.jinka.sayri.AppContent.Classes.OnValueSelectedListener;
import com.obmetra.jinka.sayri.AppContent.Classes.PermissionUtils;
import com.obmetra.jinka.sayri.AppContent.Classes.ShareUtils;
import com.obmetra.jinka.sayri.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.fragments.FontChooserDialog;
import photo.editor.core.app.common.SavedImage;

/**
 * Editor: the picked picture with a shayri written over it. Font changes the text's face, Text
 * picks another shayri on the home screen, and Save writes the picture with its text as a JPEG
 * and opens ShareActivity.
 */
public class PictureDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These request codes tell the shayri-picker result and the storage-permission result apart in
     * the two callbacks below.
     */
    private static final int REQUEST_SHAYRI = 1002;
    private static final int REQUEST_STORAGE = 1003;
    private FrameLayout pictureFrame;
    private TextView shayriText;
    /**
     * Holds the font chosen last and is passed back to the dialog so it can mark that entry as
     * current; it is null until the first choice.
     */
    private String fontName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_detail);
        pictureFrame = findViewById(R.id.flPicture);
        shayriText = findViewById(R.id.tvShayri);
        ArrayList<String> shayris = getIntent().getStringArrayListExtra("data");
        // The data list must be present; position picks the starting shayri and defaults to 0.
        shayriText.setText(shayris.get(getIntent().getIntExtra("position", 0)));
        setTitle(getIntent().getStringExtra("category_name"));
        ImageView picture = findViewById(R.id.ivPicture);
        picture.setImageURI((Uri) getIntent().getParcelableExtra("imageUri"));
        findViewById(R.id.btnFont).setOnClickListener(this);
        findViewById(R.id.btnText).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFont:
                // The type string selects the Hindi font names; only the chosen name is used, not
                // pickerId.
                new FontChooserDialog(this, fontName, "hindi_cat", new OnValueSelectedListener() {
                    @Override
                    public void onValueSelected(int pickerId, String newValue) {
                        applyFont(newValue);
                    }
                }).show();
                break;
            case R.id.btnText:
                // In select mode the home screen finishes with the tapped shayri and its category
                // instead of opening an editor, and that result arrives in onActivityResult.
                Intent intent = new Intent(this, SecondSplashActivity.class);
                intent.putExtra("select_shayri", true);
                startActivityForResult(intent, REQUEST_SHAYRI);
                break;
            case R.id.btnSave:
                // Returns true only when every permission is already granted; otherwise the user
                // is asked, and the save is retried from onRequestPermissionsResult.
                if (PermissionUtils.checkAndRequestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE)) {
                    saveImage();
                }
                break;
        }
    }

    // A .ttf name is a file in assets/fonts; any other is asked of the font provider.
    private void applyFont(String name) {
        fontName = name;
        if (name.endsWith(".ttf")) {
            shayriText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + name));
        } else {
            // The provider answers through this Handler, which is created on the thread that
            // handled the click, so the TextView is updated on that thread.
            ShareUtils.requestFont(this, name, new FontsContractCompat.FontRequestCallback() {
                @Override
                public void onTypefaceRetrieved(Typeface typeface) {
                    shayriText.setTypeface(typeface);
                }

                @Override
                public void onTypefaceRequestFailed(int reason) {
                    // On failure the text falls back to the default face.
                    shayriText.setTypeface(null);
                }
            }, new Handler());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current text and title unchanged.
        if (requestCode == REQUEST_SHAYRI && resultCode == RESULT_OK) {
            shayriText.setText(data.getStringExtra("shayri_text"));
            setTitle(data.getStringExtra("category_name"));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as a denial, so nothing is saved.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    // Draws the picture with its text into a JPEG at ShareUtils.createImageFile().
    private void saveImage() {
        File file = ShareUtils.createImageFile();
        if (file != null) {
            // The bitmap takes the frame's laid-out size, so the JPEG matches what is on screen;
            // drawing the frame draws its children, the picture and the text, together.
            Bitmap bitmap = Bitmap.createBitmap(pictureFrame.getWidth(), pictureFrame.getHeight(), Bitmap.Config.ARGB_8888);
            pictureFrame.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // ShareActivity finds the image only through this static field, so it has to be
                // set before the activity is started.
                SavedImage.path = file.getAbsolutePath();
                startActivity(new Intent(this, ShareActivity.class));
                // Returning here skips the failure toast, which is shown after a null file or a
                // write error.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(this, "Image has not been saved.", Toast.LENGTH_LONG).show();
    }
}
