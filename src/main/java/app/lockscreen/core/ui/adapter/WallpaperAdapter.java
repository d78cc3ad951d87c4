/*
 * Binds a list of drawables to RecyclerView cells inflated from item_wallpaper, and uses the
 * parallel name list only for the preview intent. The two lists are matched by index, so
 * wallpaperNames needs an entry at every index that can be tapped. The item count follows the
 * drawable list alone.
 */
package app.lockscreen.core.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.activity.IOSWallpaperPreviewActivity;

import java.util.ArrayList;

/**
 * Shows the bundled wallpapers, one image per cell. When clickable, a tap opens
 * IOSWallpaperPreviewActivity with the cell's file name in the "image" extra.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {
    public Context context;
    public ArrayList<Drawable> wallpaperDrawables;
    public ArrayList<String> wallpaperNames;
    public boolean clickable;

    /**
     * The three-argument form makes every cell open the preview.
     */
    public WallpaperAdapter(Context context, ArrayList<Drawable> wallpaperDrawables, ArrayList<String> wallpaperNames) {
        this(context, wallpaperDrawables, wallpaperNames, true);
    }

    public WallpaperAdapter(Context context, ArrayList<Drawable> wallpaperDrawables, ArrayList<String> wallpaperNames, boolean clickable) {
        this.context = context;
        this.wallpaperDrawables = wallpaperDrawables;
        this.wallpaperNames = wallpaperNames;
        this.clickable = clickable;
    }

    @Override
    public int getItemCount() {
        return wallpaperDrawables.size();
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, because RecyclerView
        // attaches the item itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, final int position) {
        // The click handler captures the bound position and reads the name only at tap time, so
        // the name list must still hold that index when the tap happens.
        holder.image.setImageDrawable(wallpaperDrawables.get(position));
        if (clickable) {
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, IOSWallpaperPreviewActivity.class);
                    intent.putExtra("image", wallpaperNames.get(position));
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            // The item layout must contain an ImageView with id item_wallpaper_image, or this cast
            // fails.
            image = (ImageView) itemView.findViewById(R.id.item_wallpaper_image);
        }
    }

    /**
     * Implemented by the screen that shows the clickable grid.
     */
    public interface Callback {
    }
}
