/*
 * Shows a flat list of NotificationItem rows in a RecyclerView, where each item's header flag
 * picks one of two layouts: a category header or a notification card. Tapping a card's view action
 * hands the item key to the ResultCallback with true, and tapping its foreground does so with
 * false. The delete action and a header's icon ask IOSNotificationService, through startService
 * and a "deletenotification" string-list extra, to remove notifications by key. The items list is
 * read at bind and click time, so replacing it must be followed by a notify call, as RefreshTask
 * does.
 */
package app.lockscreen.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ios.callbacks.ResultCallback;

import com.appsstudio.lockscreen.inotify.R;
import com.example.lockscreenios.ios_lockscreen.service.IOSNotificationService;

import java.util.ArrayList;

/**
 * This adapter will be used for notification
 * will show notification Input
 */
public class NotificationAdapter extends RecyclerView.Adapter {
    public String tag = "LockHomeRecycleAdapter";

    public ArrayList<NotificationItem> items;
    public ResultCallback actionListener;
    public Context context;

    public NotificationAdapter(Context context, ArrayList<NotificationItem> items, ResultCallback actionListener) {
        this.items = items;
        this.context = context;
        context.getResources().getDimensionPixelSize(R.dimen.lock_home_margin_recycleitems);
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        context.getResources().getDimensionPixelSize(R.dimen.lock_home_notification_actionview_width);
        this.actionListener = actionListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type codes match getItemViewType: 1 inflates a notification card, 0 a category header.
        switch (viewType) {
            // notification item
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lockscreen_notification, parent, false);
                return new NotificationViewHolder(view);

            // category header
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lockscreen_categoryitem, parent, false);
                return new CategoryViewHolder(headerView);
        }
        // Not reached for the codes getItemViewType returns, since it only yields 0 or 1.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).header)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.i(tag,"onBindViewHolder");
        final NotificationItem item = items.get(position);
        final boolean header = items.get(position).header;

        if (!header) {

            // The cast holds because a non-header position was given type 1 and so got a
            // NotificationViewHolder.
            final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;

            viewHolder.icon.setImageDrawable(item.icon);
            viewHolder.packageName.setText(item.packageName);
            viewHolder.time.setText(item.time);
            viewHolder.title.setText(item.title);
            viewHolder.content.setText(item.content);
            viewHolder.actionView.findViewById(R.id.lock_home_notification_viewaction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key is looked up again from items at click time, using the position this
                    // row was bound with.
                    actionListener.onResult(items.get(position).key,true);
                }
            });
            viewHolder.actionView.findViewById(R.id.lock_home_notification_deleteaction).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(context, IOSNotificationService.class);
                    // The service takes a list of keys, so a single delete still sends a
                    // one-element list.
                    final ArrayList<String> dismisskey = new ArrayList<>();
                    dismisskey.add(items.get(position).key);
                    intent.putStringArrayListExtra("deletenotification", dismisskey);
                    context.startService(intent);
                }
            });
            viewHolder.foregroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onResult(items.get(position).key,false);
                }
            });
            // Returning here keeps the header binding below from running on notification cards.
            return;
        }

        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

        // Header rows bind the category name and icon; the header's own empty key is never sent.
        categoryViewHolder.categoryName.setText(item.category);
        categoryViewHolder.categoryIcon.setImageDrawable(item.icon);
        categoryViewHolder.categoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss all notifications up to the next category header
                final ArrayList<String> dismisskey = new ArrayList<>();
                // Collects the keys of items after this header until the next header or the end.
                // With [header A, n1, n2, header B, n3], tapping A at position 0 checks 1 and 2,
                // stops at 3 and sends the keys of n1 and n2. A header followed directly by
                // another header, or by nothing, sends an empty list.
                int index = position ;
                while((++index) < items.size() && !items.get(index).header) {
                    dismisskey.add(items.get(index).key);
                }
                Intent intent = new Intent(context, IOSNotificationService.class);
                intent.putStringArrayListExtra("deletenotification", dismisskey);
                context.startService(intent);
            }
        });
    }

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView packageName;
        public TextView time;
        public TextView title;
        public TextView content;
        public View actionView;
        public View foregroundView;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.lockscreen_itemIcon);
            packageName = (TextView) itemView.findViewById(R.id.lockscreen_itempackagename);
            time = (TextView) itemView.findViewById(R.id.lockscreen_itemtimeeslap);
            title = (TextView) itemView.findViewById(R.id.lockscreen_itemtitle);
            content = (TextView) itemView.findViewById(R.id.lockscreen_itemcontent);
            actionView = itemView.findViewById(R.id.lockscreen_notification_action);
            foregroundView = itemView.findViewById(R.id.lockscreen_notification_forcegroundview);
            // Makes the card body take taps so the click listener set in onBindViewHolder fires.
            foregroundView.setClickable(true);
        }

    }

    /**
     * Holds the category label and icon button; the button's listener is set on each bind.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView categoryName ;
        public ImageButton categoryIcon;

        public CategoryViewHolder(View itemView){
            super(itemView);
            categoryName = (TextView) itemView.findViewById(R.id.lockscreen_category_text);
            categoryIcon = (ImageButton) itemView.findViewById(R.id.lockscreen_category_icon);

        }
    }


}
