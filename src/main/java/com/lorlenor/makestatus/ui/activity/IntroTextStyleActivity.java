/*
 * Shows a single text-style tip as a floating AppIntro window sized to 90% of the screen over a
 * dimmed background. The slide and the bar share one fixed green. Skip and Done both simply finish
 * the activity, so nothing is recorded.
 */
package com.lorlenor.makestatus.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.fragment.IntroFragment;

import mylibsutil.util.ExtraUtils;

public class IntroTextStyleActivity extends AppIntro {

    /**
     * One drawable, matching MAX_ITEMS of 1.
     */
    private static final int[] TUTORIAL = {R.drawable.d_tut1};

    private static final int MAX_ITEMS = 1;

    @Override
    protected void onStart() {
        super.onStart();
        // Resizing runs in onStart, after onCreate, and again each time the activity becomes
        // visible.
        scaleWindowSize();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDoneText(this.getResources().getString(R.string.text_button_ok));
        loadTutorial();
        setBarColor(Color.parseColor("#4caf50"));
        setSeparatorColor(Color.parseColor("#cccccc"));
        showSkipButton(true);
        setProgressButtonEnabled(true);
    }

    /**
     * Builds fresh LayoutParams, so any attribute not set here takes its default. With a 1080x1920
     * screen, the width is (int)(1080*0.9)=972 and the height is (int)(1920*0.9)=1728.
     */
    private void scaleWindowSize() {
        DisplayMetrics displayMetrics = ExtraUtils.getDisplayInfo(this);
        int widthScreen = displayMetrics.widthPixels;
        int heightScreen = displayMetrics.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = (int) (widthScreen * 0.9);
        params.height = (int) (heightScreen * 0.9);
        params.dimAmount = 0.6f;
        // Assignment, not OR, leaves FLAG_DIM_BEHIND as the only flag. With dimAmount 0.6 it
        // darkens whatever is behind the window.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        this.getWindow().setAttributes(params);
        // A transparent background lets the dimmed content show around the 90% window.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void loadTutorial() {
        String[] listTitle = getResources().getStringArray(R.array.intro_dialog_title_tutorial);
        String[] listDesc = getResources().getStringArray(R.array.intro_dialog_desc_tutorial);

        for (int i = 0; i < MAX_ITEMS; i++) {
            addSlide(IntroFragment.newInstance(listTitle[i]
                    , listDesc[i]
                    , TUTORIAL[i]
                    , Color.parseColor("#4caf50")
                    , -1));
        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        finishActivity();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finishActivity();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}
