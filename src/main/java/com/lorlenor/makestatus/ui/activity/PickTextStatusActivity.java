/*
 * Shows the text-status categories as swipeable tabs and lets the user write a custom status or
 * open search. onCreate binds the header views, reads the category list and CateOther from the
 * launching intent, and builds a ViewPager with one ListStatusTextFragment per category, labelled
 * by a tab indicator. The write button opens a sized dialog whose OK button validates the text
 * before passing it to DialogCate. The category list and CateOther are the shared state passed
 * unchanged to the pager pages, the search screen and DialogCate.
 */
package com.lorlenor.makestatus.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdSize;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.CateOther;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.dialog.DialogCate;
import com.lorlenor.makestatus.ui.fragment.ListStatusTextFragment;
import com.lorlenor.makestatus.ui.interfaces.OnCustomClickListener;
import com.viewpagerindicator.TabPageIndicator;

import dg.admob.AdmobAds;
import dg.admob.CustomNativeExpressAdView;

import java.util.ArrayList;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.T;

public class PickTextStatusActivity extends BaseActivity {

    private static final String TAG = "StatusOnlineActivity";

    /**
     * Reference screen height that the 80-unit header height in resizeLayout is scaled against.
     */
    public static final int ORIGIN_HEIGHT_SCREEN = 1280;

    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    @Bind(R.id.image_write_status)
    ImageView btnWriteStatus;

    @Bind(R.id.root_title_bar)
    RelativeLayout rootHeader;

    @Bind(R.id.image_back)
    ImageView buttonBackHome;
    @Bind(R.id.text_title)
    TextView textTitle;

    /**
     * The adapter reads this list for page count, fragments and tab titles, so it must be loaded
     * before setAdapter.
     */
    private ArrayList<ListStatus> listCateStatus;
    private CateOther cateOther;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_text_status);

        // Must run before any @Bind field is used; the animation, title text and resizeLayout
        // below all depend on it.
        ButterKnife.bind(this);

        ImageView image_search = (ImageView) findViewById(R.id.image_search);
        AppUtils.setOnCustomTouchViewScaleNotOther(image_search, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                gotoSearchStatus();
            }
        });

        // Both extras are read before the adapter is built, because getCount and getItem read
        // listCateStatus as soon as the pager is attached.
        listCateStatus = (ArrayList<ListStatus>) getIntent().getSerializableExtra(AppConst.KEY_LIST_STATUS);
        cateOther = (CateOther) getIntent().getSerializableExtra(AppConst.KEY_CATE_OTHER);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mViewPager.setClipToPadding(false);
        mViewPager.setPadding(0, 0, 0, 0);
        mViewPager.setPageMargin(0);
        mViewPager.setPageMarginDrawable(new ColorDrawable(Color.TRANSPARENT));
        FragmentPagerAdapter adapter = new StatusTextPagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        // The indicator builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        mTabPageIndicator.setViewPager(mViewPager);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom2);
        btnWriteStatus.startAnimation(anim);

        textTitle.setText(getString(R.string.text_pick_text));
        resizeLayout();

        AdmobAds.getInstance().iniInterstitialAd(this, AppConst.KEY_ADMOB_FULL_BANNER);


        LinearLayout layoutAds = (LinearLayout) findViewById(R.id.layoutAds);
        // Adds a native ad into layoutAds at full width and 100 dp tall.
        CustomNativeExpressAdView.addNativeExpressAdViewForLayoutAds(
                PickTextStatusActivity.this,
                "ca-app-pub-0000000000000000/1111111111",
                new AdSize(AdSize.FULL_WIDTH, 100),
                layoutAds);
    }

    /**
     * Sizes the header in proportion to usable screen height and the write button in proportion to
     * width. Example: a 1920 px screen with no navigation bar gives 80.0f * 1920 / 1280 = 120 px
     * for the header, the back icon and the title; a 1080 px width gives a 180 px square write
     * button.
     */
    private void resizeLayout() {
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(this);
        int SCREEN_WIDTH = dm.widthPixels;
        // The navigation bar height is subtracted so the header scales with the usable height, not
        // the full panel.
        int SCREEN_HEIGHT = dm.heightPixels - AppUtils.getNavigateBarHeight(this);

        // Multiplying by a float before dividing avoids the integer rounding that 80 * height /
        // 1280 would cause on small screens.
        int heightTop = (int) (80.0f * SCREEN_HEIGHT / ORIGIN_HEIGHT_SCREEN);
        rootHeader.getLayoutParams().height = heightTop;

        setSquareSize(buttonBackHome, heightTop);
        textTitle.getLayoutParams().height = heightTop;

        int size = dm.widthPixels / 6;
        setSquareSize(btnWriteStatus, size);
    }

    private void setSquareSize(View view, int size) {
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
    }

    /**
     * The binder sends clicks on both ids here, so a new clickable view needs a case added here
     * and its id listed in the annotation.
     */
    @OnClick({R.id.image_write_status, R.id.image_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_write_status:
                showTextStatusDialog();
                break;
            case R.id.image_back:
                finish();
                break;
        }
    }

    /**
     * Passes the same category list and CateOther on, so the search screen works on the data this
     * screen received.
     */
    private void gotoSearchStatus() {
        Intent intent = new Intent(this, SearchStatusActivity.class);
        intent.putExtra(AppConst.KEY_LIST_STATUS, listCateStatus);
        intent.putExtra(AppConst.KEY_CATE_OTHER, cateOther);
        startActivity(intent);
    }


    /**
     * Builds the write-status dialog, wires its buttons, then sizes its window to 93% of screen
     * width with a 0.6 dim behind it. Example: a 1080 px width gives (int)(1080 * 0.93) = 1004 px.
     */
    private void showTextStatusDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme);
        builder.setCancelable(true);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_write_text_status, null, false);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Listeners are attached before show so the buttons are live as soon as the dialog
        // appears.
        onDialogStatusClick(dialog, view);

        // no title bar
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(this);

        int widthScreen = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        // A fresh LayoutParams replaces the window's attributes entirely, so only width, height,
        // dim amount and the dim flag set here apply.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = (int) (widthScreen * 0.93);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;

        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(params);

        dialog.show();
    }


    /**
     * Cancel just dismisses the dialog. OK trims the text and rejects it if it is blank or shorter
     * than AppConst.MIN_STATUS_TEXT, showing a message and refocusing the field. Because it
     * returns before dismiss, the dialog stays open for correction. Valid text closes this dialog
     * and opens DialogCate with the text and both shared category objects.
     */
    private void onDialogStatusClick(final Dialog dialog, View view) {
        TextView textStatusTitle = (TextView) view.findViewById(R.id.text_status_title);
        final EditText edtStatus = (EditText) view.findViewById(R.id.ed_status);
        Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        Button btnOk = (Button) view.findViewById(R.id.btn_dialog_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = edtStatus.getText().toString().trim();
                if (ExtraUtils.isBlank(status)) {
                    T.show(R.string.msg_status_empty);
                    edtStatus.requestFocus();
                    return;
                }
                // Length is checked on the trimmed text, so surrounding spaces do not count toward
                // the minimum.
                if (status.length() < AppConst.MIN_STATUS_TEXT) {
                    T.show(R.string.msg_min_status_text);
                    edtStatus.requestFocus();
                    return;
                }

                dialog.dismiss();


                DialogCate dialogCate = new DialogCate(PickTextStatusActivity.this, listCateStatus, cateOther, status);
                dialogCate.show();
            }
        });
    }


    /**
     * Creates one page per entry of listCateStatus, in list order. Each tab title is that entry's
     * name in upper case.
     */
    private class StatusTextPagerAdapter extends FragmentPagerAdapter {

        public StatusTextPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ListStatusTextFragment.newInstance(listCateStatus.get(position), cateOther);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listCateStatus.get(position).getName().toUpperCase();
        }

        @Override
        public int getCount() {
            return listCateStatus.size();
        }
    }

}
