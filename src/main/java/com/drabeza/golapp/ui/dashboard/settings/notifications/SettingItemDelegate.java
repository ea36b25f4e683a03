/*
 * Creates and binds check-box rows for notification event flags, view type 1. Every holder's box
 * shares the fragment's itemCheckedListener, attached once at creation. Binding sets the label,
 * tags the box with the flag value and checks it from the stored setting for the selected
 * tournament.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.recycler.ItemDelegate;
import com.ment.golapp.lite.R;

class SettingItemDelegate implements ItemDelegate
{
    final SettingsAdapter adapter;

    SettingItemDelegate(SettingsAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int pos, Object value)
    {
        // Only Integer values and ItemViewHolders may reach this delegate; anything else throws
        // ClassCastException.
        bindViewHolder((ItemViewHolder)viewHolder, pos, (Integer)value);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
    {
        return createSettingItemViewHolder(parent);
    }

    public ItemViewHolder createSettingItemViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_layout, parent, false);
        ItemViewHolder holder = new ItemViewHolder(adapter, view);
        holder.checkBox.setOnCheckedChangeListener(adapter.fragment.itemCheckedListener);
        return holder;
    }

    public void bindViewHolder(ItemViewHolder holder, int pos, Integer value)
    {
        int res;
        // Value 1 gives the sound label and 2 the vibration label. Any other value, such as the 4
        // the adapter adds, gives the phone LED label.
        switch(value)
        {
            default:
                res = R.string.phone_led;
                break;

            case 1:
                res = R.string.sound;
                break;

            case 2:
                res = R.string.vibration;
                break;
        }

        holder.textView.setText(res);
        // The tag must be set before setChecked. setChecked fires itemCheckedListener when the
        // state changes, and the listener saves under whatever flag the tag holds, which on a
        // recycled holder would otherwise be the previous row's.
        holder.checkBox.setTag(value);
        holder.checkBox.setChecked(
                adapter.fragment.notificationSettings.hasFlag(adapter.fragment.dataSource.getSelectedTournamentId(), value.intValue()));
    }

}
