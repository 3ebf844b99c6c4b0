/*
 * Shows one ListStatus as a grid of online statuses and opens the share screen for a tapped item.
 * newInstance stores the list on the fragment. onCreateView inflates the layout, binds the views,
 * registers this fragment as click listener and fills the grid through StatusOnlineAdapter. A tap
 * first calls AdmobAds for a random interstitial, then passes the tapped position and the whole
 * list to ShareStatusActivity.
 */
package com.lorlenor.makestatus.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.activity.ShareStatusActivity;
import com.lorlenor.makestatus.ui.adapter.StatusOnlineAdapter;

import dg.admob.AdmobAds;

public final class ListStatusFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.grid_status)
    GridView mGridStatus;
    @Bind(R.id.layoutAds)
    LinearLayout mLayoutAdmob;

    private ListStatus mStatus;
    private View mRootView;

    public static ListStatusFragment newInstance(ListStatus content) {
        final ListStatusFragment newFragment = new ListStatusFragment();
        newFragment.mStatus = content;
        return newFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_list_status,
                container, false);
        // Binding must come before the grid is used, since mGridStatus stays null until
        // ButterKnife sets it.
        ButterKnife.bind(this, mRootView);
        mGridStatus.setOnItemClickListener(this);
        mGridStatus.setNumColumns(AppConst.COLUMNS_STATUS);
        fillGridViewStatus();
        return mRootView;
    }

    private void fillGridViewStatus() {
        StatusOnlineAdapter adapter = new StatusOnlineAdapter(getActivity(), mStatus);
        mGridStatus.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        gotoShareStatus(position);

    }

    private void gotoShareStatus(int position) {
        AdmobAds.getInstance().showInterstitialAdRandom(5);
        Intent intent = new Intent(getActivity(), ShareStatusActivity.class);
        // The receiving screen gets both the index and the full list, so it can start at the
        // tapped item within the same list.
        intent.putExtra(AppConst.KEY_INDEX_STATUS_ONLINE_SELECTED, position);
        intent.putExtra(AppConst.KEY_LIST_STATUS_ONLINE, mStatus);
        getActivity().startActivity(intent);
    }

}
