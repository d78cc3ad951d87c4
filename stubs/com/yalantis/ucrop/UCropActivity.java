/*
 * Stand-in for com.yalantis.ucrop.UCropActivity of the uCrop library (not served here). It shows
 * no crop screen: it crops the centre of the input image to the requested aspect ratio, scales
 * it down to the maximum size, writes it as a JPEG and returns, as uCrop does.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the {@code com.yalantis.ucrop.*} extras. It returns RESULT_OK with the output Uri under
 * {@code com.yalantis.ucrop.OutputUri}, or result 96 with the Throwable under
 * {@code com.yalantis.ucrop.Error}.
 */
public class UCropActivity extends Activity {

    private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
    private static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri outputUri = intent.getParcelableExtra(EXTRA_PREFIX + ".OutputUri");
        try {
            crop(intent, outputUri);
            // Only the output Uri is returned here; uCrop also puts the crop's aspect ratio, image
            // width and height, and offsets in the result.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_PREFIX + ".OutputUri", outputUri));
        } catch (Throwable t) {
            setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_PREFIX + ".Error", t));
        }
        finish();
    }

    /**
     * Crops the centre of the input image to AspectRatioX:AspectRatioY (the whole image when no
     * ratio is given), scales it down to fit MaxSizeX x MaxSizeY and writes it to the output Uri.
     */
    private void crop(Intent intent, Uri outputUri) throws IOException {
        Uri inputUri = intent.getParcelableExtra(EXTRA_PREFIX + ".InputUri");
        if (inputUri == null || outputUri == null) {
            throw new IOException("Input and output Uri are required");
        }
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(inputUri)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("Cannot decode " + inputUri);
        }

        int width = source.getWidth();
        int height = source.getHeight();
        float ratioX = intent.getFloatExtra(EXTRA_PREFIX + ".AspectRatioX", 0);
        float ratioY = intent.getFloatExtra(EXTRA_PREFIX + ".AspectRatioY", 0);
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if ((float) width / height > ratio) {
                width = Math.max(1, Math.round(height * ratio));
            } else {
                height = Math.max(1, Math.round(width / ratio));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);

        int maxX = intent.getIntExtra(EXTRA_PREFIX + ".MaxSizeX", 0);
        int maxY = intent.getIntExtra(EXTRA_PREFIX + ".MaxSizeY", 0);
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            float scale = Math.min((float) maxX / width, (float) maxY / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }

        try (OutputStream out = getContentResolver().openOutputStream(outputUri)) {
            // Format and quality are fixed at JPEG and 90 here; uCrop takes both from the
            // compression format and quality in its options, with these as defaults.
            if (out == null || !cropped.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + outputUri);
            }
        }
    }
}
