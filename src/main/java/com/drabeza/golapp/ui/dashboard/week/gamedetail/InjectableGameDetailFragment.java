/*
 * Fragment subclass that reads the ids from its arguments, gets the shared AsyncDataSource and
 * loads the game, all in onCreate before any view exists. It keeps the root view so findViewById
 * works from onCreateView until onDestroyView, and it notifies view-change listeners after
 * onViewCreated.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.golapp.datasource.AsyncDataSource;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectableGameDetailFragment extends GameDetailFragment
    implements HasViews  {
  private View rootView;

  private final OnViewChangedNotifier onViewChangedNotifier ;

  public InjectableGameDetailFragment() {
    super();
    
    onViewChangedNotifier = new OnViewChangedNotifier(); 
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // This fragment's notifier is installed only during initialization. The previous notifier is
    // put back afterwards, so other components keep their own.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier);
    this.initFragment(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView.
    return this.rootView == null ? null : this.rootView.findViewById(id);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    return this.rootView;
  }
                  
  @Override
  public void onDestroyView() {
    this.rootView = null;
    super.onDestroyView();
  }
  
  private void initFragment(Bundle savedInstanceState) {
    injectArguments();
    // The fragment is attached before onCreate, so getActivity is available here.
    dataSource = AsyncDataSource.getInstance(getActivity());
    // Must follow injectArguments, because loadGame reads the injected ids.
    loadGame();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.onViewChangedNotifier.notifyViewChanged(this);
  }

  public static GameDetailFragmentBuilder builder() {
    return new GameDetailFragmentBuilder();
  }

  // Copies the values set by GameDetailFragmentBuilder into the fragment's fields
  private void injectArguments() {
      final Bundle args = this.getArguments();
      if(args != null) {
          if(args.containsKey("mWeekIndex")) {
              this.weekIndex = args.getInt("mWeekIndex");
          }
          if(args.containsKey("mGameId")) {
              this.gameId = args.getString("mGameId");
          }
          if(args.containsKey("mTournamentId")) {
              this.tournamentId = args.getString("mTournamentId");
          }
      }
  }
  
}
