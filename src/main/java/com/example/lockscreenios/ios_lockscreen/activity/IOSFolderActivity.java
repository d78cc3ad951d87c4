/*
 * Lists the device's image folders. A CursorLoader queries MediaStore images with the newest
 * first. loadFolders groups the file paths by parent directory, and a grid shows each folder with
 * its first image, name and count. The progress dialog shown in onCreate closes after the first
 * grouping. Tapping a folder stores the whole list in ImageStorage.folderCache and the folder in
 * AppConfig, then opens IOSImageActivity with the folder's index. That screen reads images from
 * the shared cache, so the index only matches this same list.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import common.ActivityHelper;
import common.BaseActivity;
import app.ios.utils.ImageData;
import app.ios.utils.ImageFolder;
import app.ios.utils.ImageStorage;
import app.lockscreen.player.AppConfig;

import com.appsstudio.lockscreen.inotify.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;

public class IOSFolderActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Scratch flag for the folder search inside loadFolders. It is reset for every row.
     */
    public Boolean hasFolder = false;
    /**
     * Folders keep the order in which each is first met in the cursor. Because rows are sorted by
     * date_added descending, the folder with the newest image comes first, and within a folder
     * images run from newest to oldest.
     */
    public ArrayList<ImageFolder> folders = new ArrayList<>();
    public FolderAdapter folderAdapter;
    public ImageView backButton;
    public ProgressDialog loadingDialog;
    public GridView gridView;
    /**
     * Pixel gap used for both the horizontal and vertical grid spacing.
     */
    public int spacing = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ios_image_folder);
        ActivityHelper.init(this);
        // onCreate already runs on the UI thread, so runOnUiThread runs this block immediately and
        // the dialog shows before the loader starts.
        runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                loadingDialog = new ProgressDialog(IOSFolderActivity.this);
                loadingDialog.setMessage("Please Wait");
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
            }
        });
        this.backButton = (ImageView) findViewById(R.id.imgback);

        this.gridView = (GridView) findViewById(R.id.gallery_recyclerView);
        this.gridView.setHorizontalSpacing(this.spacing);
        this.gridView.setVerticalSpacing(this.spacing);
        // Loader id 0 with this activity as callbacks. CursorLoader delivers again when the media
        // store changes, so loadFolders can run more than once and rebuilds everything each time.
        getLoaderManager().initLoader(0, null, this);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public void loadFolders(Cursor cursor) {
        // A new list object is used instead of clearing the old one, so a list already stored in
        // ImageStorage.folderCache by an earlier tap stays unchanged.
        this.folders = new ArrayList<>();
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
        int folderIndex = 0;
        this.hasFolder = false;
        // The loader hands the same cursor again after a rotation, so reading starts before the first row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            try {
                String imagePath = cursor.getString(columnIndexOrThrow);
                // A row with a null path, or a path with no parent, throws here. The catch below
                // skips that row.
                File parentFile = new File(cursor.getString(cursor.getColumnIndexOrThrow("_data"))).getParentFile();
                int index = 0;
                // Linear search for a folder with the same absolute path. hasFolder ends true with
                // folderIndex set to that folder's index, or false after the last mismatch.
                while (true) {
                    if (index >= this.folders.size()) {
                        break;
                    } else if (this.folders.get(index).path.equals(parentFile.getAbsolutePath())) {
                        this.hasFolder = true;
                        folderIndex = index;
                        break;
                    } else {
                        this.hasFolder = false;
                        index++;
                    }
                }
                // Example: rows /a/1.jpg, /b/2.jpg, /a/3.jpg give folders [/a with 1 and 3, /b
                // with 2]. The third row matches index 0 and is appended there.
                if (this.hasFolder.booleanValue()) {
                    ArrayList<ImageData> arrayList = new ArrayList<>();
                    ImageData imageData = new ImageData();
                    imageData.imagePath = imagePath;
                    Boolean.valueOf(false);
                    // The folder's images are copied into a new list with the new image added at
                    // the end, and that list replaces the old one on the folder.
                    arrayList.addAll(this.folders.get(folderIndex).images);
                    arrayList.add(imageData);
                    this.folders.get(folderIndex).images = arrayList;
                } else {
                    ArrayList<ImageData> arrayList2 = new ArrayList<>();
                    ImageData imageData2 = new ImageData();
                    imageData2.imagePath = imagePath;
                    Boolean.valueOf(false);
                    arrayList2.add(imageData2);
                    // A folder is only ever created holding one image, so every folder has at
                    // least one entry for getView to read.
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.path = parentFile.getAbsolutePath();
                    imageFolder.images = arrayList2;
                    this.folders.add(imageFolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new adapter is set on every load so the grid redraws from the rebuilt list.
        this.folderAdapter = new FolderAdapter();
        this.gridView.setAdapter(this.folderAdapter);
        // The null and isShowing checks let later reloads call this after the dialog has already
        // closed.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns all columns, which includes "_data" read in loadFolders. Null
        // selection takes every image.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                "date_added DESC");
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoadFinished(Loader loader, Object obj) {
        loadFolders((Cursor) obj);
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoaderReset(Loader loader) {
    }

    public class FolderAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public FolderAdapter() {
            this.inflater = LayoutInflater.from(IOSFolderActivity.this);
        }

        @Override
        public int getCount() {
            return IOSFolderActivity.this.folders.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            // Returns the position itself. Folder data is read straight from the folders list.
            return Integer.valueOf(position);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("WrongConstant")
        public View getView(final int position, View view, ViewGroup parent) {
            FolderViewHolder folderViewHolder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.item_folder_row, parent, false);
                folderViewHolder = new FolderViewHolder();
                folderViewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);
                folderViewHolder.nameText = (TextView) view.findViewById(R.id.tv_foldername);
                folderViewHolder.countText = (TextView) view.findViewById(R.id.tv_count);
                view.setTag(folderViewHolder);
            } else {
                folderViewHolder = (FolderViewHolder) view.getTag();
            }
            // With the application context, Glide loads are not tied to this activity's lifecycle.
            RequestManager requestManager = Glide.with(IOSFolderActivity.this.getApplicationContext());
            // Index 0 exists because every folder is created with one image, and it is that
            // folder's newest image.
            String firstImagePath = IOSFolderActivity.this.folders.get(position).images.get(0).imagePath;
            requestManager.asBitmap().load(firstImagePath).into(folderViewHolder.imageView);
            Log.e("getView", IOSFolderActivity.this.folders.get(position).images.get(0).imagePath);
            try {
                folderViewHolder.nameText.setText(new File(IOSFolderActivity.this.folders.get(position).path).getName());
                TextView countText = folderViewHolder.countText;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(IOSFolderActivity.this.folders.get(position).images.size());
                // Shows the folder size, for example "12 Photos".
                countText.setText(sb.toString() + " Photos");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View view) {
                        // These shared values are set right before starting the next screen, which
                        // reads its images from ImageStorage.folderCache at the index passed as
                        // "rootpos".
                        AppConfig.folder = new File(IOSFolderActivity.this.folders.get(position).path);
                        AppConfig.folderPosition = position;
                        ImageStorage.folderCache = IOSFolderActivity.this.folders;
                        Intent intent = new Intent(IOSFolderActivity.this, IOSImageActivity.class);
                        intent.putExtra("rootpos", AppConfig.folderPosition);
                        intent.putExtra("foldername", AppConfig.folder.getName());
                        ActivityHelper.startActivityWithAd(IOSFolderActivity.this, intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }

        public class FolderViewHolder {
            public ImageView imageView;
            public TextView countText;
            public TextView nameText;
        }
    }
}
