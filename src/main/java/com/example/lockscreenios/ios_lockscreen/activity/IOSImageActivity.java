/*
 * Shows the images of one folder in a grid and sends a tapped image to the uCrop screen. A
 * successful crop is passed on to IOSPreviewActivity. The folder comes from the "rootpos" extra,
 * an index into ImageStorage.folderCache, which IOSFolderActivity sets before starting this
 * screen. The adapter reads that shared list on every call instead of keeping a copy. A tap turns
 * the file path into a FileProvider URI, and startCrop packs the uCrop options and starts it with
 * request code 69. onActivityResult checks that the output opens, then stores it in
 * CropResultHolder and AppConfig and opens the preview.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import common.ActivityHelper;
import common.BaseActivity;
import app.ios.utils.ImageStorage;
import app.lockscreen.player.AppConfig;
import app.lockscreen.player.CropResultHolder;

import com.appsstudio.lockscreen.inotify.R;
import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;

public class IOSImageActivity extends BaseActivity {

    public static String storageDir;
    public GridView gridView;
    public ImageAdapter imageAdapter;
    public ImageView backButton;
    /**
     * Index into ImageStorage.folderCache taken from the "rootpos" extra, 0 when the extra is
     * absent.
     */
    public int rootPosition;
    public TextView titleText;
    public int spacing = 5;
    public String folderName;

    public class ImageAdapter extends BaseAdapter {
        /**
         * Every adapter method resolves images through this index at call time.
         */
        public int folderPosition;
        public LayoutInflater inflater;

        public class ImageViewHolder {
            public ImageView imageView;
        }

        public ImageAdapter(int folderPosition) {
            this.folderPosition = folderPosition;
            this.inflater = LayoutInflater.from(IOSImageActivity.this);
        }

        @Override
        public int getCount() {
            return ImageStorage.folderCache.get(this.folderPosition).images.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return ImageStorage.folderCache.get(this.folderPosition).images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("WrongConstant")
        public View getView(final int position, View view, ViewGroup parent) {
            ImageViewHolder imageViewHolder;
            if (view == null) {
                view = this.inflater.inflate(R.layout.image_raw, parent, false);
                imageViewHolder = new ImageViewHolder();
                imageViewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);
                view.setTag(imageViewHolder);
            } else {
                imageViewHolder = (ImageViewHolder) view.getTag();
            }
            try {
                // With the activity as context, Glide ties the load to this screen's lifecycle.
                Glide.with(IOSImageActivity.this).asBitmap()
                        .load(ImageStorage.folderCache.get(this.folderPosition).images.get(position).imagePath)
                        .into(imageViewHolder.imageView);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The path is read again at click time from the shared cache, not
                            // captured when the row was drawn.
                            String absolutePath = ImageStorage.folderCache.get(IOSImageActivity.ImageAdapter.this.folderPosition).images
                                    .get(position).imagePath;
                            StringBuilder sb = new StringBuilder();
                            // The authority is the package name plus ".provider", so package
                            // "com.x.y" gives "com.x.y.provider". getUriForFile throws for a file
                            // outside the provider's configured paths, and the catch below then
                            // makes the tap do nothing.
                            sb.append(IOSImageActivity.this.getPackageName());
                            sb.append(".provider");
                            startCrop(IOSImageActivity.this, FileProvider.getUriForFile(IOSImageActivity.this,
                                    sb.toString(), new File(absolutePath)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Builds the extras that uCrop reads: input and output URIs, toolbar and control colors,
     * free-style cropping, an aspect ratio equal to the screen's, and a maximum output size. It
     * then starts UCropActivity for a result.
     */
    public static void startCrop(IOSImageActivity activity, Uri uri) {
        Display defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Screen size in pixels. For example, 1080 by 2340 sets a starting crop ratio of
        // 1080:2340.
        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();
        File dir = new File(storageDir + "/SampleCropImage");
        dir.mkdirs();
        // The crop is always written to the same "SampleCropImage" file in the app's cache
        // directory, so each new crop replaces the previous one.
        Uri fromFile = Uri.fromFile(new File(activity.getCacheDir(), "SampleCropImage"));
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", uri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", fromFile);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(activity, R.color.background_commomn));
        bundle2.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(activity, R.color.background_commomn));
        bundle2.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor",
                ContextCompat.getColor(activity, R.color.white));
        bundle2.putInt("com.yalantis.ucrop.UcropColorControlsWidgetActive",
                ContextCompat.getColor(activity, R.color.white));
        bundle2.putBoolean("com.yalantis.ucrop.FreeStyleCrop", true);
        // The color and crop-mode options are built in a separate bundle and merged into the main
        // extras, so uCrop sees one flat set of keys.
        bundle.putAll(bundle2);
        // The aspect ratio takes the raw width and height, before the minimum of 10 below is
        // applied.
        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", width);
        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", height);
        // The maximum output size is held to at least 10 on each side. A width of 0 still gives
        // MaxSizeX 10.
        if (height < 10) {
            height = 10;
        }
        bundle.putInt("com.yalantis.ucrop.MaxSizeX", width < 10 ? 10 : width);
        bundle.putInt("com.yalantis.ucrop.MaxSizeY", height);
        intent.setClass(activity, UCropActivity.class);
        intent.putExtras(bundle);
        // 69 is the request code checked in onActivityResult, and it matches uCrop's own
        // UCrop.REQUEST_CROP.
        activity.startActivityForResult(intent, 69);
    }

    @Override // android.app.Activity
    @SuppressLint("MissingSuperCall")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream inputStream;
        // Continues only for a crop started by startCrop (code 69) that finished with RESULT_OK
        // and returned data.
        if (requestCode == 69 && data != null && resultCode == RESULT_OK) {
            try {
                // Opening and closing the output stream only checks that the cropped file can be
                // read. Any failure sets the stream to null, and the steps below are skipped.
                inputStream = getContentResolver().openInputStream((Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri"));
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                inputStream = null;
            }
            if (inputStream != null) {
                CropResultHolder.croppedImageUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
                ((Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri")).toString();
                // The preview receives the output URI as a string through both AppConfig.croppedImage
                // and the "Galleryimage" extra. CropResultHolder keeps it as a Uri.
                AppConfig.croppedImage = ((Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri")).toString();
                Intent previewIntent = new Intent(this, IOSPreviewActivity.class);
                previewIntent.putExtra("Galleryimage", AppConfig.croppedImage);
                startActivity(previewIntent);
            }
        }
        // 96 is uCrop's error result code. This check is separate from the request code test
        // above, and the toast adds the error message when the extra carries one.
        if (resultCode == 96) {
            Throwable th = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            Toast.makeText(this, "Could not crop the image" + (th != null ? ": " + th.getMessage() : ""), Toast.LENGTH_LONG).show();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ios_image_list);
        ActivityHelper.init(this);
        this.backButton = (ImageView) findViewById(R.id.imgback);
        this.titleText = (TextView) findViewById(R.id.texttitle);
        // This index must match the folder list that IOSFolderActivity stored in
        // ImageStorage.folderCache before starting this screen.
        this.rootPosition = getIntent().getIntExtra("rootpos", 0);
        this.folderName = getIntent().getStringExtra("foldername");
        this.titleText.setText(this.folderName);
        this.gridView = (GridView) findViewById(R.id.gallery_recyclerView);
        this.gridView.setHorizontalSpacing(this.spacing);
        this.gridView.setVerticalSpacing(this.spacing);
        // The adapter is bound to one folder index for the life of this screen.
        this.imageAdapter = new ImageAdapter(this.rootPosition);
        this.gridView.setAdapter(this.imageAdapter);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
