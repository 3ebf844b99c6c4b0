/*
 * Builds tutorial slide fragments whose content is fixed at creation. newInstance packs every
 * value into an arguments Bundle, and onCreateView and getPosition read them back from it rather
 * than from fields.
 */
package com.lorlenor.makestatus.ui.fragment;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlenor.makestatus.R;

/**
 * One tutorial slide: title, picture and description on a background colour. The values live in
 * the arguments, so a slide re-created by the FragmentManager keeps them.
 */
public class IntroFragment extends Fragment {

    /**
     * Bundle keys shared by the writer and the readers; renaming one on only one side yields null
     * text or 0.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGE = "image";
    private static final String ARG_BG_COLOR = "bg_color";
    private static final String ARG_POSITION = "position";

    public static IntroFragment newInstance(String title, String description, @DrawableRes int image,
                                            @ColorInt int bgColor, int position) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putInt(ARG_IMAGE, image);
        args.putInt(ARG_BG_COLOR, bgColor);
        args.putInt(ARG_POSITION, position);
        IntroFragment fragment = new IntroFragment();
        // Arguments must be set before the fragment is attached, which creating slides only
        // through newInstance guarantees.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The slide's index as given to newInstance (-1 for the single text-style slide).
     */
    public int getPosition() {
        // getArguments is null for an instance not made by newInstance, so this call would then
        // throw.
        return getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        // The stored value is a colour int, not a resource id, so it is applied directly.
        view.setBackgroundColor(args.getInt(ARG_BG_COLOR));
        ((TextView) view.findViewById(R.id.text_intro_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.text_intro_description)).setText(args.getString(ARG_DESCRIPTION));
        ((ImageView) view.findViewById(R.id.image_intro)).setImageResource(args.getInt(ARG_IMAGE));
        return view;
    }
}
