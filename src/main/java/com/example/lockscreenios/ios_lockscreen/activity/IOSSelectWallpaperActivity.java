/*
 * Shows every image stored under the "wallpaper" assets folder in a three-column grid and offers a
 * button that opens IOSFolderActivity for choosing a picture instead. onCreate decodes each asset
 * into a Drawable before the layout is set. It then hands the name list and the drawable list to
 * WallpaperAdapter, with this activity as the adapter's callback.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ActivityHelper;
import common.BaseActivity;
import app.lockscreen.core.ui.adapter.WallpaperAdapter;

import com.appsstudio.lockscreen.inotify.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class IOSSelectWallpaperActivity extends BaseActivity implements WallpaperAdapter.Callback {
    public RecyclerView wallpaperRecycler;
    public WallpaperAdapter wallpaperAdapter;
    public ArrayList<String> wallpaperNames;
    public ArrayList<Drawable> wallpaperDrawables = new ArrayList<>();
    public ImageView backButton, galleryButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If listing the folder throws, this empty array is kept and the grid shows no wallpapers.
        String[] array = new String[0];
        try {
            array = getAssets().list("wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.wallpaperNames = new ArrayList<>(Arrays.asList(array));
        int i;
        for (i = 0; i < this.wallpaperNames.size(); i++) {
            // try-with-resources closes each asset stream after decoding. A file that fails to
            // open is logged and no drawable is added for it.
            try (InputStream stream = getAssets().open("wallpaper/" + wallpaperNames.get(i))) {
                this.wallpaperDrawables.add(Drawable.createFromStream(stream, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // All decoding is done before this call, so the screen appears only after every wallpaper
        // has been loaded.
        setContentView(R.layout.activity_ios_choose_apple_wall);
        
        ActivityHelper.init(this);
        backButton = findViewById(R.id.imgback);
        galleryButton = findViewById(R.id.gallerybtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IOSSelectWallpaperActivity.this, IOSFolderActivity.class);
                // The folder screen is opened through ActivityHelper rather than a plain
                // startActivity.
                ActivityHelper.startActivityWithAd(IOSSelectWallpaperActivity.this,intent);
            }
        });
        // The adapter gets both lists as they stand and this activity as its Callback.
        this.wallpaperAdapter = new WallpaperAdapter(this, this.wallpaperDrawables, this.wallpaperNames);
        this.wallpaperRecycler = findViewById(R.id.wallpaper_recyclerView);
        this.wallpaperRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        this.wallpaperRecycler.setAdapter(this.wallpaperAdapter);
    }
}
