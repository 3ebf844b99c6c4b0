/*
 * Ties the sticker opacity panel to one AndEngine Sprite at a time. findID must run first: it
 * looks up the panel, the slider and the percent label, and registers this object as the slider's
 * listener. setSticker picks the sprite and pushes its current alpha into the slider and label
 * through UtilLib's handlerDoWork. Slider moves then write alpha back to that sprite. The panel is
 * shown or hidden with a fade through the same handlerDoWork.
 */
package com.lorlenor.makestatus.ui.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.UtilLib;

import org.andengine.entity.sprite.Sprite;

public class ManagerSeekBarForSticker implements SeekBar.OnSeekBarChangeListener{

    PhotoEditorActivity photoEditorActivity;
    RelativeLayout layoutSeekBarForSticker;
    Sprite mSticker;
    SeekBar seekBarAlpha;
    TextView txtAlpha;
    public ManagerSeekBarForSticker(PhotoEditorActivity photoEditorActivity) {
        super();
        this.photoEditorActivity = photoEditorActivity;
    }

    public void findID(View mView){
        layoutSeekBarForSticker = (RelativeLayout)mView.findViewById(R.id.layoutSeekBarForSticker);
        seekBarAlpha = (SeekBar) layoutSeekBarForSticker.findViewById(R.id.seekBarAlphaForSticker);
        txtAlpha = (TextView) layoutSeekBarForSticker.findViewById(R.id.txtAlphaForSticker);
        seekBarAlpha.setOnSeekBarChangeListener(this);
    }

    public void setVisibleManagerSeekBarForSticker(final int visible){
        // Skips work when the panel already has the requested visibility, so repeated calls do not
        // replay the fade.
        if(layoutSeekBarForSticker.getVisibility() != visible) {
            UtilLib
                    .getInstance()
                    .handlerDoWork(new IHandler() {
                        @Override
                        public void doWork() {
                            layoutSeekBarForSticker.setVisibility(visible);
                            if(visible == View.VISIBLE){
                                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_in);
                                layoutSeekBarForSticker.startAnimation(mAnimation);
                            }else{
                                Animation mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out);
                                layoutSeekBarForSticker.startAnimation(mAnimation);
                            }
                        }
                    });
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Slider changes made before any sticker is chosen are ignored, and the label is left as
        // it is.
        if(mSticker != null){
            // Progress is divided by 100, so a progress of 45 sets alpha 0.45.
            float alpha = (float) progress / 100;
            mSticker.setAlpha(alpha);
            txtAlpha.setText(progress+"%");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public Sprite getSticker() {
        return mSticker;
    }

    public void setSticker(Sprite mSticker) {
        this.mSticker = mSticker;
        // The argument must not be null because getAlpha is called on it. The alpha is truncated
        // to a whole percent, so 0.456 becomes 45.
        final int alpha = (int) (mSticker.getAlpha()*100);
        UtilLib
                .getInstance()
                .handlerDoWork(new IHandler() {
                    @Override
                    public void doWork() {
                        // If setProgress changes the value, the slider fires onProgressChanged.
                        // That writes the truncated percent back to the sprite, so 0.456 is stored
                        // as 0.45.
                        txtAlpha.setText(alpha+"%");
                        seekBarAlpha.setProgress(alpha);
                    }
                });
    }
}
