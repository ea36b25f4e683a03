/*
 * Turns a week's games into a flat list of header rows and game rows, grouped by section, with
 * live games gathered into one section placed first. setGames builds the items and hands them to
 * MultiTypeAdapter, which picks one of four delegates by view type: 0 plain game, 1 plain header,
 * 2 live game, 3 live header. While any live row shows a clock, binding it calls scheduleRefresh,
 * which redraws the whole list a second later; that redraw binds live rows again, so the loop goes
 * on until no row returns clock text. statusText computes that text from the server time and the
 * game's status.
 */
package com.drabeza.golapp.ui.dashboard.week;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.recycler.AdapterItem;
import com.drabeza.recycler.ItemDelegate;
import com.drabeza.recycler.ItemModel;
import com.drabeza.recycler.MultiTypeAdapter;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.util.AppUtils;
import com.ment.golapp.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WeekAdapter extends MultiTypeAdapter {

    /**
     * True from postDelayed until the task runs, so the many live rows bound in one pass post only
     * one callback.
     */
    boolean refreshPending = false;
    Handler handler = new Handler();
    private Runnable resetRefreshTask = new Runnable() {
        @Override
        public void run() {
            // Reset before notifying, because notifying rebinds the live rows, which call
            // scheduleRefresh again; with the flag still set that call would be ignored and the
            // clock would stop.
            refreshPending = false;
            notifyDataSetChanged();
        }
    };
    /**
     * Package-visible so the binders can read the selected tournament and the server time.
     */
    DataSource dataSource;
    private ItemDelegate nowSectionBinder = new ItemDelegate() {
        @SuppressWarnings({"unchecked", "EmptyMethod"})
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
            bindNowSection((SectionViewHolder) holder, position, (String) data);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return createNowSectionViewHolder(parent);
        }

        public SectionViewHolder createNowSectionViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.game_section_now_layout, parent, false);

            return new SectionViewHolder(view);
        }

        public void bindNowSection(SectionViewHolder viewHolder, int position, String section) {
            // The section string is ignored; the header shows the text from its layout,
            // upper-cased. Upper-casing again on a rebind changes nothing.
            viewHolder.label.setText(viewHolder.label.getText().toString().toUpperCase());
        }
    };
    private ItemDelegate sectionBinder = new ItemDelegate() {
        @SuppressWarnings({"unchecked", "EmptyMethod"})
        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
            bindSection((SectionViewHolder) holder, position, (String) data);
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            return createSectionViewHolder(parent);
        }

        public SectionViewHolder createSectionViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.game_section_layout, parent, false);

            return new SectionViewHolder(view);
        }

        public void bindSection(SectionViewHolder viewHolder, int position, String section) {
            // The header text is the section key, either the game title or the capitalized weekday
            // and date.
            viewHolder.label.setText(section);
        }
    };

    private ItemDelegate nowGameBinder = new GameItemBinder(this) {
        @Override
        public GameViewHolder createViewHolder(ViewGroup parent) {
            return createNowGameViewHolder(parent);
        }

        public GameViewHolder createNowGameViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.game_item_now_info_layout, parent, false);
            // Attached once when the row is inflated, not on every bind.
            adapter.attachClickListener(view);

            return new GameViewHolder(this, view);
        }

        @Override
        public void bindViewHolder(GameViewHolder viewHolder, int position, GameDto game) {
            super.bindViewHolder(viewHolder, position, game);
            Context context = viewHolder.team1Name.getContext();
            // Uses the data source's server time rather than the device clock, so the minute count
            // follows the server.
            String statusText = statusText(context, adapter.dataSource.getServerTime(), game.getStatus(), game.getStatus_begin_time());
            if (statusText != null) {
                viewHolder.statusText.setText(statusText);
                // Each bind that shows a clock keeps the once-a-second redraw going.
                adapter.scheduleRefresh();
            } else
                viewHolder.statusText.setText("");

        }
    };
    private ItemDelegate gameBinder = new GameItemBinder(this) {

        @Override
        public GameViewHolder createViewHolder(ViewGroup parent) {
            return createGameViewHolder(parent);
        }

        public GameViewHolder createGameViewHolder(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.game_item_info_layout, parent, false);
            adapter.attachClickListener(view);
            return new GameViewHolder(this, view);
        }

        @Override
        public void bindViewHolder(GameViewHolder viewHolder, int position, GameDto game) {
            super.bindViewHolder(viewHolder, position, game);
            if (game.hasScore()) {
                // A scored game shows the score child; an unscored one shows its start time.
                viewHolder.switcher.setDisplayedChild(0);
            } else {
                if (game.getStartTime() != null) {
                    String time = AppUtils.formatDate(game.getStartTime(), "HH:mm");
                    viewHolder.timeText.setText(time);
                } else {
                    // No start time shows the " vs." placeholder in the time slot.
                    viewHolder.timeText.setText(" vs.");
                }
                viewHolder.switcher.setDisplayedChild(1);
            }

            Context ctx = viewHolder.itemView.getContext();
            // Status 5 shows the localized suspended label in upper case; any other status hides
            // the status view entirely.
            if (game.getStatus() == 5) {
                viewHolder.statusText.setVisibility(View.VISIBLE);
                viewHolder.statusText.setText(ctx.getString(R.string.suspended).toUpperCase());
            } else {
                viewHolder.statusText.setVisibility(View.GONE);
            }

            // Untitled games with a date are grouped under a header that already holds the date,
            // so the dd/MM date is shown only on games with a title, and only if a start date
            // exists.
            if (game.getTitle() != null && game.getTitle().length() > 0) {
                viewHolder.dateText.setVisibility(View.VISIBLE);
                if (game.getStartDate() != null)
                    viewHolder.dateText.setText(AppUtils.formatDate(game.getStartDate(), "dd/MM"));
                else
                    viewHolder.dateText.setVisibility(View.GONE);
            } else {
                viewHolder.dateText.setVisibility(View.GONE);
            }
        }

    };

    public WeekAdapter(DataSource dataSource) {
        this.dataSource = dataSource;
        // These view type numbers must match the ones buildItems gives to headers and games.
        registerDelegate(gameBinder, 0);
        registerDelegate(sectionBinder, 1);
        registerDelegate(nowGameBinder, 2);
        registerDelegate(nowSectionBinder, 3);
    }

    public void setGames(List<GameDto> games) {
        final List<ItemModel> items = buildItems(games);
        setItems(items);
    }

    // Redraws the list once a second while live games show a running clock.
    final void scheduleRefresh() {
        // Example: ten live rows bound in one pass post one task; calls arriving while it is
        // pending do nothing.
        if (!refreshPending) {
            refreshPending = true;
            handler.postDelayed(resetRefreshTask, DateUtils.SECOND_IN_MILLIS);
        }
    }

    /**
     * Returns an empty list for null input, which clears the list when passed to setItems.
     */
    private List<ItemModel> buildItems(List<GameDto> games) {
        List<ItemModel> items = new ArrayList<>();

        if (games != null) {
            String key;
            List<String> keys = new ArrayList<>();
            HashMap<String, List<GameDto>> sections = new HashMap<>();

            for (GameDto game : games) {

                // Key order: live games go under "SECTION_NOW" first, then by title, then by
                // weekday and date, and games with none of these share the null key.
                if (game.isPlayingNow())
                    key = "SECTION_NOW";
                else if (game.getTitle() != null && game.getTitle().length() > 0)
                    key = game.getTitle();
                else if (game.getStartDate() != null)
                    key = capitalize(AppUtils.formatDate(game.getStartDate(), "EEEE dd/MM"));
                else
                    key = null;

                // keys keeps each section once, in the order first seen, so sections follow the
                // input order of their first game.
                if (!keys.contains(key)) {
                    if (key != null && key.equals("SECTION_NOW")) {
                        // Live games go to the front wherever they appear in the input.
                        keys.add(0, key);
                    } else {
                        keys.add(key);
                    }
                }

                addToSection(sections, game, key);
            }

            for (String sectionTitle: keys) {
                int viewType = 0;
                int sectionViewType = 0;
                // Games with a null key get no header row and use plain game type 0 from the
                // defaults above.
                if (sectionTitle != null) {
                    if (sectionTitle.equals("SECTION_NOW")) {
                        viewType = 2;
                        sectionViewType = 3;
                    }
                    else {
                        viewType = 0;
                        sectionViewType = 1;
                    }
                    items.add(new AdapterItem(this, sectionTitle, sectionViewType));
                }

                // HashMap accepts a null key, so the null section is found here like any other.
                for (GameDto game : sections.get(sectionTitle)) {
                    items.add(new AdapterItem(this, game, viewType));
                }
            }
        }

        return items;
    }

    private void addToSection(HashMap<String, List<GameDto>> sections, GameDto game, String key) {
        List<GameDto> section = sections.get(key);
        if (section == null) {
            section = new ArrayList<>();
            sections.put(key, section);
        }

        // Stores a new GameDto built from the game rather than the instance passed in.
        section.add(new GameDto(game));
    }

    @SuppressLint("DefaultLocale")
    private static String capitalize(String s) {
        // Upper-cases only the first character, for example "monday 01/01" becomes "Monday 01/01";
        // s must not be empty.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // Returns the running-clock text for a game in progress, or null when none should be shown.
    @SuppressLint("DefaultLocale")
    public static String statusText(Context ctx, long nowMillis, int status, long beginTimeSec) {
        int stringId = 0;
        // A begin time of 0 means no clock, and only statuses 1, 2 and 3 have a label, so every
        // other case returns null.
        if (beginTimeSec != 0) {
            switch (status) {
                case 1:
                    stringId = R.string.first_half;
                    break;
                case 2:
                    stringId = R.string.half_time;
                    break;
                case 3:
                    stringId = R.string.second_half;
                    break;
            }
        }

        if (stringId != 0) {
            // Elapsed seconds since the status began; dt = 305 gives min 5 and sec 5, which
            // formats as " 5:05".
            long dt = nowMillis / 1000L - beginTimeSec;

            int min = (int) dt / 60;
            int sec = (int) dt % 60;

            int timeWindow;
            // With network the clock shows for up to 30 minutes at half time and 65 in a half;
            // offline the limits are 20 and 50.
            if (AppUtils.isNetworkAvailable(ctx))
                timeWindow = status == 2 ? 30 : 65;
            else
                timeWindow = status == 2 ? 20 : 50;

            // Past the window the method returns null, so the row shows no clock and stops asking
            // for refreshes.
            if (min < timeWindow) {
                String timeString = String.format("%2d:%02d", min, sec);
                // The label string takes the formatted time as its argument.
                return ctx.getString(stringId, timeString);
            }
        }
        return null;
    }
}
