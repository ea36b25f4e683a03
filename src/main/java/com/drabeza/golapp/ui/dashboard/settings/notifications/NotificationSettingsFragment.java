/*
 * The concrete notification settings screen, which fills the fields of SettingsFragmentBase and
 * inflates its layout. In onCreate, before the base onCreate, it reads the subtitle argument,
 * takes the notification settings and data source singletons, and creates the adapter.
 * onCreateView keeps the inflated notification_settings_fragment view as rootView for findViewById
 * until onDestroyView. Instances are meant to come from builder(), which carries the subtitle in
 * the arguments.
 */
package com.drabeza.golapp.ui.dashboard.settings.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.drabeza.golapp.notificationsettings.SharedNotificationSettings;
import com.ment.golapp.lite.R;

public final class NotificationSettingsFragment extends SettingsFragmentBase implements HasViews {

  private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    return rootView == null ? null : rootView.findViewById(id);
  }

  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A non-null view from the parent's onCreateView is used instead of the layout below.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.notification_settings_fragment, container, false);
    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    rootView = null;
    super.onDestroyView();
  }

  private void initFields(Bundle savedInstanceState) {
    readSubtitle();
    notificationSettings = SharedNotificationSettings.getInstance(getActivity());
    dataSource = AsyncDataSource.getInstance(getActivity());
    // createAdapter runs after dataSource and notificationSettings are set. The adapter is
    // attached and filled only later, in the base onViewCreated.
    createAdapter();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The base onViewCreated sets up the toolbar and the list before the notifier fires.
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier.notifyViewChanged(this);
  }


    /**
     * Build a new instance of {@link NotificationSettingsFragmentBuilder},
     * allowing you to easily construct an instance of {@link NotificationSettingsFragment}
     * {@link NotificationSettingsFragment#setArguments}
     */
    public static NotificationSettingsFragmentBuilder builder() {
      return new NotificationSettingsFragmentBuilder();
    }


    private void readSubtitle() {
    // A missing bundle or key leaves subtitle null, and the toolbar then shows no subtitle.
    final Bundle args = getArguments();
    if (args != null && args.containsKey("mActionBarSubtitle")) {
      subtitle = args.getString("mActionBarSubtitle");
    }
  }
}
