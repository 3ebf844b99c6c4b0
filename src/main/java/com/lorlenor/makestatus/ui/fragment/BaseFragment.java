/*
 * Gives the fragments that extend it shared helpers: the network service objects taken from the
 * RestClient singleton, the device language code, and clearing of the root view when the view is
 * destroyed.
 */
package com.lorlenor.makestatus.ui.fragment;

import android.support.v4.app.Fragment;

import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;
import com.lorlenor.makestatus.StatusService;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public StatusService getStatusService() {
        return (StatusService) RestClient.getInstance(StatusService.class).getCustomService();
    }

    public String getLocale() {
        // Returns only the language part of the default locale, for example "en" for en_US.
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onDestroyView() {
        // Runs before the superclass call, so this fragment's own view is cleared first.
        ViewUtils.clearRootView(getView());
        super.onDestroyView();
    }
}
