package com.lorlenor.makestatus.ui.activity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: fragment and dialog helpers over the support FragmentManager.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * NONE adds a fragment outside the back stack; ADD lets back remove it again.
     */
    public enum BackStack {
        NONE, ADD
    }

    public void addFragment(int containerId, Fragment fragment, BackStack backStack) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag);
        if (backStack != BackStack.NONE) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void showDialog(DialogFragment dialog) {
        dialog.show(getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }
}
