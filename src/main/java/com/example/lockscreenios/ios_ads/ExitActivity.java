/*
 * Shows the exit confirmation screen. The yes and no views get listener objects built with this
 * activity, and a vertical RecyclerView shows four fixed promoted-app entries through
 * AppListAdapter.
 */
package com.example.lockscreenios.ios_ads;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.ActivityHelper;
import common.AppItem;
import common.AppListAdapter;
import common.BaseActivity;
import common.ExitNoClickListener;
import common.ExitYesClickListener;

import com.appsstudio.lockscreen.inotify.R;

import java.util.ArrayList;

public class ExitActivity extends BaseActivity {

    /**
     * Builds a new list on each call. Each AppItem takes a drawable, a title, a description and a
     * package name, in that order.
     */
    public void setupAppList() {
        ArrayList<AppItem> items = new ArrayList<>();
        items.add(new AppItem(R.drawable.icon1, "Virtual DJ Mixer Player", "Become a headline at your next party using DJ Mixer with Drum pad & Piano tunes.", "com.example.djmusicplayer"));
        items.add(new AppItem(R.drawable.icon2, "Virtual 3D DJ Studio", "Online Music Mixer Player Gives you Chance to Mix Trending Music & Create Track.", "com.example.djstudiomixerplayer"));
        items.add(new AppItem(R.drawable.icon3, "iNotify", "IOS Lock Screen Make Your Phone Looks Like an Real I Phone.", "com.example.ioslockscreen"));
        items.add(new AppItem(R.drawable.icon4, "Meet Me - Live Video Call", "You can Connect with Anyone People in the World with MeetMe Livetalk & Video Call.", "com.example.meetmelivevideocall"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Tells RecyclerView that adapter changes do not alter the view's own size, which lets it
        // skip relayout of the list container.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        AppListAdapter appListAdapter = new AppListAdapter(this, items);
        recyclerView.setAdapter(appListAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // ActivityHelper is initialised with this activity before the exit buttons are wired.
        ActivityHelper.init(this);
        findViewById(R.id.ly_yes).setOnClickListener(new ExitYesClickListener(this));
        findViewById(R.id.ly_no).setOnClickListener(new ExitNoClickListener(this));

        setupAppList();
    }

}
