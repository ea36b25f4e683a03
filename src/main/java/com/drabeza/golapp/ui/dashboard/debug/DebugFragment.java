/*
 * Supplies the debug screen with its dependencies and layout, and binds its buttons. In onCreate
 * it installs its own notifier so that initFields registers this fragment as a view-changed
 * listener. initFields then fills the cache, data source and credential store from singletons, all
 * before the base onCreate runs. onCreateView keeps the inflated view as rootView, which backs
 * findViewById. onViewCreated fires the notifier, and the notifier calls onViewChanged to attach
 * click handlers and show the current API URL.
 */
package com.drabeza.golapp.ui.dashboard.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.datasource.CredentialStoreSingleton;
import com.drabeza.golapp.datasource.cache.SharedCache;
import com.ment.golapp.lite.R;

public final class DebugFragment extends DebugFragmentBase implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier makes this instance the static current notifier and returns the one it
    // replaced. registerOnViewChangedListener in initFields adds to whichever notifier is current,
    // so the swap must come first.
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Puts the earlier notifier back, so that listeners registered afterwards are not attached to
    // this fragment's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Returns null before onCreateView and after onDestroyView, because it looks only inside the
    // kept root view.
    return rootView == null ? null : rootView.findViewById(id);
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A non-null view from the parent's onCreateView takes precedence. Otherwise debug_fragment is
    // inflated without attaching, because the fragment manager adds the returned view itself.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.debug_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Dropping the reference lets the old view hierarchy be collected and makes findViewById
    // return null while no view exists.
    rootView = null;
    super.onDestroyView();
  }

  private void initFields(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // getActivity() must be non-null here, which holds once the fragment is attached.
    dataSource = AsyncDataSource.getInstance(getActivity());
    credentials = CredentialStoreSingleton.getInstance(getActivity());
    cache = SharedCache.getInstance(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on each listener registered on this notifier, which here is this
    // fragment.
    onViewChangedNotifier.notifyViewChanged(this);
  }

  // Wires the buttons once the views are available
  @Override
  public void onViewChanged(final HasViews vc) {
    // Each lookup may return null if the layout lacks that id; a missing button is skipped rather
    // than failing.
    final View okButton = vc.findViewById(R.id.ok_button);
    if (okButton != null) okButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        applyCustomUrl();
      }
    });
    final View localButton = vc.findViewById(R.id.url_local_button);
    if (localButton != null) localButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        useLocalUrl();
      }
    });
    final View clearGamesButton = vc.findViewById(R.id.clear_games_button);
    if (clearGamesButton != null) clearGamesButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        resetAppData();
      }
    });
    final View herokuButton = vc.findViewById(R.id.url_heroku_button);
    if (herokuButton != null) herokuButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        useHerokuUrl();
      }
    });
    final View testButton = vc.findViewById(R.id.url_test_button);
    if (testButton != null) testButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        useTestUrl();
      }
    });
    final View clearImageCacheButton = vc.findViewById(R.id.clear_image_cache);
    if (clearImageCacheButton != null) clearImageCacheButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        clearImageCache();
      }
    });
    // Shows the stored URL in the edit text. This runs here because updateUrlField reads the field
    // through getView(), which is only set after onCreateView.
    refreshUrl();
  }
}
