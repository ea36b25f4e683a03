/*
 * Adds view lookup, root-view tracking and argument reading to the statistics tab fragment, in the
 * AndroidAnnotations HasViews style. onCreate copies the subtitle argument into the inherited
 * field before the parent's onCreate runs. onCreateView keeps the root view that findViewById
 * searches. onViewCreated lets the parent build the toolbar and pager first, then notifies view
 * listeners.
 */
package com.drabeza.golapp.ui.dashboard.stats;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ment.golapp.lite.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StatsFragment
    extends StatsTabsFragment
    implements HasViews
{
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public StatsFragment()
    {
    }

    public void onCreate(Bundle savedInstanceState)
    {
        // Use this fragment's notifier while initialising, then put the previous one back
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // The subtitle has to be in place before super.onCreate, because the parent's toolbar
        // setup reads it later in onViewCreated.
        initSubtitle(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);

    }

    public View findViewById(int id)
    {
        // The root view is null before onCreateView and after onDestroyView, so lookups made then
        // return null instead of throwing.
        if(rootView == null)
            return null;
        else
            return rootView.findViewById(id);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view from the parent is kept when there is one. Otherwise stats_fragment is inflated
        // without attaching it, and the returned view is added by the framework.
        if(view != null)
        {
            rootView = view;
        } else
        {
            rootView = inflater.inflate(R.layout.stats_fragment, container, false);
        }
        return rootView;
    }

    public void onDestroyView()
    {
        // The root view is cleared first so that findViewById no longer reaches views from the
        // destroyed hierarchy.
        rootView = null;
        super.onDestroyView();
    }

    private void initSubtitle(Bundle savedInstanceState)
    {
        readSubtitleArgument();
    }

    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static StatsFragmentBuilder builder()
    {
        return new StatsFragmentBuilder();
    }

    private void readSubtitleArgument()
    {
        Bundle args = getArguments();
        // With no arguments or no subtitle key, the field keeps its current value. The key must
        // match the one StatsFragmentBuilder writes.
        if(args != null)
            if(args.containsKey("mActionBarSubtitle"))
                subtitle = args.getString("mActionBarSubtitle");
    }
}
