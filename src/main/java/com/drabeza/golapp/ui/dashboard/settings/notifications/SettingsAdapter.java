/*
 * Builds the flat row list for the notification settings screen and maps view types to delegates:
 * 0 headers, 1 event-flag check boxes, 2 team rows. The list is a notification-preferences header,
 * flags 1, 2 and 4, a teams header, and then one row per team id in the given order.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import com.drabeza.recycler.AdapterItem;
import com.drabeza.recycler.ItemDelegate;
import com.drabeza.recycler.ItemModel;
import com.drabeza.recycler.MultiTypeAdapter;
import com.ment.golapp.lite.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsAdapter extends MultiTypeAdapter
{
    final SettingsFragmentBase fragment;

    private ItemDelegate sectionDelegate;
    private ItemDelegate itemDelegate;
    private ItemDelegate teamDelegate;

    /**
     * The delegates only store the adapter here. They read adapter.fragment later, while creating
     * or binding holders, so assigning fragment after them is enough.
     */
    SettingsAdapter(SettingsFragmentBase fragment)
    {
        super();
        this.sectionDelegate = new SectionDelegate(this);
        this.itemDelegate = new SettingItemDelegate(this);
        this.teamDelegate = new TeamDelegate(this);
        this.fragment = fragment;

        //set item delegates per view type
        this.registerDelegate(this.sectionDelegate, 0);
        this.registerDelegate(this.itemDelegate, 1);
        this.registerDelegate(this.teamDelegate, 2);
    }

    void updateItems(List<String> teamIds)
    {
        // Replaces the whole list on each call. An empty teamIds still yields the two headers and
        // the three flag rows.
        setItems(buildItems(teamIds));
    }

    private List<ItemModel> buildItems(List<String> teamIds)
    {
        List<ItemModel> items = new ArrayList<>();

        items.add(new AdapterItem(this, fragment.getString(R.string.notification_preferences), 0));
        // Flags 1, 2 and 4 are each a single bit, passed as-is to hasFlag and setFlag.
        items.add(new AdapterItem(this, Integer.valueOf(1), 1));
        items.add(new AdapterItem(this, Integer.valueOf(2), 1));
        items.add(new AdapterItem(this, Integer.valueOf(4), 1));
        items.add(new AdapterItem(this, fragment.getString(R.string.teams_notifications), 0));

        // A null teamIds throws NullPointerException here.
        for(String item : teamIds)
        {
            items.add(new AdapterItem(this, item, 2));
        }

        return items;
    }
}
