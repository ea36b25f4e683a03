/*
 * Debug screen actions: choosing the API base URL held by ApiConfigHolder, clearing the image
 * cache, and wiping local app data. The preset URL methods write the shared config, then copy the
 * stored URL back into api_url_edit_text. applyCustomUrl goes the other way and stores the field's
 * text. The cache, dataSource and credentials fields must be set, as DebugFragment does, before
 * resetAppData runs. Every method uses getActivity() or getView(), so each needs the fragment
 * attached with its view created.
 */
package com.drabeza.golapp.ui.dashboard.debug;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.drabeza.golapp.datasource.DataSource;
import com.drabeza.golapp.datasource.CredentialStore;
import com.drabeza.golapp.datasource.cache.PersistentCache;
import com.drabeza.golapp.ui2.ImageManager;
import com.drabeza.rater.AppRater;
import com.drabeza.rest.auth.cookie.PersistentCookieStore;
import com.drabeza.rest.config.ApiConfigHolder;
import com.drabeza.update.ForceUpdateChecker;
import com.ment.golapp.lite.R;

public class DebugFragmentBase extends Fragment
{

    PersistentCache cache;
    DataSource dataSource;
    CredentialStore credentials;

    /**
     * Returns the subclass, because it is what fills the fields and binds the buttons.
     */
    public static Fragment newInstance() {
        return new DebugFragment();
    }

    protected void refreshUrl()
    {
        updateUrlField();
    }

    protected void useHerokuUrl()
    {
        getApiConfig().setUrl("backend.example/api");
        updateUrlField();
    }

    protected void useTestUrl()
    {
        getApiConfig().setUrl("10.10.9.31:5000/api");
        updateUrlField();
    }

    protected void useLocalUrl()
    {
        getApiConfig().setUrl("192.168.0.95:5000/api");
        updateUrlField();
    }

    void applyCustomUrl() {
        // Unlike the preset methods, this does not call updateUrlField, since the field already
        // shows the value being saved.
        TextView editText = (TextView) getView().findViewById(R.id.api_url_edit_text);
        String url = editText.getText().toString();
        getApiConfig().setUrl(url);
    }

    void clearImageCache() {
        ImageManager.getInstance(getActivity()).clearCache();
    }

    /**
     * Clears every local store and the general storage, then kills the process so nothing keeps
     * the old in-memory state. The exit must stay last, or the later clears never run.
     */
    void resetAppData() {
        cache.clear();
        credentials.clear();
        new PersistentCookieStore(getActivity()).removeAll();
        // commit writes synchronously, unlike apply, so the cleared preferences reach storage
        // before System.exit ends the process.
        getActivity().getSharedPreferences("gcm_shared_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        getActivity().getSharedPreferences("com.ment.golapp.persistance", Context.MODE_PRIVATE).edit().clear().commit();
        dataSource.getStorage().clear();
        new AppRater(getActivity()).reset();
        new ForceUpdateChecker(getActivity()).clearPrefs();
        System.exit(0);
    }

    private void updateUrlField()
    {
        // Throws NullPointerException when getView() is null, that is, before onCreateView or
        // after onDestroyView.
        TextView editText = (TextView) getView().findViewById(R.id.api_url_edit_text);
        String url = getApiConfig().getUrl();
        editText.setText(url);
    }

    private ApiConfigHolder getApiConfig()
    {
        // The application context lives as long as the process, so whatever the config keeps of it
        // does not tie it to this activity.
        return ApiConfigHolder.getInstance(getActivity().getApplicationContext());
    }
}
