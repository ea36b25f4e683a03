/*
 * Shows the averages page, a list of team averages read from the shared AsyncDataSource. While
 * attached to a window, the view stays subscribed to team positions. Each list the callback
 * delivers goes through showAverages, which drops entries with no average, sorts the rest highest
 * first and hands them to the adapter.
 */
package com.drabeza.golapp.ui.dashboard.stats.averages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.PositionDto;
import com.drabeza.golapp.ui2.DividerItemDecoration;
import com.ment.golapp.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AveragesView extends RelativeLayout {
    private RecyclerView list;
    private AveragesAdapter adapter;
    DataSource repository;
    private ResultCallback<List<PositionDto>> dataCallback = new AveragesCallback(this);

    public AveragesView(Context context) {
        super(context);
        this.repository = AsyncDataSource.getInstance(context);
        // The tournament used for team lookups is captured once here, so rows bind against the
        // selection current at construction.
        this.adapter = new AveragesAdapter(repository.getSelectedTournament());

        // The layout is inflated into this view with attachToRoot true, so setupViews can find the
        // children directly.
        LayoutInflater.from(context).inflate(R.layout.averages_view, this, true);
        setupViews();
    }

    private void setupViews() {
        list = (RecyclerView) findViewById(R.id.averages_list);
        list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new DividerItemDecoration(getContext()));
        list.setAdapter(adapter);

        TextView teamName = (TextView) findViewById(R.id.team_name);
        // Header labels are upper-cased in code from whatever text the layout holds.
        teamName.setText(teamName.getText().toString().toUpperCase());
        TextView averageTitle = (TextView) findViewById(R.id.average_title);
        averageTitle.setText(averageTitle.getText().toString().toUpperCase());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The same callback object is passed to subscribe and unsubscribe, so the call in
        // onDetachedFromWindow names the listener registered here.
        repository.subscribeTeamPositions(dataCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        repository.unsubscribeTeamPositions(dataCallback);
    }

    final void showAverages(List<PositionDto> positions) {
        List<PositionDto> shown = new ArrayList<>();
        for (PositionDto position : positions) {
            // Entries with a null average are dropped here, so neither the comparator nor the
            // adapter's average text receives one.
            if (position != null && position.getAverage() != null) {
                shown.add(position);
            }
        }
        Collections.sort(shown, new AveragesComparator(this));
        adapter.setItems(shown);
    }
}
