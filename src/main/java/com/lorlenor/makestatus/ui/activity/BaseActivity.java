package com.lorlenor.makestatus.ui.activity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: fragment and dialog helpers over the support FragmentManager.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Only NONE is used: the fragment is added outside the back stack.
     */
    public enum BackStack {
        NONE
    }

    public void addFragment(int containerId, Fragment fragment, BackStack backStack) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment).commit();
    }

    public void showDialog(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }
}
