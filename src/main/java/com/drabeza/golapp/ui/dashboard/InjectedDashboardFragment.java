/*
 * Subclass in the androidannotations HasViews pattern that supplies DashboardFragment's data
 * source and keeps a reference to the root view. onCreate installs this instance's notifier as the
 * current one, injects dataSource before the parent onCreate runs, then restores the previous
 * notifier. After the parent view setup, onViewCreated notifies the listeners registered with that
 * notifier.
 */
package com.drabeza.golapp.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabeza.golapp.datasource.AsyncDataSource;
import com.ment.golapp.lite.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class InjectedDashboardFragment extends DashboardFragment implements HasViews {
    private View rootView;

    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null between onDestroyView and the next onCreateView, when no root view is held.
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // DashboardFragment does not override onCreateView, so the base Fragment returns null and
        // the dashboard layout is inflated here without attaching it to the container.
        if (rootView == null) rootView = inflater.inflate(R.layout.dashboard_fragment, container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // getActivity is available here because onCreate runs after the fragment is attached.
        this.dataSource = AsyncDataSource.getInstance(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }
}
