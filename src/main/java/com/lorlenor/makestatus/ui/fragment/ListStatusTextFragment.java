/*
 * Shows the text statuses of one ListStatus in a grid and opens the photo editor for a tapped
 * text. The list and a fallback CateOther travel in the fragment arguments and are read back in
 * onCreate, before onCreateView builds the grid with StatusTextAdapter. On a tap, the text, a
 * background folder and a background count go to PhotoEditorActivity. The folder and count come
 * from the list unless its count is zero, in which case the CateOther values are used.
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
import com.lorlenor.makestatus.model.CateOther;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.adapter.StatusTextAdapter;

public class ListStatusTextFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.grid_status)
    GridView mGridStatus;

    @Bind(R.id.layoutAds)
    LinearLayout mLayoutAdmob;

    private ListStatus mStatus;
    private View mRootView;
    private CateOther cateOther;

    /**
     * Both values travel in the arguments, so a fragment that the system recreates has them too.
     * cate is read only when the chosen list has zero backgrounds.
     */
    public static ListStatusTextFragment newInstance(ListStatus content, CateOther cate) {
        final ListStatusTextFragment newFragment = new ListStatusTextFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreate.
        args.putSerializable("STATUS", content);
        args.putSerializable("CATE_OTHER", cate);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here, before onCreateView, means fillGridViewStatus already has
        // the list when the view is built.
        mStatus = (ListStatus) getArguments().getSerializable("STATUS");
        cateOther = (CateOther) getArguments().getSerializable("CATE_OTHER");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_list_status,
                container, false);
        // Binding fills mGridStatus, which is null before this call.
        ButterKnife.bind(this, mRootView);

        mGridStatus.setOnItemClickListener(this);
        // Uses the text column count, a separate constant from the one the online list uses.
        mGridStatus.setNumColumns(AppConst.COLUMNS_TEXT_STATUS);

        fillGridViewStatus();
        return mRootView;
    }

    private void fillGridViewStatus() {
        StatusTextAdapter adapter = new StatusTextAdapter(getActivity(), mStatus);
        mGridStatus.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The text is taken from the grid's own adapter at the tapped position, so it matches what
        // the user sees.
        StatusTextAdapter adapter = (StatusTextAdapter) parent.getAdapter();
        gotoMakeStatus(adapter.getItem(position), mStatus.getFolder(), mStatus.getTotalBg());
    }

    private void gotoMakeStatus(String statusContent, String cateFolder, int totalBg) {
        // No backgrounds in this category: fall back to the "other" category
        if (totalBg == 0) {
            cateFolder = cateOther.getFolder();
            // Example: a list whose totalBg is 0 and a CateOther with totalBg 12 sends the
            // CateOther folder and 12 instead of the list's folder and 0.
            totalBg = cateOther.getTotalBg();
        }
        Intent intent = new Intent(getActivity(), PhotoEditorActivity.class);
        intent.putExtra(AppConst.KEY_STATUS_TEXT, statusContent);
        intent.putExtra(AppConst.KEY_STATUS_FOLDER, cateFolder);
        intent.putExtra(AppConst.KEY_STATUS_TOTAL_BG, totalBg);
        getActivity().startActivity(intent);
    }

}
