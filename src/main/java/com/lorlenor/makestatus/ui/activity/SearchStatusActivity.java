/*
 * Shows a list of statuses taken from the launching intent, filters it as the user types, and
 * opens the photo editor for a tapped entry. onCreate binds the views, sizes them to the screen,
 * adds the clear-on-touch handler, loads the list and adapter, and finally attaches the search
 * watcher. Tapping an item passes its text, folder and background count to PhotoEditorActivity and
 * closes this screen.
 */
package com.lorlenor.makestatus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.model.CateOther;
import com.lorlenor.makestatus.model.ListStatus;
import com.lorlenor.makestatus.model.SearchContent;
import com.lorlenor.makestatus.ui.adapter.SearchStatusAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class SearchStatusActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "SearchStatusActivity";

    /**
     * Reference screen height used for scaling sizes; a value of 90 at this height is scaled to
     * the device's usable height.
     */
    private static final int ORIGIN_HEIGHT_SCREEN = 1280;

    @Bind(R.id.root_title_search)
    LinearLayout rootHeader;

    @Bind(R.id.image_back_search)
    ImageView buttonBackHome;

    @Bind(R.id.edt_search_status)
    EditText edtSearch;

    @Bind(R.id.list_view_status)
    ListView listStatus;

    private SearchStatusAdapter mListAdater;
    private ArrayList<ListStatus> listCateStatus;
    private CateOther cateOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_status);
        // Must run before the following calls, because each of them dereferences the bound view
        // fields.
        ButterKnife.bind(this);
        resizeLayout();
        setClearText();
        // Creates mListAdater, which the delayed search task later filters.
        loadAllStatus();
        addSearchListener();

    }

    private void resizeLayout() {
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(this);
        final int SCREEN_WIDTH = displayMetrics.widthPixels;
        // Usable height leaves out the navigation bar. For example, 1920 minus a 120-pixel bar
        // gives 1800.
        final int SCREEN_HEIGHT = displayMetrics.heightPixels - AppUtils.getNavigateBarHeight(this);
        // With a usable height of 1800: 1800 * 90 / 1280 = 126.56, truncated to a 126-pixel square
        // back button.
        int heightTop = (int) (SCREEN_HEIGHT * 90.0f / ORIGIN_HEIGHT_SCREEN);
        setSquareSize(buttonBackHome, heightTop);
        // The search box gets 10% of the usable height, for example 180 pixels out of 1800.
        edtSearch.getLayoutParams().height = (int) (SCREEN_HEIGHT * 0.1f);
    }

    private void setSquareSize(View v, int size) {
        v.getLayoutParams().width = size;
        v.getLayoutParams().height = size;
    }

    private void setClearText() {
        View.OnTouchListener onTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of the compound drawables is the right-hand one. A lift counts as a
                    // tap on it when x is past width minus right padding minus the icon width. For
                    // example, with width 600, padding 20 and a 48-pixel icon, any x above 532
                    // clears the text.
                    if (event.getX() > (edtSearch.getWidth() - (edtSearch.getPaddingRight() + edtSearch.getCompoundDrawables()[2]
                            .getIntrinsicWidth()))) {
                        edtSearch.setText("");
                    }
                }
                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor.
                return false;
            }
        };
        edtSearch.setOnTouchListener(onTouch);
    }

    @OnClick(R.id.image_back_search)
    public void onBackPress(View v) {
        onBackPressed();
    }

    private void loadAllStatus() {
        // Both extras come from the starting intent. The list becomes the adapter's data, and
        // cateOther is used later as the fallback background source.
        listCateStatus = (ArrayList<ListStatus>) getIntent().getSerializableExtra(AppConst.KEY_LIST_STATUS);
        cateOther = (CateOther) getIntent().getSerializableExtra(AppConst.KEY_CATE_OTHER);
        mListAdater = new SearchStatusAdapter(this, listCateStatus);
        listStatus.setAdapter(mListAdater);
        listStatus.setOnItemClickListener(this);
    }

    private void addSearchListener() {

        edtSearch.addTextChangedListener(new TextWatcher() {

            private Timer timer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // A cancelled Timer cannot schedule new tasks, so a fresh one is created each
                // time. Cancelling drops the pending task, so filtering only runs once typing
                // pauses for SEARCH_DELAY.
                timer.cancel();
                timer = new Timer();
                timer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's background thread, reading the current text
                                // of the search box.
                                String text = s.toString().trim();
                                L.d(TAG, "Text [" + text + "]");
                                mListAdater.getFilter().filter(text);
                            }
                        },
                        AppConst.SEARCH_DELAY
                );
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        SearchStatusAdapter adapter = (SearchStatusAdapter) parent.getAdapter();
        // The adapter's items are SearchContent objects, not the ListStatus entries passed to its
        // constructor.
        SearchContent value = (SearchContent) adapter.getItem(position);

        if (value != null)
            gotoMakeStatus(value.getTextStatus(), value.getFolder(), value.getTotalBg());
    }

    private void gotoMakeStatus(String textStatus, String folder, int totalBg) {

        // no own backgrounds: fall back to the "other" category
        if (totalBg == 0) {
            // For example, an entry with totalBg 0 opens the editor with the folder and count of
            // the "other" category.
            folder = cateOther.getFolder();
            totalBg = cateOther.getTotalBg();
        }
        L.d(TAG, "FOLDER: " + folder);
        L.d(TAG, "TOTAL BG: " + totalBg);
        Intent intent = new Intent(this, PhotoEditorActivity.class);
        intent.putExtra(AppConst.KEY_STATUS_TEXT, textStatus);
        intent.putExtra(AppConst.KEY_STATUS_FOLDER, folder);
        intent.putExtra(AppConst.KEY_STATUS_TOTAL_BG, totalBg);
        startActivity(intent);
        // Finishing here removes the search screen, so going back from the editor skips it.
        finish();
    }
}
