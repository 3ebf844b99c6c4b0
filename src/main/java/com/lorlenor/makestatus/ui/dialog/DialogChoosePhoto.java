/*
 * Offers three ways to get a photo into PhotoEditorActivity: pick an image file through the system
 * chooser, hand off to the activity's camera permission request, or cancel. Every choice closes
 * the dialog. The static flag isShowDialogChoosePhoto records whether an instance is on screen, so
 * other code can check this without holding a reference to the dialog.
 */
package com.lorlenor.makestatus.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;

public class DialogChoosePhoto extends Dialog implements View.OnClickListener {
    private PhotoEditorActivity photoEditorActivity;
    /**
     * Shared by all instances. Only show sets it and only dismiss clears it.
     */
    public static boolean isShowDialogChoosePhoto = false;
    public DialogChoosePhoto(PhotoEditorActivity photoEditorActivity) {
        super(photoEditorActivity);
        this.photoEditorActivity = photoEditorActivity;
        // The no-title feature is requested before setContentView, because a window rejects
        // feature requests once its content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose_photo);

        RelativeLayout btnCamera = (RelativeLayout) findViewById(R.id.btnCamera);
        btnCamera.setOnClickListener(this);
        RelativeLayout btnFile = (RelativeLayout) findViewById(R.id.btnFile);
        btnFile.setOnClickListener(this);
        RelativeLayout btnCancel = (RelativeLayout) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFile:
                pickFile(AppConst.REQUEST_CODE_CHOOSE_PHOTO_VIA_FILE);
                dismiss();
                break;
            case R.id.btnCamera:
                // The camera path goes through the activity, which asks for permission before
                // anything else happens.
                photoEditorActivity.requestCameraPermission();
                dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }

    /**
     * The chosen image comes back to the activity's onActivityResult with the given request code,
     * not to this dialog.
     */
    void pickFile(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        photoEditorActivity.startActivityForResult(Intent.createChooser(intent, "Select Photo"), requestCode);
    }

    @Override
    public void show() {
        super.show();
        isShowDialogChoosePhoto = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowDialogChoosePhoto = false;
    }
}
