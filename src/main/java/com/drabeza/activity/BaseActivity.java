/*
 * Hosts fragments in the activity's main container. On a fresh start, onCreate asks the subclass
 * for a first fragment through createFragment and adds it under the tag main_tag; subclasses add
 * more through showFragment, optionally on the back stack.
 */
package com.drabeza.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.ment.golapp.lite.R;

public abstract class BaseActivity extends AppCompatActivity {

    protected static final int mainContainerId = R.id.main_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_layout);

        // After recreation the fragment manager restores the earlier fragments, so adding one here
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                showFragment(fragment, false, "main_tag");
            }
        }
    }

    protected void showFragment(Fragment fragment, boolean stack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mainContainerId, fragment, tag);
        if (stack) transaction.addToBackStack("stack");
        transaction.commit();
    }

    protected abstract Fragment createFragment();
}
