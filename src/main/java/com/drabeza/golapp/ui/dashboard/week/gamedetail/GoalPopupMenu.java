/*
 * Long-press menu for one goal, anchored on the row's team text. It offers share and watch
 * actions, which it forwards to the GoalsView's fragment. Construction forces menu icons on when
 * the popup helper can be reached, then inflates the menu and shows the watch item only for events
 * that have a video id.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.content.Context;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.ment.golapp.lite.R;

import java.lang.reflect.Field;

class GoalPopupMenu extends PopupMenu implements PopupMenu.OnMenuItemClickListener {

    private GameEventDto event;

    MenuPopupHelper menuHelper;
    final GoalsView goalsView;

    public GoalPopupMenu(GoalsView goalsView, Context context, View anchor, GameEventDto eventDto) {
        super(context, anchor.findViewById(R.id.team_textview));
        this.goalsView = goalsView;
        this.event = eventDto;

        // This must run after super() has built the popup, and a null helper just leaves the icons
        // hidden.
        menuHelper = findMenuHelper();
        if (menuHelper != null)
            menuHelper.setForceShowIcon(true);

        inflate(R.menu.goal_menu);

        // Item index 1 is the one toggled here, so the order of entries in goal_menu decides which
        // item this hides.
        if (eventDto.getYoutube_id() != null) {
            getMenu().getItem(1).setVisible(true);
        } else {
            getMenu().getItem(1).setVisible(false);
        }
        setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                goalsView.videoOpener.shareGoal(event);
                return true;
            case R.id.watch_video:
                goalsView.videoOpener.showYoutubeVideo(event.getYoutube_id());
                return true;
        }
        return false;
    }

    // Reads PopupMenu's private popup helper via reflection so menu icons can be shown.
    private MenuPopupHelper findMenuHelper() {
        try {
            // getSuperclass() is PopupMenu only while this class extends it directly.
            Field fMenuHelper = getClass().getSuperclass().getDeclaredField("mPopup");
            fMenuHelper.setAccessible(true);
            return (MenuPopupHelper) fMenuHelper.get(this);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
