/*
 * Lists the categories from the bundled database in a grid and opens one category's shayri list
 * when it is tapped. Each tap first goes through InterstitialAdManager.showAd, and the
 * ShayriListFragment is added only once the ad callback fires; with no ad loaded, that callback
 * runs at once. The back stack drives what is shown: onBackStackChanged hides the grid's
 * ScrollView while any list is on the stack.
 */
package com.obmetra.jinka.sayri.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.obmetra.jinka.sayri.AppContent.Classes.Category;
import com.obmetra.jinka.sayri.AppContent.Classes.NestedGridView;
import com.obmetra.jinka.sayri.AppContent.Classes.ShayriDbHelper;
import com.obmetra.jinka.sayri.R;

import java.util.ArrayList;

import app.fragments.ShayriListFragment;

/**
 * Home screen: the categories of the shipped database in a grid. A tap goes through the
 * interstitial, then shows that category's shayris in place of the grid. Started with
 * "select_shayri", a tapped shayri is handed back to the caller.
 */
public class SecondSplashActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {

    private ScrollView categoriesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splash);
        InterstitialAdManager.getInstance().initialize(this);
        // Passed on to the fragment, which in this mode returns the tapped shayri to the caller
        // instead of asking for a picture.
        final boolean selectShayri = getIntent().getBooleanExtra("select_shayri", false);
        final ArrayList<Category> categories = new ShayriDbHelper(this).getCategories("hindi_cat");
        ArrayList<String> names = new ArrayList<>();
        // names is built in the same order as categories, so one grid position indexes both lists.
        for (Category category : categories) {
            names.add(category.getName());
        }
        categoriesView = findViewById(R.id.svCategories);
        NestedGridView gridView = findViewById(R.id.gvCategories);
        gridView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
                InterstitialAdManager.getInstance().showAd(new AdCallback() {
                    @Override
                    public void onAdClosed() {
                        // The category is looked up only after the ad closes, through the captured
                        // final pos.
                        Category category = categories.get(pos);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, ShayriListFragment.newInstance(category, "hindi_status", selectShayri, category.getName()))
                                .addToBackStack(null)
                                .commit();
                    }
                });
            }
        });
        // Called once directly so the grid's visibility is correct from the start, before any
        // back-stack change has happened.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        onBackStackChanged();
    }

    // The grid shows only while no category's list is open; Back closes the list.
    @Override
    public void onBackStackChanged() {
        boolean listOpen = getSupportFragmentManager().getBackStackEntryCount() > 0;
        categoriesView.setVisibility(listOpen ? View.GONE : View.VISIBLE);
    }
}
