/*
 * Helpers for capturing and sharing. They provide a file path for a new photo, a downloadable-font
 * request, and ACTION_SEND intents for an image or for text. Both share methods follow one
 * pattern. When a package name is given, they aim the intent straight at that app. If no activity
 * there accepts it, they send the same intent through a system chooser with a subject added. With
 * no package, they go to the chooser directly. Shared content always carries a store listing link
 * built from the app's own package name.
 */
package com.obmetra.jinka.sayri.AppContent.Classes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import com.obmetra.jinka.sayri.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareUtils {

    /**
     * Returns only a path and creates no file. The name comes from the local time to the second,
     * as IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second get the same name. Returns
     * null when the folder neither exists nor can be created.
     */
    public static File createImageFile(){
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        File storageDir = new File(Environment.getExternalStorageDirectory()+ "/Photo Pe Shayari Likhe");
        if(!storageDir.exists() && !storageDir.mkdirs()) {
            return null;
        }
        return new File(storageDir,imageFileName);
    }

    /**
     * Asks the Google Play services font provider for fontName with best-effort matching allowed,
     * and checks the provider against the certificate array resource; the outcome is delivered to
     * fontRequestCallback, and handler is passed through to FontsContractCompat.
     */
    public static void requestFont(Context context, String fontName, FontsContractCompat.FontRequestCallback fontRequestCallback, Handler handler) {

        QueryBuilder queryBuilder = new QueryBuilder(fontName);
        queryBuilder.withBestEffort(true);
        String query = queryBuilder.build();

        FontsContractCompat.requestFont(
                context, new FontRequest(
                        "com.google.android.gms.fonts",
                        "com.google.android.gms",
                        query,
                        R.array.com_google_android_gms_fonts_certs
                ),
                fontRequestCallback,
                handler
        );
    }

    public static void shareImage(Context context, String packageName, Uri imageUri){
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT,context.getResources().getString(R.string.app_name)+ " Create By : https://play.google.com/store/apps/details?id=" + context.getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (packageName != null) {
            try {
                intent.setPackage(packageName);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Reached when no activity in packageName accepts the intent; the same intent,
                // with a subject added, is then passed to a chooser.
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Subject Here");
                context.startActivity(Intent.createChooser(intent, "Share On :)"));
            }
        }else {
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Subject Here");
            context.startActivity(Intent.createChooser(intent, "Share On :)"));
        }
    }

    /**
     * text must not be null. It is trimmed and placed after the store link, with a blank
     * line between them.
     */
    public static void shareText(Context context, String packageName, String text) {

        // No FLAG_ACTIVITY_NEW_TASK is set here, unlike shareImage, so this needs an Activity
        // context to start the share.
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        Bundle bundle = new Bundle();
        share.setType("text/plain");
        bundle.putString(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "\n\n" + text.trim());
        share.putExtras(bundle);

        if (packageName != null) {
            try {
                share.setPackage(packageName);
                context.startActivity(share);
            } catch (ActivityNotFoundException e) {
                share.putExtra(android.content.Intent.EXTRA_SUBJECT,"Subject Here");
                context.startActivity(Intent.createChooser(share, "Share On :)"));
            }
        }else {
            share.putExtra(android.content.Intent.EXTRA_SUBJECT,"Subject Here");
            context.startActivity(Intent.createChooser(share, "Share On :)"));
        }
    }
}
