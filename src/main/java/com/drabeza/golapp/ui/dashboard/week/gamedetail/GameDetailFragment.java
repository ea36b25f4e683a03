/*
 * Shows the detail screen for one game: a header with both teams, score, penalties, status and
 * extra info, and below it a tabbed pager with a goals page and, when stats exist, a stats page.
 * loadGame runs during onCreate through the injecting subclass. It has to run before
 * onViewCreated, which reads team1, team2 and pagerAdapter. While resumed, the fragment subscribes
 * to the week's games and passes the matching game to showGame, which redraws the header and, for
 * live games, starts a once-per-second status refresh on the handler. Scroll callbacks from the
 * pages slide, shrink and fade the header, and share and video actions go through the hosting
 * GameDashboardActivity.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabeza.ads_interface.InterstitialController;
import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.ResultCallback;
import com.drabeza.golapp.datasource.rest.dto.GameDto;
import com.drabeza.golapp.datasource.rest.dto.GameEventDto;
import com.drabeza.golapp.datasource.rest.dto.TeamDto;
import com.drabeza.golapp.datasource.rest.dto.TournamentDto;
import com.drabeza.golapp.ui2.ImageManager;
import com.drabeza.golapp.notification.GameEventNotifier;
import com.drabeza.golapp.ui.dashboard.GameDashboardActivity;
import com.drabeza.golapp.ui.dashboard.ToolbarFragment;
import com.drabeza.golapp.ui.dashboard.week.WeekAdapter;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.pager.PagerScrollListener;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.pager.PagerUtils;
import com.drabeza.golapp.ui.dashboard.week.gamedetail.pager.PagerView;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.ment.golapp.lite.R;

import java.util.List;

public class GameDetailFragment extends ToolbarFragment implements PagerScrollListener {

    /**
     * These ids are copied from the fragment arguments by InjectableGameDetailFragment before
     * loadGame reads them.
     */
    String tournamentId;
    int weekIndex;
    String gameId;

    DataSource dataSource;
    /**
     * The header's current top margin in pixels. It is 0 when the header is fully expanded, goes
     * negative as it collapses, and never goes below collapseRange.
     */
    int headerOffset;
    /**
     * The refresh runnable currently posted to the handler. It is replaced on each showGame so
     * that it refers to the latest game data.
     */
    Runnable updateTask;

	private Toolbar toolbar;
	private TextView team1Name;
	private TextView team2Name;
    private TextView statusView;
    private TextView infoView;
    ViewPager infoPager;
    GameDetailPagerAdapter pagerAdapter;
    private TabLayout tabs;
    View header;
    private View teamsContainer;
    /**
     * A negative pixel limit for headerOffset: the farthest the header may slide up while the
     * toolbar and tabs stay visible.
     */
    private int collapseRange;
	/**
	 * Scratch rectangles handed to PagerUtils.applyParallax on every scroll, so no new objects are
	 * created per frame.
	 */
	private RectF teamsBounds = new RectF();
	private RectF toolbarBounds = new RectF();
    private InterstitialController interstitialAd;

    private static AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private TeamDto team1;
    private TeamDto team2;
    /**
     * A share request carried from newInstance to loadGame. It is handled once and then cleared,
     * so it does not repeat.
     */
    private GameEventDto pendingEvent;
    private String pendingAction;

    private String transitionName;

    /**
     * The ids go through the builder's arguments bundle, which Android keeps when it recreates the
     * fragment. The pending event and action are plain fields and are not stored there.
     */
    public static GameDetailFragment newInstance(String tournamentId, int weekIndex, String gameId, GameEventDto gameEventDto, String action) {
        GameDetailFragment gameDetailFragment = InjectableGameDetailFragment.builder().setTournamentId(tournamentId)
                .setWeekIndex(weekIndex)
                .setGameId(gameId).build();
        gameDetailFragment.pendingEvent = gameEventDto;
        gameDetailFragment.pendingAction = action;
        return gameDetailFragment;
    }

    /**
     * Reads the game and tournament synchronously, then resolves both teams by their keys. A
     * pending share runs only after this, because shareGoal and shareGame need the resolved team
     * names. A goal share needs both an event and the shareExtra action. A match share needs only
     * the shareMatchExtra action.
     */
    void loadGame() {
        GameDto gameDto = dataSource.getGame(tournamentId, weekIndex, gameId);
        TournamentDto tournamentDto = dataSource.getTournament(tournamentId);

        team1 = tournamentDto.getTeam(gameDto.getTeam1_key());
        team2 = tournamentDto.getTeam(gameDto.getTeam2_key());


        pagerAdapter = new GameDetailPagerAdapter(this, getActivity(), tournamentId, weekIndex, gameId, this);

        if (pendingAction != null) {
            if (pendingEvent != null && pendingAction.equals(GameEventNotifier.shareExtra)) {
                shareGoal(pendingEvent);
            }
            else if (pendingAction.equals(GameEventNotifier.shareMatchExtra)) {
                shareGame();
            }
            pendingEvent = null;
            pendingAction = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game_detail_fragment, container, false);

        // View.setTransitionName exists only from API 21, which is why the call sits in a separate
        // method marked TargetApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransitionName(view);
        }

        return view;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setTransitionName(View view) {
        view.setTransitionName(transitionName);
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		setupToolbar(toolbar, null);

		team1Name = (TextView) view.findViewById(R.id.team1);
		team2Name = (TextView) view.findViewById(R.id.team2);
        statusView = (TextView) view.findViewById(R.id.status);
        infoView = (TextView) view.findViewById(R.id.info);
	
		team1Name.setText(team1.getName());
		team2Name.setText(team2.getName());

        FragmentActivity activity = getActivity();
        ImageManager.getInstance(activity).loadImage(team1.getImage()).into((ImageView) view.findViewById(R.id.team1_image));
        ImageManager.getInstance(activity).loadImage(team2.getImage()).into((ImageView) view.findViewById(R.id.team2_image));

		header = view.findViewById(R.id.header);
		teamsContainer = view.findViewById(R.id.teams_container);
	
		int tabsH = getResources().getDimensionPixelSize(R.dimen.tab_height);
		int toolbarH = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
		int headerH = getResources().getDimensionPixelSize(R.dimen.header_height);
		// For example, a header of 300 px, tabs of 48 px and a toolbar of 56 px give -196. The
		// header can then rise by 196 px and leave the toolbar and tabs showing.
		collapseRange = -headerH + tabsH + toolbarH;

		infoPager = (ViewPager) getView().findViewById(R.id.info_pager);
        infoPager.setAdapter(pagerAdapter);

        tabs = (TabLayout)getView().findViewById(R.id.tabs);
        // Creates one tab per adapter page, using getPageTitle.
        tabs.setupWithViewPager(infoPager);

        infoPager.addOnPageChangeListener(pageChangeListener);
	}

    /**
     * When a page is selected, its list is scrolled to match the header's current collapse. When
     * paging settles to idle, the current page is asked to report its position.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            PagerView pagerView = (PagerView) pagerAdapter.getPageView(position);
            if (pagerView != null) {
                // For example, a 300 px header collapsed to offset -100 scrolls the new page to
                // 200.
                pagerView.scrollToOffset(header.getHeight() + headerOffset);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                ((PagerView)pagerAdapter.getPageView(infoPager.getCurrentItem())).reportPosition();
            }
        }
    };

    @Override
	public void onPagerScroll(AbsListView view, int firstVisibleItem, boolean isForced, int position) {
        if (infoPager.getCurrentItem() == position) {
		    int offset = PagerUtils.getScrollOffset(view, header);
            if (offset != 1) {
                headerOffset = Math.max(-offset, collapseRange);

                PagerUtils.setTopMargin(header, headerOffset);
                // Both values are negative, so the ratio runs from 0 when expanded to 1 when fully
                // collapsed.
                float offsetFraction = PagerUtils.clamp((float)headerOffset / collapseRange, 0.0f, 1f);
                PagerUtils.applyParallax(teamsBounds, toolbarBounds, teamsContainer, toolbar,
                        headerOffset, interpolator.getInterpolation(offsetFraction));
                // Shrinks the team block from full size to 0.8 at full collapse.
                PagerUtils.setScale(teamsContainer, 1 - offsetFraction / 5);
                // Text stays opaque until the fraction reaches 0.6, then fades to 0 at 1. At 0.8
                // the alpha is 0.5.
                float alpha = PagerUtils.clamp(2.5f - 2.5f * offsetFraction, 0.0f, 1f);
                PagerUtils.setAlpha(team1Name, alpha);
                PagerUtils.setAlpha(team2Name, alpha);
                PagerUtils.setAlpha(statusView, alpha);
                PagerUtils.setAlpha(infoView, alpha);
            }
        }
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with the unsubscribe in onPause, so game updates arrive only while the fragment
		// is resumed.
		dataSource.subscribeWeekGames(gameCallback, weekIndex);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		dataSource.unsubscribeWeekGames(gameCallback, weekIndex);
        // Stops the self-rescheduling status refresh so it does not keep running while the
        // fragment is paused.
        cancelUpdate();
	}

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();

        dataSource.unsubscribeWeekGames(gameCallback, weekIndex);
        cancelUpdate();
    }

    @Override
    public void onDetach() {
        ((GameDashboardActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        super.onDetach();
    }

    /**
     * Each result holds the whole week's games, and only the one whose id equals gameId is shown.
     * A null list or no match leaves the screen unchanged, and the loading flag is ignored.
     */
    private ResultCallback<List<GameDto>> gameCallback = new ResultCallback<List<GameDto>>() {
		@Override
		public void onResult(boolean loading, List<GameDto> weekGames) {
			if (weekGames != null) {
				for (GameDto game : weekGames) {
					if (game.getId().equals(gameId)) {
						showGame(game);
						break;
					}
				}
			}
		}
	};

    /**
     * Created when the fragment is constructed, and bound to that thread's looper. It runs the
     * status refresh tasks.
     */
    Handler handler = new Handler();

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
        // Makes the share action visible while this fragment's menu is shown.
        menu.findItem(R.id.action_share).setVisible(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		switch (item.getItemId()) {
            case R.id.action_share:
                shareGame();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
		}

		return result;
	}

    /**
     * Starts loading the interstitial first so it may be ready when the video closes. Both
     * branches use request code 1, so either path ends in onActivityResult. The in-app player is
     * used only when the YouTube API service reports SUCCESS; otherwise a view intent for the
     * watch page is sent.
     */
    public void showYoutubeVideo(String youtubeId) {
        loadInterstitial();
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getActivity());
        if (result.equals(YouTubeInitializationResult.SUCCESS)) {
            Intent intent = new Intent(getActivity(), YoutubeCustomActivity.class);
            intent.putExtra("youtube_id", youtubeId);
            startActivityForResult(intent, 1);
        }
        else {
            startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.youtube.com/watch?v=" +
                            youtubeId)), 1);

        }
    }

    private void shareGame() {
        ((GameDashboardActivity)getActivity()).shareText(getString(R.string.share_game_text, team1.getName(), team2.getName()));
    }

    public void shareGoal(GameEventDto gameEventDto) {
        // An event_type of 0 credits team1, and any other value credits team2. The player name is
        // added in parentheses, or left out when it is null.
        String team = gameEventDto.getEvent_type() == 0 ? team1.getName() : team2.getName();
        String player = gameEventDto.getScore_player() != null ? " (" + gameEventDto.getScore_player() + ")" : "";
        String text;
        // The video variant adds a short YouTube link. Both variants end with the fixed info line
        // after a newline.
        if (gameEventDto.getYoutube_id() != null) {
            String url = "http://y2u.be/" + gameEventDto.getYoutube_id();
            text = getString(R.string.share_game_goal_text_video, team, player,
                    gameEventDto.getEvent_relative_time(), url);
        }
        else {
            text = getString(R.string.share_game_goal_text, team, player, gameEventDto.getEvent_relative_time());
        }
        text += "\n" + getString(R.string.share_game_goal_info);
        ((GameDashboardActivity)getActivity()).shareText(text);
    }

    @SuppressLint("DefaultLocale")
	final void showGame(GameDto game) {
        // Two pages when the game has at least one stat, otherwise one. The tabs are rebuilt only
        // when that count changes, not on every update.
        int n = game.getStats() != null && game.getStats().size() > 0 ? 2 : 1;
        if (pagerAdapter.getCount() != n) {
            pagerAdapter.setPageCount(n);
            tabs.setTabsFromPagerAdapter(pagerAdapter);
        }

        // The old task is removed before it is replaced, so only one refresh chain runs at a time.
        // The new task holds this game snapshot.
        cancelUpdate();
        updateTask = createUpdateTask(game);

        View view = getView();
		TextView team1Score = (TextView) view.findViewById(R.id.team1_score);
		TextView team2Score = (TextView) view.findViewById(R.id.team2_score);
		team1Score.setText(String.valueOf(game.getTeam1_score()));
		team2Score.setText(String.valueOf(game.getTeam2_score()));

        // The penalty views are cleared in the else branch because the same views are reused
        // across updates.
        if (game.hasPenalties()) {
            ((TextView)view.findViewById(R.id.team1_penalties)).setText("(" + game.getTeam1_penalties() + ")");
            ((TextView)view.findViewById(R.id.team2_penalties)).setText("(" + game.getTeam2_penalties() + ")");
        }
        else {
            ((TextView)view.findViewById(R.id.team1_penalties)).setText("");
            ((TextView)view.findViewById(R.id.team2_penalties)).setText("");
        }

		final TextView separator = (TextView) view.findViewById(R.id.score_separator);
		separator.setText("-");

        final Context context = getActivity();
        // Status 4 is a finished game, 5 a suspended one; any other status keeps updating
		if (game.getStatus() == 4 || game.getStatus() == 5) {
            String status = game.getStatus() == 4 ? context.getString(R.string.finished) :
                    context.getString(R.string.suspended);
            statusView.setText(status);
		}
		else {
            updateStatus(game);
		}
        infoView.setText(buildInfoText(game));
	}

    /**
     * Joins the referee and TV channel texts with six non-breaking-space entities, which
     * Html.fromHtml turns into spacing. If both are null, the result is empty.
     */
    private Spanned buildInfoText(GameDto game) {
        String infoText = "";
        if (game.getReferee() != null) {
            infoText = getString(R.string.referee, game.getReferee());
        }
        if (game.getTvchannel() != null) {
            if (infoText.length() > 0) {
                infoText += "&#160;&#160;&#160;&#160;&#160;&#160;";
            }
            infoText += getString(R.string.tvchannel, game.getTvchannel());
        }
        return Html.fromHtml(infoText);
    }

    /**
     * Inflates the ad view once and reuses it, but every call starts a new load.
     */
    private void loadInterstitial() {
        if (interstitialAd == null) {
            interstitialAd = (InterstitialController)LayoutInflater.from(getActivity()).inflate(R.layout.ad_interstitial_layout, null)
                    .findViewById(R.id.ad_interstitial);
        }
        interstitialAd.load(getActivity());
    }

    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both a normal and a cancelled return from the video show the ad. Other result codes do
        // not.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            showInterstitial();
        }
    }

    Runnable createUpdateTask(final GameDto game) {
        return new Runnable() {
            @Override
            public void run() {
                updateStatus(game);
            }
        };
    }

    private void cancelUpdate() {
        if (updateTask != null) {
            handler.removeCallbacks(updateTask);
        }
    }

    /**
     * When statusText gives a value, it is shown and updateTask is posted again one second later.
     * That task calls this method, which forms a loop. A null status clears the text and ends the
     * loop.
     */
    final void updateStatus(GameDto game) {
            String status = WeekAdapter.statusText(getActivity(), dataSource.getServerTime(),
                    game.getStatus(), game.getStatus_begin_time());
        if (status != null) {
            statusView.setText(status);
            handler.postDelayed(updateTask, DateUtils.SECOND_IN_MILLIS);
        }
        else {
            statusView.setText("");
        }
    }
}
