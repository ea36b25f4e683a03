/*
 * Shows the positions page, the league table for the tournament selected in the shared
 * AsyncDataSource. While attached to a window, the view stays subscribed to team positions. Each
 * delivered list goes through showPositions, which drops null entries, sorts with
 * PositionsComparator and gives the result to the adapter, then posts a refresh to the list.
 */
package com.drabeza.golapp.ui.dashboard.stats.positions;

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
import java.util.Comparator;
import java.util.List;

public class PositionsView extends RelativeLayout {
    private RecyclerView list;
    /**
     * Package-private so that PositionsRefreshRunnable can call notifyDataSetChanged on it.
     */
    PositionsAdapter adapter;
    DataSource repository;
    private ResultCallback<List<PositionDto>> dataCallback = new PositionsCallback(this);
    private Comparator<PositionDto> comparator = new PositionsComparator(this);

    public PositionsView(Context context) {
        super(context);
        repository = AsyncDataSource.getInstance(context);
        // Team lookups use the tournament that is selected at construction time.
        adapter = new PositionsAdapter(repository.getSelectedTournament());

        LayoutInflater.from(context).inflate(R.layout.positions_view, this, true);
        setupViews();
    }

    private void setupViews() {
        list = (RecyclerView) findViewById(R.id.positions_list);
        list.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new DividerItemDecoration(getContext()));
        list.setAdapter(adapter);
        TextView teamName = (TextView) findViewById(R.id.team_name);
        teamName.setText(teamName.getText().toString().toUpperCase());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribe and unsubscribe use the same callback object, which ties the subscription to
        // the time the view is attached.
        repository.subscribeTeamPositions(dataCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        repository.unsubscribeTeamPositions(dataCallback);
    }

    final void showPositions(List<PositionDto> positions) {
        List<PositionDto> shown = new ArrayList<>();
        for (PositionDto position : positions) {
            // Only null entries are removed. Entries with null points stay in the list and compare
            // as equal.
            if (position != null) {
                shown.add(position);
            }
        }
        Collections.sort(shown, comparator);
        adapter.setItems(shown);

        // The refresh runs later from the list's message queue rather than inside this call.
        list.post(new PositionsRefreshRunnable(this));
    }
}
