/*
 * Creates and binds header rows, view type 0, in the settings list. The adapter calls the generic
 * ItemDelegate methods, which cast and forward to the typed overloads. These inflate
 * setting_section_layout into a SectionViewHolder and show the item's string in upper case.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.recycler.ItemDelegate;
import com.ment.golapp.lite.R;

class SectionDelegate implements ItemDelegate
{
    final SettingsAdapter adapter;

    SectionDelegate(SettingsAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int pos, Object value)
    {
        // The casts hold only if the adapter gives this delegate String values and
        // SectionViewHolders; any other item throws ClassCastException.
        bindViewHolder((SectionViewHolder)viewHolder, pos, (String)value);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent)
    {
        return createSectionViewHolder(parent);
    }

    public SectionViewHolder createSectionViewHolder(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_section_layout, parent, false);
        return new SectionViewHolder(adapter, view);
    }

    public void bindViewHolder(SectionViewHolder holder, int pos, String value)
    {
        // toUpperCase uses the default locale, and a null value throws NullPointerException.
        holder.textView.setText(value.toUpperCase());
    }
}
