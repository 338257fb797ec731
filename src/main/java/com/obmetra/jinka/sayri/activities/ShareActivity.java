/*
 * Shows the image saved at SavedImage.path under a banner ad, fills a progress bar up to a saved
 * message, and lets the user share the file. Each share icon builds a send intent carrying the
 * image and a store link, either pinned to one app package or, for the more icon, handed to
 * ShareUtils. Back and home both lead to SecondSplashActivity, but back clears the task first.
 */
package com.obmetra.jinka.sayri.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obmetra.jinka.sayri.AppContent.Classes.ShareUtils;
import com.obmetra.jinka.sayri.R;

import java.io.File;

import photo.editor.core.app.common.ActivitySetup;
import photo.editor.core.app.common.SavedImage;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Rebuilt on every click, so a package set for one target does not carry over to the next.
     */
    Intent shareIntent;
    private String imageUri;
    private ImageView ivMore;
    private ImageView ivInsta;
    private ImageView ivWhatsapp;
    private ImageView mainShareImage ;
    private ImageView ivFacebook ;
    private ImageView ivTwitter;
    private ImageView icHome;
    private ProgressBar progressBar;
    /**
     * Counts from 0 to 100 and is never reset, so the animation runs only once per activity.
     */
    private int progress=0;
    private TextView txtSave;

    /**
     * Created when the activity is constructed on the main thread, so posted runnables update
     * views there.
     */
    private Handler handler = new Handler();

    private void loadBannerAd() {
        AdView mAdView = findViewById(R.id.adViewbannshyare);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initViews() {
        progressBar=findViewById(R.id.progressBar);
        txtSave = findViewById(R.id.txt_save);

        ivMore=findViewById(R.id.ivMore);
        ivMore.setOnClickListener(this);
        ivFacebook=findViewById(R.id.ivFacebook);
        ivFacebook.setOnClickListener(this);
        ivTwitter=findViewById(R.id.ivTwitter);
        ivTwitter.setOnClickListener(this);
        ivInsta=findViewById(R.id.ivInsta);
        ivInsta.setOnClickListener(this);
        ivWhatsapp=findViewById(R.id.ivWhatsapp);
        ivWhatsapp.setOnClickListener(this);
        startProgressAnimation();
    }

    // Fills the progress bar step by step, then shows the saved message
    private void startProgressAnimation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 100 steps with a 30 ms sleep each fill the bar in about three seconds.
                while(progress<100){
                    progress++;
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Views may only be touched on the main thread; the runnable reads progress
                    // when it runs, so it may show a later value than the one just set.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            // The last post happens after progress reaches 100, so this branch
                            // runs at least once.
                            if(progress==100){
                                txtSave.setText(null);
                                txtSave.setText("Image Has Been Saved.");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), SecondSplashActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task, so nothing remains
        // under the target.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View v) {
        shareIntent=new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name)+" Create By : "+"https://play.google.com/store/apps/details?id="+getPackageName());
        // API 23 and later get a content URI from the FileProvider registered under the package
        // name plus .provider; older versions get a plain file URI.
        Uri shareUri= Build.VERSION.SDK_INT>=23?FileProvider.getUriForFile(this,getPackageName()+".provider",new File(SavedImage.path)):Uri.fromFile(new File(SavedImage.path));
        imageUri=String.valueOf(shareUri);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
        String errorShare="doesn't installed";
        switch (v.getId())
        {
            // Each named case pins the intent to one app package; if that app is missing,
            // startActivity throws and a toast reports it.
            case R.id.ivFacebook:
                try{
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                }
                catch (Exception fe)
                {
                    Toast.makeText(this, "Facebook "+errorShare, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivTwitter:
                try{
                    shareIntent.setPackage("com.twitter.android");
                    startActivity(shareIntent);
                }
                catch (Exception twe)
                {
                    Toast.makeText(this, "Twitter "+errorShare, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ivInsta:
                try{
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                }
                catch (Exception ne)
                {
                    Toast.makeText(this, "Instagram "+errorShare, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ivWhatsapp:
                try{
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                }
                catch (Exception we)
                {
                    Toast.makeText(this, "WhatsApp "+errorShare, Toast.LENGTH_LONG).show();
                }
                break;

            // Passes the same URI to ShareUtils instead of the intent built above.
            case R.id.ivMore:
                ShareUtils.shareImage(this,null,Uri.parse(imageUri));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ActivitySetup.apply(this);
        loadBannerAd();
        icHome=findViewById(R.id.icHome);
        initViews();
        mainShareImage=findViewById(R.id.main_share_image);
        imageUri = SavedImage.path;
        mainShareImage.setImageURI(Uri.parse(imageUri));
        // An empty VM policy replaces the current one, so no StrictMode VM checks, including file
        // URI exposure, apply for the rest of the process.
        StrictMode.VmPolicy.Builder builder = new      StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        icHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, this keeps the rest of the task and only finishes this screen.
                Intent homePress=new Intent(getApplicationContext(),SecondSplashActivity.class);
                startActivity(homePress);
                finish();
            }
        });
    }
}
