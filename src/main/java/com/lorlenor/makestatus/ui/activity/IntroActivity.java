/*
 * Runs the first-launch tutorial as a five-slide AppIntro pager, or replays it when started with
 * the tutorial-dialog extra. On a normal launch, a saved completion flag decides whether to show
 * the slides at all or to forward straight to LoadingActivity. Each slide carries its index, and
 * onSlideChanged uses that index to recolor the bar from the same color array the slides use. Skip
 * and Done both go through gotoMenu, which records completion and opens the menu only outside
 * replay mode.
 */
package com.lorlenor.makestatus.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.fragment.IntroFragment;

import mylibsutil.util.SharePrefUtils;

public class IntroActivity extends AppIntro {
    /**
     * Drawable per slide, indexed in step with the title, description and color arrays.
     */
    private static final int[] TUTORIAL = {R.drawable.tut1, R.drawable.tut2, R.drawable.tut3, R.drawable.tut4, R.drawable.tut5};
    private static final int MAX_ITEMS = 5;
    private String[] listBgColor;
    private boolean isDialog = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen flag is set ahead of super.onCreate, so it is already on the window when
        // the base class sets up its views.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // True means the tutorial is being replayed. The completion check is then bypassed, and
        // finishing neither records completion nor opens the menu.
        isDialog = getIntent().getBooleanExtra(AppConst.BUNDLE_KEY_TUTORIAL_DIALOG, false);

        // A user who has finished before goes straight to LoadingActivity. Finishing here keeps
        // this screen off the back stack.
        if (!isDialog && isTutorialCompleted()) {
            Intent intent = new Intent(this, LoadingActivity.class);
            startActivity(intent);
            finish();
        } else {

            // Loaded before loadTutorial and setBarColor, which both index it. It needs at least
            // MAX_ITEMS entries that Color.parseColor accepts, or slide setup throws.
            listBgColor = getResources().getStringArray(R.array.intro_bg_color);

            setSkipText(this.getResources().getString(R.string.text_btn_skip));
            setDoneText(this.getResources().getString(R.string.text_btn_done));
            loadTutorial();
            setBarColor(Color.parseColor(listBgColor[0]));
            setSeparatorColor(Color.parseColor("#cccccc"));
            showSkipButton(true);
            setProgressButtonEnabled(true);
        }
    }

    private boolean isTutorialCompleted() {
        return SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_TUTORIAL_COMPLETED, false);
    }

    private void loadTutorial() {
        String[] listTitle = getResources().getStringArray(R.array.intro_title_tutorial);
        String[] listDesc = getResources().getStringArray(R.array.intro_desc_tutorial);

        // The title and description arrays and TUTORIAL must each have at least five entries. The
        // index i is passed as the slide position so onSlideChanged can recolor the bar; for
        // example, the third slide carries 2 and selects listBgColor[2].
        for (int i = 0; i < MAX_ITEMS; i++) {
            addSlide(IntroFragment.newInstance(listTitle[i]
                    , listDesc[i]
                    , TUTORIAL[i]
                    , Color.parseColor(listBgColor[i])
                    , i));
        }
    }

    private void gotoMenu() {
        // In replay mode this only finishes, returning to whatever started the replay.
        if (!isDialog) {
            // Persisting true makes the next normal launch skip the slides at onCreate.
            SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_TUTORIAL_COMPLETED, true);
            Intent intent = new Intent(this, MenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        gotoMenu();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        gotoMenu();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
        // Every slide added in loadTutorial is an IntroFragment, so the cast holds. A null
        // newFragment is skipped below.
        IntroFragment introFragment = (IntroFragment) newFragment;

        if (introFragment != null) {
            int position = introFragment.getPosition();
            setBarColor(Color.parseColor(listBgColor[position]));
        }
    }
}
