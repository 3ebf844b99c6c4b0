/*
 * Shows the status categories passed in by the launching screen as swipeable tabs, one list page
 * per category. onCreate reads the category list from the intent and drops the ones with no
 * images. It then hands the list to a pager adapter whose page count, titles and fragments all
 * read that one shared field, so filtering must happen before the adapter is attached. It also
 * scales the title bar to the screen height, hides the write button, links the heart icon to the
 * app's market page and the back button to finish, and sets up ads.
 */
package com.lorlenor.makestatus.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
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
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.ui.fragment.ListStatusFragment;
import com.lorlenor.makestatus.ui.interfaces.OnCustomClickListener;
import com.viewpagerindicator.TabPageIndicator;

import dg.admob.AdmobAds;
import dg.admob.CustomNativeExpressAdView;

import java.util.ArrayList;

import mylibsutil.util.ExtraUtils;

public class StatusOnlineActivity extends BaseActivity {

    private static final String TAG = StatusOnlineActivity.class.getSimpleName();

    /**
     * Reference screen height the header is designed against; sizes are scaled by the device's
     * usable height over this value.
     */
    private static final int ORIGIN_HEIGHT_SCREEN = 1280;

    @Bind(R.id.root_title_bar)
    RelativeLayout rootHeader;

    @Bind(R.id.image_back)
    ImageView buttonBackHome;

    @Bind(R.id.text_title)
    TextView textTitle;

    @Bind(R.id.image_write_status)
    ImageView imageWrite;

    private ArrayList<ListStatus> listCateStatus;
    private ViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_online);
        ButterKnife.bind(this);

        ImageView image_heart = (ImageView) findViewById(R.id.image_heart);
        AppUtils.setOnCustomTouchViewScaleNotOther(image_heart, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                ExtraUtils.openMarket(StatusOnlineActivity.this, getPackageName());
            }
        });

        // The intent must carry the list under this key; a missing extra gives null, and
        // filterListStatus then fails on size().
        listCateStatus = (ArrayList<ListStatus>) getIntent().getSerializableExtra(AppConst.KEY_LIST_STATUS);
        listCateStatus = filterListStatus(listCateStatus);

        imageWrite.setVisibility(View.GONE);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        mViewPager.setClipToPadding(false);
        mViewPager.setPadding(0, 0, 0, 0);
        mViewPager.setPageMargin(0);
        mViewPager.setPageMarginDrawable(new ColorDrawable(Color.TRANSPARENT));

        FragmentPagerAdapter adapter = new StatusOnlinePagerAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        // The indicator builds its tabs from the pager's adapter, so it is attached only after
        // setAdapter.
        mTabPageIndicator.setViewPager(mViewPager);

        textTitle.setText(getString(R.string.text_pick_status));

        //resize layout
        resizeLayout();

        AdmobAds.getInstance().iniInterstitialAd(this, "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");

        LinearLayout layoutAds = (LinearLayout) findViewById(R.id.layoutAds);
        CustomNativeExpressAdView.addNativeExpressAdViewForLayoutAds(this, "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ", new AdSize(AdSize.FULL_WIDTH, 100), layoutAds);
    }

    /**
     * Removes, in place, every category whose total image count is zero and returns the same list
     * object. The index advances only when nothing was removed, because remove shifts the next
     * element into slot i; for counts [3, 0, 0, 5] the loop removes at index 1 twice and ends with
     * [3, 5].
     */
    private ArrayList<ListStatus> filterListStatus(ArrayList<ListStatus> listCateStatus) {
        int i = 0;
        while (i != listCateStatus.size()) {
            ListStatus listStatus = listCateStatus.get(i);
            if (listStatus.getTotalImage() == 0) {
                listCateStatus.remove(i); // lọc bỏ các danh mục không có hình ảnh
            } else {
                i++;
            }
        }
        return listCateStatus;
    }

    /**
     * Builds one ListStatusFragment per remaining category; position indexes straight into the
     * filtered list, and tab titles are the category names in upper case.
     */
    class StatusOnlinePagerAdapter extends FragmentPagerAdapter {

        public StatusOnlinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ListStatusFragment.newInstance(listCateStatus.get(position));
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

    /**
     * Sets the header and title heights to 80/1280 of the usable height (screen minus navigation
     * bar), with the back button a square of that size. A usable height of 1792 px gives 80 * 1792
     * / 1280 = 112 px; multiplying before dividing keeps integer rounding to one step.
     */
    private void resizeLayout() {
        DisplayMetrics displayInfo = ExtraUtils.getDisplayInfo(this);
        int SCREEN_WIDTH = displayInfo.widthPixels;
        int SCREEN_HEIGHT = displayInfo.heightPixels - AppUtils.getNavigateBarHeight(this);

        int heightTop = (80 * SCREEN_HEIGHT) / ORIGIN_HEIGHT_SCREEN;

        rootHeader.getLayoutParams().height = heightTop;
        setSquareSize(buttonBackHome, heightTop);
        textTitle.getLayoutParams().height = heightTop;
    }

    private void setSquareSize(View view, int size) {
        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;
    }

    /**
     * Only the back image is routed here, through the generated binder, and it closes the screen.
     */
    @OnClick({R.id.image_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            default:
                break;
        }

    }
}
