/*
 * Shows one week's games for the selected tournament, as a flipper with three children: child 0
 * the list, child 1 while a refresh runs with no data, child 2 when there is no data. While
 * attached it subscribes to the data source for its week, and each result goes through the
 * listener into the adapter; detaching drops the subscription. A tap on a scored game asks the
 * hosting dashboard activity to open that game's detail.
 */
package com.drabeza.golapp.ui.dashboard.week;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.ViewFlipper;

import com.drabeza.recycler.AdapterItem;
import com.drabeza.recycler.ItemClickCallback;
import com.drabeza.recycler.ItemModel;
import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.CacheEntry;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.ui.dashboard.GameDashboardActivity;
import com.drabeza.golapp.ui2.DividerItemDecoration;
import com.ment.golapp.lite.R;

import java.util.List;

public class WeekView extends ViewFlipper implements ItemClickCallback<ItemModel> {

    DataSource dataSource;
    /**
     * The week this view shows, used to subscribe, read the cache and open game details.
     */
    int index;
    private WeekAdapter adapter;
    private RecyclerView recyclerView;

    private ResultCallback<List<GameDto>> listener = new ResultCallback<List<GameDto>>() {
        @Override
        public void onResult(boolean isRefreshing, List<GameDto> games) {
            // Null games mean no data yet: the view shows the loading child while a refresh runs,
            // or the empty child otherwise.
            if (games != null) {
                showGames(games);
                setDisplayedChild(0);
            } else {
                if (isRefreshing)
                    setDisplayedChild(1);
                else
                    setDisplayedChild(2);
            }
        }
    };

    public WeekView(Context context, int index) {
        super(context);
        this.index = index;
        this.dataSource = AsyncDataSource.getInstance(context);
        adapter = new WeekAdapter(dataSource);

        LayoutInflater.from(context).inflate(R.layout.week_view, this, true);
        setBackgroundColor(Color.WHITE);
        setupRecycler();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribed only while attached; detaching must unsubscribe with the same listener and
        // index.
        this.dataSource.subscribeWeekGames(listener, index);

        // If the cached games include a live one, the view scrolls to the top, where the live
        // section sits.
        if (hasPlayingNow()) {
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            llm.scrollToPositionWithOffset(0, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dataSource.unsubscribeWeekGames(listener, index);
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.game_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        adapter.setItemClickCallback(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(ItemModel item) {
        // Header rows carry String data, so only game rows get past these checks, and only inside
        // the dashboard activity.
        if (!(item instanceof AdapterItem))
            return;
        if (!(item.getData() instanceof GameDto))
            return;
        if (!(getContext() instanceof GameDashboardActivity))
            return;
        // Only games with a score open the detail screen; taps on other games do nothing.
        GameDto g = (GameDto) item.getData();

        if (g.hasScore())
            ((GameDashboardActivity) getContext()).showGameDetail(index, g.getId());
    }

    private void showGames(List<GameDto> games) {
        adapter.setGames(games);
    }

    private boolean hasPlayingNow() {
        // Reads the cache for the selected tournament and this week, apart from any result the
        // subscription has delivered.
        CacheEntry<List<GameDto>> entry = dataSource.getWeekGames(dataSource.getSelectedTournamentId(), index);
        if (entry != null) {
            List<GameDto> games = entry.getValue();
            if (games != null)
                for (GameDto g : games)
                    if (g.isPlayingNow())
                        return true;
        }
        return false;
    }
}
