/*
 * Supplies the twelve cells of a passcode grid to an AbsListView-based grid. getCount fixes the
 * size, getItem and getItemId simply echo the position, and getView builds or reuses one ImageView
 * per cell from KEY_IMAGES. Every cell shares one touch listener, so that listener can tell keys
 * apart only by the tag set in getView.
 */
package app.lock.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appsstudio.lockscreen.inotify.R;

/**
 * Keys of the lock screen's passcode grid, three per row. Positions 0-8 show 1-9, position 10
 * shows 0, and positions 9 and 11 are empty and invisible. Each key's tag is its position, which
 * the touch listener reads.
 */
public class PassCodeAdapter extends BaseAdapter {
    /**
     * Must equal KEY_IMAGES.length, because getView indexes that array by position.
     */
    public static final int KEY_COUNT = 12;

    /**
     * Key image for each position; 0 marks an empty cell.
     */
    public static final int[] KEY_IMAGES = {
            R.drawable.ic_number_1, R.drawable.ic_number_2, R.drawable.ic_number_3,
            R.drawable.ic_number_4, R.drawable.ic_number_5, R.drawable.ic_number_6,
            R.drawable.ic_number_7, R.drawable.ic_number_8, R.drawable.ic_number_9,
            0, R.drawable.ic_number_0, 0};

    public Context context;
    public View.OnTouchListener touchListener;

    public PassCodeAdapter(Context context, View.OnTouchListener touchListener) {
        this.context = context;
        this.touchListener = touchListener;
    }

    @Override
    public int getCount() {
        return KEY_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell already has its layout params and scaling. The tag, listener, image and
        // visibility are set again below because a reused view may still carry another position's
        // values.
        ImageView key = (ImageView) convertView;
        if (key == null) {
            key = new ImageView(context);
            key.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            key.setAdjustViewBounds(true);
            key.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        key.setTag(position);
        key.setOnTouchListener(touchListener);
        // INVISIBLE rather than GONE keeps the empty cell's space, so position 10 (the 0 key)
        // stays in the middle column of the last row.
        if (KEY_IMAGES[position] == 0) {
            key.setImageDrawable(null);
            key.setVisibility(View.INVISIBLE);
        } else {
            key.setImageResource(KEY_IMAGES[position]);
            key.setVisibility(View.VISIBLE);
        }
        return key;
    }
}
