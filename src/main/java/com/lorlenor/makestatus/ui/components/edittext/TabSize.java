/*
 * Controls the text size tab: a bottom panel with down and up buttons, plus a dimming overlay that
 * closes it. Each button press changes a size counter by one, applies it to the status text view
 * and shows it in the label. Show and hide use the overlay-first pattern: hiding clears the
 * overlay at once, and a delayed step sets the panel GONE unless the tab was reopened.
 */
package com.lorlenor.makestatus.ui.components.edittext;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.components.ManagerTextEditor;
import com.lorlenor.makestatus.ui.interfaces.ITabClickHide;
import com.lorlenor.makestatus.ui.widget.Selectable.SelectableTextView;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

public class TabSize implements View.OnClickListener{

    private PhotoEditorActivity photoEditorActivity;
    private SelectableTextView ed_txtStatus;
    private ITabClickHide iTabClickHide;

    private LinearLayout tabSize;
    private RelativeLayout viewClickSize;
    private TextView txtSize;
    private TextView btnDown;
    private TextView btnUp;


    /**
     * Starts at 18 whatever size the text view currently has, so the first press moves from 18:
     * down gives 17 and up gives 19.
     */
    private int size = 18;
    /**
     * Lower bound for down presses; up presses have no upper bound here.
     */
    private final int MIN_SIZE = 6;

    public TabSize(PhotoEditorActivity photoEditorActivity, SelectableTextView ed_txtStatus, View view) {
        this.photoEditorActivity = photoEditorActivity;
        this.ed_txtStatus = ed_txtStatus;
        findId(view);
    }

    private void findId(View view){
        tabSize = (LinearLayout)view.findViewById(R.id.tabSize);
        tabSize.setOnClickListener(this);
        viewClickSize = (RelativeLayout)view.findViewById(R.id.viewClickSize);
        viewClickSize.setOnClickListener(this);

        txtSize = (TextView)view.findViewById(R.id.txtSize);
        btnDown = (TextView)view.findViewById(R.id.btnDown);
        btnUp = (TextView)view.findViewById(R.id.btnUp);

        btnDown.setOnClickListener(this);
        btnUp.setOnClickListener(this);
    }


    /**
     * Returns early when already shown, so the slide-in animation does not replay. During a
     * slide-out the overlay is gone, so the tab shows again.
     */
    public void show() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (viewClickSize.getVisibility() == View.VISIBLE) {
                    return;
                }
                viewClickSize.setVisibility(View.VISIBLE);
                tabSize.setVisibility(View.VISIBLE);
                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_in_bottom);
                tabSize.startAnimation(mAnimation);
            }
        });
    }

    /**
     * The overlay goes GONE at once. After 300 ms with animation, or 0 without, the panel is
     * hidden only if show() has not made the overlay visible again.
     */
    public void hide(final boolean isAnimation) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (tabSize.getVisibility() == View.GONE) {
                    return;
                }
                viewClickSize.setVisibility(View.GONE);
                int timeDelay = 0;
                if (isAnimation) {
                    Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_out_bottom);
                    tabSize.startAnimation(mAnimation);
                    timeDelay = 300;
                }
                UtilLib.getInstance().handlerDelay(new IHandler() {
                    @Override
                    public void doWork() {
                        if (viewClickSize.getVisibility() != View.VISIBLE) {
                            tabSize.setVisibility(View.GONE);
                        }
                    }
                }, timeDelay);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDown:
                // Decrements and then clamps, so a down press at 6 leaves 6 and simply reapplies
                // the same size.
                size--;
                if(size < MIN_SIZE){
                    size = MIN_SIZE;
                }
                ed_txtStatus.setTextSize(size);
                txtSize.setText(size + "");
                break;

            case R.id.btnUp:
                size++;
                ed_txtStatus.setTextSize(size);
                txtSize.setText(size+"");
                break;

            // Taps on the overlay close the tab through the listener, which must be set before
            // this happens; taps on the panel match no case.
            case R.id.viewClickSize:
                if (isShow()) {
                    iTabClickHide.onTabClickHide(ManagerTextEditor.TAB.SIZE);
                }
                break;
        }
    }

    /**
     * Checks the panel, so it stays true during a slide-out until the delayed step sets the panel
     * GONE.
     */
    public boolean isShow() {
        return tabSize.getVisibility() == View.VISIBLE;
    }



    public ITabClickHide getiTabClickHide() {
        return iTabClickHide;
    }

    public void setiTabClickHide(ITabClickHide iTabClickHide) {
        this.iTabClickHide = iTabClickHide;
    }

}
