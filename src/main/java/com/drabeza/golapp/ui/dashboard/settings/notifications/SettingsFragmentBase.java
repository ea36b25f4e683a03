/*
 * Shared state and list setup for the notification settings screen. The subclass sets subtitle,
 * notificationSettings and dataSource and calls createAdapter before onViewCreated. onViewCreated
 * sets the toolbar title and subtitle, gives the RecyclerView a linear layout and divider
 * decoration, attaches the adapter and fills it with the selected tournament's team keys. The two
 * checked-change listeners are single instances shared by all rows of their kind, and they, the
 * delegates and the decoration all read this fragment's fields.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;

import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.notificationsettings.NotificationSettings;
import com.drabeza.golapp.ui.dashboard.ToolbarFragment;
import com.ment.golapp.lite.R;

public class SettingsFragmentBase extends ToolbarFragment
{
    DataSource dataSource;
    NotificationSettings notificationSettings;
    String subtitle;
    private SettingsAdapter adapter;

    public static Fragment newInstance(String subtitle) {
        return NotificationSettingsFragment.builder().withSubtitle(subtitle).build();
    }

    /**
     * Field initializers run at construction, so both listeners exist before any row holder is
     * created.
     */
    CompoundButton.OnCheckedChangeListener itemCheckedListener = new ItemCheckedListener(this);

    void createAdapter()
    {
        this.adapter = new SettingsAdapter(this);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initToolbar((Toolbar)view.findViewById(R.id.toolbar));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.settings_list);
        // Tells the list that adapter changes don't alter the list's own size, so it can skip
        // resizing itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SettingsItemDecoration(this, getActivity()));
        recyclerView.setAdapter(adapter);
        // Needs a selected tournament; a null result throws NullPointerException here.
        adapter.updateItems(dataSource.getSelectedTournament().getTeamsKeys());
    }

    CompoundButton.OnCheckedChangeListener teamCheckedListener = new TeamCheckedListener(this);

    protected void initToolbar(Toolbar toolbar)
    {
        super.setupToolbar(toolbar, getString(R.string.settings));
        toolbar.setSubtitle(subtitle);
    }
}
