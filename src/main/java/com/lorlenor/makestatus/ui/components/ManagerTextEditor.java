/*
 * Runs the overlay where the user edits and styles the status text before it goes back to the
 * photo editor. The constructor stores the activity as the save listener and the show/hide
 * listener, and creates the double-tap detector. findID must then run once before anything else,
 * because it binds every view, the selection popup and the four tool tabs. Clicks from bottom
 * buttons, popup buttons and tabs all go through onClick. onClick either toggles a tab through the
 * shared ed_btnSelected highlight or sends the click to handlerStyleTools. handlerStyleTools
 * rebuilds the status text as spans over the range held in cursorSelectionStart/End. Closing by
 * save or back draws the status view into a bitmap and passes it to OnSaveText.
 */
package com.lorlenor.makestatus.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import com.lorlenor.makestatus.AppConst;
import com.lorlenor.makestatus.AppUtils;
import com.lorlenor.makestatus.R;
import com.lorlenor.makestatus.ui.activity.PhotoEditorActivity;
import com.lorlenor.makestatus.ui.components.edittext.TabBorder;
import com.lorlenor.makestatus.ui.components.edittext.TabFont;
import com.lorlenor.makestatus.ui.components.edittext.TabSize;
import com.lorlenor.makestatus.ui.components.edittext.TabStyles;
import com.lorlenor.makestatus.ui.dialog.DialogFont;
import com.lorlenor.makestatus.ui.interfaces.IFont;
import com.lorlenor.makestatus.ui.interfaces.IShowHide;
import com.lorlenor.makestatus.ui.interfaces.ITabClickHide;
import com.lorlenor.makestatus.ui.interfaces.OnCustomClickListener;
import com.lorlenor.makestatus.ui.interfaces.OnCustomTouchListener;
import com.lorlenor.makestatus.ui.widget.CustomTypefaceSpan;
import com.lorlenor.makestatus.ui.widget.StrokedTextView;

import java.util.ArrayList;

import mylibsutil.myinterface.IHandler;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;
import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * Implements ITabClickHide so a tab can ask to close itself, which goes through the same toggle
 * path as pressing its bottom button.
 */
public class ManagerTextEditor implements View.OnClickListener, ITabClickHide {
    private static final String TAG = "ManagerTextEditor";

	/**
	 * Number of characters showSelectionCursors selects after the touched offset before clamping
	 * to the text end.
	 */
	private static final int DEFAULT_SELECTION_LEN = 5;

	/**
	 * Action ids given to the three QuickAction items built in showQuickAction.
	 */
	private static final int ID_UP = 1;
	private static final int ID_DOWN = 2;
	private static final int ID_SEARCH = 3;

    private IShowHideTextEditor iShowHideTextEditor;
    private ISaveText iSaveText;
    private PhotoEditorActivity photoEditorActivity;
    private RelativeLayout ed_root_layoutEditText;
    private RelativeLayout ed_layoutTop;
    private RelativeLayout ed_layoutCenter;
    private RelativeLayout ed_layoutBottom;
    private ImageView ed_btnBack;
    private ImageView ed_btnTutorial;
    private TextView ed_txtTitle;
    private TextView ed_btnSave;
    private LinearLayout ed_layoutBottomTools;
    private RelativeLayout ed_btnText;
    private RelativeLayout ed_btnBorder;
    private RelativeLayout ed_btnFont;
    private RelativeLayout ed_btnSize;
    private RelativeLayout ed_btnColor;
    private RelativeLayout ed_btnStyle;
    private ImageView ed_iconText;
    private ImageView ed_iconBorder;
    private ImageView ed_iconFont;
    private ImageView ed_iconSize;
    private ImageView ed_iconColor;
    private ImageView ed_iconStyle;
    private StrokedTextView ed_txtStatus;
    private TextView ed_btnDoneEditText;
    /**
     * The bottom tool button whose tab is open and which carries the selected background, or null
     * when no tab is open. Only setBgButtonToolsSelected sets it; that method and
     * hideBgBtnSelected clear it.
     */
    private RelativeLayout ed_btnSelected = null;

    // Bottom Tools
    private ArrayList<RelativeLayout> listButtonTools = new ArrayList<>();
    private RelativeLayout ed_layoutOfEditText;
    private ScrollView scrollLayoutOfEditText;
    private EditText ed_editText;

    // Tab
    private TabBorder tabBorder;
    private TabFont tabFont;
    private TabSize tabSize;
    private TabStyles tabStyles;

    // Input Text Status
    private int textColor = Color.WHITE;
    /**
     * Scratch spannable that the styling branches rebuild from ed_txtStatus before each change. It
     * is shared by several methods and dialog callbacks, so any of them may overwrite it.
     */
    private Spannable wordtoSpan;
    /**
     * True until the editor is first shown; that first show copies the activity's status text, and
     * later shows keep the styled text already in ed_txtStatus.
     */
    private boolean isOnlySetText = true;

    /**
     * The activity is used directly as both ISaveText and IShowHideTextEditor. The detector is
     * built here, before findID, because findID hands it to ed_txtStatus.
     */
    ManagerTextEditor(PhotoEditorActivity photoEditorActivity) {
        // Double tap on the status text opens the text input
        detector = new GestureDetector(photoEditorActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showEditText();
                return true;
            }
        });
        this.photoEditorActivity = photoEditorActivity;
        iSaveText = photoEditorActivity;
        iShowHideTextEditor = photoEditorActivity;
    }

    /**
     * Must be called once with the inflated layout before any other method, since every view field
     * is null until it runs. initStyleTools needs ed_txtStatus to be bound first, and the tabs are
     * built last because they take ed_txtStatus and the root view.
     */
    void findID(View mView) {
        //////////////////////////// Text editor
        ed_root_layoutEditText = (RelativeLayout) mView.findViewById(R.id.ed_root_layoutEditText);
        ed_root_layoutEditText.setOnClickListener(this);
        ed_layoutTop = (RelativeLayout) mView.findViewById(R.id.ed_layoutTop);
        ed_layoutCenter = (RelativeLayout) mView.findViewById(R.id.ed_layoutCenter);
        ed_layoutCenter.setOnClickListener(this);
        ed_layoutBottom = (RelativeLayout) mView.findViewById(R.id.ed_layoutBottom);
        ed_btnBack = (ImageView) mView.findViewById(R.id.ed_btnBack);
        ed_btnTutorial = (ImageView) mView.findViewById(R.id.ed_btnTutorial);
        ed_txtTitle = (TextView) mView.findViewById(R.id.ed_txtTitle);
        ed_btnSave = (TextView) mView.findViewById(R.id.ed_btnSave);
        ed_btnSave.setOnClickListener(this);
        ed_btnDoneEditText = (TextView) mView.findViewById(R.id.ed_btnApplyEditText);
        ed_btnDoneEditText.setOnClickListener(this);

        ed_layoutBottomTools = (LinearLayout) mView.findViewById(R.id.ed_layoutBottomTools);
        ed_btnText = (RelativeLayout) mView.findViewById(R.id.ed_btnText);
        ed_btnBorder = (RelativeLayout) mView.findViewById(R.id.ed_btnBorder);
        ed_btnFont = (RelativeLayout) mView.findViewById(R.id.ed_btnFont);
        ed_btnSize = (RelativeLayout) mView.findViewById(R.id.ed_btnSize);
        ed_btnColor = (RelativeLayout) mView.findViewById(R.id.ed_btnColor);
        ed_btnStyle = (RelativeLayout) mView.findViewById(R.id.ed_btnStyle);
        ed_layoutOfEditText = (RelativeLayout) mView.findViewById(R.id.ed_layoutOfEditText);
        // The text input panel starts hidden; showEditText reveals it and onApplyText or
        // onBackPressed hides it again.
        ed_layoutOfEditText.setVisibility(View.GONE);
        ed_iconText = (ImageView) mView.findViewById(R.id.ed_iconText);
        ed_iconBorder = (ImageView) mView.findViewById(R.id.ed_iconBorder);
        ed_iconFont = (ImageView) mView.findViewById(R.id.ed_iconFont);
        ed_iconSize = (ImageView) mView.findViewById(R.id.ed_iconSize);
        ed_iconColor = (ImageView) mView.findViewById(R.id.ed_iconColor);
        ed_iconStyle = (ImageView) mView.findViewById(R.id.ed_iconStyle);

        ed_txtStatus = (StrokedTextView) mView.findViewById(R.id.ed_txtStatus);
        // The listener field is set by its initializer when the object is built, so it is already
        // non-null here.
        ed_txtStatus.setIShowHide(iShowHideSelectableTextView);
        ed_txtStatus.setDetector(detector);
        initStyleTools();

        ed_editText = (EditText) mView.findViewById(R.id.ed_editText);
        scrollLayoutOfEditText = (ScrollView) mView.findViewById(R.id.scrollLayoutOfEditText);
        // Makes the scroll area 70% of the screen height; for a 1920 px screen that is 1344 px.
        scrollLayoutOfEditText.getLayoutParams().height = (int) (ConfigScreen.SCREENHEIGHT / 100.f * 70);
        ed_btnBack.setOnClickListener(this);
        ed_btnTutorial.setOnClickListener(this);

        iniSizeLayout();

        listButtonTools.add(ed_btnText);
        listButtonTools.add(ed_btnBorder);
        listButtonTools.add(ed_btnFont);
        listButtonTools.add(ed_btnSize);
        listButtonTools.add(ed_btnColor);
        listButtonTools.add(ed_btnStyle);
        // Each bottom button gets a touch highlight and fires onClick when the finger lifts.
        handlerClickBottom(ed_btnText);
        handlerClickBottom(ed_btnBorder);
        handlerClickBottom(ed_btnFont);
        handlerClickBottom(ed_btnSize);
        handlerClickBottom(ed_btnColor);
        handlerClickBottom(ed_btnStyle);

        // All four tabs act on the same ed_txtStatus, and each reports close requests back through
        // onTabClickHide.
        tabBorder = new TabBorder(photoEditorActivity, ed_txtStatus, mView);
        tabBorder.setiTabClickHide(this);
        tabFont = new TabFont(photoEditorActivity, ed_txtStatus, mView);
        tabFont.setiTabClickHide(this);
        tabSize = new TabSize(photoEditorActivity, ed_txtStatus, mView);
        tabSize.setiTabClickHide(this);
        tabStyles = new TabStyles(photoEditorActivity, ed_txtStatus, mView);
        tabStyles.setiTabClickHide(this);
    }

    /**
     * Identifies which tab asked to close in onTabClickHide.
     */
    public enum TAB {
        BORDER, FONT, SIZE, STYLES
    }

    @Override
    public void onTabClickHide(TAB tab) {
        if (tab == TAB.BORDER) {
            onClick(ed_btnBorder);
        } else if (tab == TAB.FONT) {
            onClick(ed_btnFont);
        } else if (tab == TAB.SIZE) {
            onClick(ed_btnSize);
        } else if (tab == TAB.STYLES) {
            onClick(ed_btnStyle);
        }
    }

    /**
     * Kept as a field because the color picker callback paints the chosen color on it and the
     * popup's OnShow resets it.
     */
    private TextView btnChangeColorSelection;
    private View menuStyleTools;

    /**
     * Builds the popup of range-styling buttons, hands it to ed_txtStatus as its popup menu, and
     * sets its root width to 70% of the screen width. For example, 1080 px gives 756 px.
     */
    private void initStyleTools() {
        ed_txtStatus.setDefaultSelectionColor(ExtraUtils.getColor(photoEditorActivity, R.color.style_selection_color));
        menuStyleTools = photoEditorActivity.getLayoutInflater().inflate(R.layout.style_tools_menu, null);
        setToolEvent();
        ed_txtStatus.setPopupMenuView(menuStyleTools);
        LinearLayout layoutRoot = (LinearLayout) menuStyleTools.findViewById(R.id.layoutRoot);
        layoutRoot.getLayoutParams().width = (int) (ConfigScreen.SCREENWIDTH / 100.f * 70);
    }

    /**
     * Two buttons use the scale-on-touch wrapper and the rest use plain click listeners. None of
     * their ids has a case of its own in onClick, so every one ends up in handlerStyleTools.
     */
    private void setToolEvent() {
        btnChangeColorSelection = (TextView) menuStyleTools.findViewById(R.id.btnChangeColorSelection);
        setOnClick(btnChangeColorSelection);

        TextView btnNormalSelection = (TextView) menuStyleTools.findViewById(R.id.btnNormalSelection);
        btnNormalSelection.setOnClickListener(this);

        TextView btnBoldSelection = (TextView) menuStyleTools.findViewById(R.id.btnBoldSelection);
        btnBoldSelection.setOnClickListener(this);

        TextView btnItalicSelection = (TextView) menuStyleTools.findViewById(R.id.btnItalicSelection);
        btnItalicSelection.setOnClickListener(this);

        RelativeLayout btnFontSelection = (RelativeLayout) menuStyleTools.findViewById(R.id.btnFontSelection);
        setOnClick(btnFontSelection);

        TextView btnSizeDefaultSelection = (TextView) menuStyleTools.findViewById(R.id.btnSizeDefaultSelection);
        btnSizeDefaultSelection.setOnClickListener(this);
        TextView btnSizeDownSelection = (TextView) menuStyleTools.findViewById(R.id.btnSizeDownSelection);
        btnSizeDownSelection.setOnClickListener(this);
        TextView btnSizeUpSelection = (TextView) menuStyleTools.findViewById(R.id.btnSizeUpSelection);
        btnSizeUpSelection.setOnClickListener(this);

        TextView btnUnderlineSelection = (TextView) menuStyleTools.findViewById(R.id.btnUnderlineSelection);
        btnUnderlineSelection.setOnClickListener(this);
        TextView btnStrikeSelection = (TextView) menuStyleTools.findViewById(R.id.btnStrikeSelection);
        btnStrikeSelection.setOnClickListener(this);
    }

    /**
     * Forwards the captured view, not the touched v, so onClick always switches on the id of the
     * view that was registered.
     */
    public void setOnClick(final View view) {
        AppUtils.setOnCustomTouchViewScale(view, new OnCustomClickListener() {
            @Override
            public void OnCustomClick(View v, MotionEvent event) {
                onClick(view);
            }
        });
    }

    /**
     * Sizes the top and bottom bars from ManagerViewTopBottom, makes the back button a square as
     * tall as the top bar, and scales the tool icons to a 200:261 aspect at one tenth of the
     * screen width. For example, 1080 px gives icons of 108 × (108·261/200 = 140.94) → 140 px.
     */
    private void iniSizeLayout() {
        ed_layoutTop.getLayoutParams().height = ManagerViewTopBottom.HEIGHT_TOP;
        ed_layoutBottom.getLayoutParams().height = ManagerViewTopBottom.HEIGHT_BOTTOM;

        float iconW = 200;
        float iconH = 261;
        int tmpIconW = (int) (ConfigScreen.SCREENWIDTH / 10.f);
        int tmpIconH = (int) (tmpIconW * iconH / iconW);
        resizeLayout(ed_btnBack, ManagerViewTopBottom.HEIGHT_TOP, ManagerViewTopBottom.HEIGHT_TOP);
        resizeLayout(ed_iconText, tmpIconW, tmpIconH);
        resizeLayout(ed_iconBorder, tmpIconW, tmpIconH);
        resizeLayout(ed_iconFont, tmpIconW, tmpIconH);
        resizeLayout(ed_iconSize, tmpIconW, tmpIconH);
        resizeLayout(ed_iconColor, tmpIconW, tmpIconH);
        resizeLayout(ed_iconStyle, tmpIconW, tmpIconH);
    }

    /**
     * Changes the layout params in place without asking for a new layout; it is only called from
     * findID, before the views are first laid out.
     */
    private void resizeLayout(final View view, int pW, int pH) {
        view.getLayoutParams().width = pW;
        view.getLayoutParams().height = pH;
    }

    /**
     * Built in the constructor; a double tap on the status view opens the text input through
     * showEditText.
     */
    private GestureDetector detector;

    /**
     * Runs through UtilLib's handler and does nothing when the root already has the requested
     * visibility. Only VISIBLE and GONE are handled; any other value leaves the editor as it is.
     */
    public void setVisibleTextEditor(final int visible, boolean isAnimation) {
        UtilLib.getInstance().handlerDoWork(new IHandler() {
            @Override
            public void doWork() {
                if (visible != ed_root_layoutEditText.getVisibility()) {
                    Animation mAnimation;
                    if (visible == View.VISIBLE) {
                        // The activity is told before the root becomes visible.
                        if (iShowHideTextEditor != null) {
                            iShowHideTextEditor.OnShowTextEditor();
                        }
                        ed_root_layoutEditText.setVisibility(visible);
                        // Switching to GONE and back to VISIBLE makes the status view lay itself
                        // out and draw again after the root appears.
                        ed_txtStatus.setVisibility(View.GONE);
                        ed_txtStatus.setVisibility(View.VISIBLE);
                        // Copies the activity's text and centres it only on the first show, so
                        // styling added later is not replaced by plain text.
                        if (isOnlySetText) {
                            ed_txtStatus.setText(photoEditorActivity.getTxtStatus());
                            ed_txtStatus.setGravity(Gravity.CENTER);
                            isOnlySetText = false;
                        }

                        mAnimation = AnimationUtils.loadAnimation(photoEditorActivity,R.anim.fade_in_300ms);
                        ed_layoutCenter.startAnimation(mAnimation);

                        mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_in_bottom_5p);
                        ed_layoutBottom.startAnimation(mAnimation);

                        mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_in_top_5p);
                        ed_layoutTop.startAnimation(mAnimation);
                        // Starts the first-run tutorial, if it has not run yet, after the entry
                        // animations begin.
                        showTutorial();
                    } else if (visible == View.GONE) {
                        // Closes whichever tab is open at once, passing false, so no tab is left
                        // open when the editor comes back.
                        hideAllTabNotAnimation();
                        // Hiding the root and telling the activity are delayed by 300, so the root
                        // stays visible while the exit animations started below run.
                        UtilLib.getInstance().handlerDelay(new IHandler() {
                            @Override
                            public void doWork() {
                                ed_root_layoutEditText.setVisibility(visible);
                                if (iShowHideTextEditor != null) {
                                    iShowHideTextEditor.OnHideTextEditor();
                                }
                            }
                        }, 300);

                        mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.fade_out_300ms);
                        ed_layoutCenter.startAnimation(mAnimation);

                        mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_out_bottom_5p);
                        ed_layoutBottom.startAnimation(mAnimation);

                        mAnimation = AnimationUtils.loadAnimation(photoEditorActivity, R.anim.slide_out_top_5p);
                        ed_layoutTop.startAnimation(mAnimation);
                    }
                }
            }
        });
    }

    /**
     * Shows the tutorial at most once. The flag is written straight away, before the delayed call
     * fires, so a quick second show does not schedule it again.
     */
    private void showTutorial() {
        if (!isDialogTutorialCompleted()) {
            UtilLib.getInstance().handlerDelay(new IHandler() {
                @Override
                public void doWork() {
                    photoEditorActivity.showTutorial();
                }
            }, 300);
            SharePrefUtils.putBoolean(AppConst.SHARE_PREFS_DIALOG_TUTORIAL_COMPLETED, true);
        }
    }


    /**
     * Pressing paints the selected color and sliding off restores bg_tran. Lifting only calls
     * onClick, which leaves the final background to setBgButtonToolsSelected.
     */
    private void handlerClickBottom(final View view) {
        AppUtils.setOnCustomTouchView(view, new OnCustomTouchListener() {
            // Last color applied by this listener; each bottom button gets its own listener
            // instance.
            private int color;

            @Override
            public void OnCustomTouchDown(View v, MotionEvent event) {
                color = ExtraUtils.getColor(photoEditorActivity, R.color.bg_button_bottom_selected);
                view.setBackgroundColor(color);
            }

            @Override
            public void OnCustomTouchMoveOut(View v, MotionEvent event) {
                color = ExtraUtils.getColor(photoEditorActivity, R.color.bg_tran);
                view.setBackgroundColor(color);
            }

            @Override
            public void OnCustomTouchOther(View v, MotionEvent event) {
            }

            @Override
            public void OnCustomTouchUp(View v, MotionEvent event) {
                onClick(view);
            }
        });
    }

    /**
     * Result of setBgButtonToolsSelected: NONE for buttons that do not toggle a tab, REMOVE_BG
     * when the open tab's button is pressed again, CHANGE_BG when a different tab becomes
     * selected.
     */
    private enum STATUS {
        NONE, REMOVE_BG, CHANGE_BG,
    }

    /**
     * With isChangeBg false (Text and Color buttons), it closes all tabs and clears any highlight.
     * With true, it toggles. For example, with Font open, pressing Font returns REMOVE_BG and
     * clears the highlight. Pressing Size instead clears Font's background, hides all tabs,
     * highlights Size and returns CHANGE_BG, leaving the caller to show the tab.
     */
    private STATUS setBgButtonToolsSelected(RelativeLayout btnClick, boolean isChangeBg) {
        int colorTran = ExtraUtils.getColor(photoEditorActivity, R.color.color_tran);
        STATUS status;
        if (!isChangeBg) {
            hideAllTab();
            btnClick.setBackgroundColor(colorTran);
            hideBgBtnSelected();
            // Hiding the selection cursor keeps the range handles from staying on screen over a
            // tab or dialog.
            if (ed_txtStatus.isShowing())
                ed_txtStatus.hideCursor();

            status = STATUS.NONE;
        } else if (ed_btnSelected == btnClick) {
            ed_btnSelected.setBackgroundColor(colorTran);
            ed_btnSelected = null;
            status = STATUS.REMOVE_BG;
        } else {
            if (ed_btnSelected != null) {
                ed_btnSelected.setBackgroundColor(colorTran);
            }
            // Every tab is closed before the new one is shown, which keeps at most one tab open
            // through this path.
            hideAllTab();
            btnClick.setBackgroundColor(ExtraUtils.getColor(photoEditorActivity, R.color.bg_button_bottom_selected));
            ed_btnSelected = btnClick;
            if (ed_txtStatus.isShowing()) {
                ed_txtStatus.hideCursor();
            }

            status = STATUS.CHANGE_BG;
        }
        return status;
    }

    /**
     * Calls hide(false) on all four tabs whatever their state, unlike hideAllTabNotAnimation,
     * which stops at the first open one and also clears the highlight.
     */
    private void hideAllTab() {
        tabBorder.hide(false);
        tabFont.hide(false);
        tabSize.hide(false);
        tabStyles.hide(false);
    }

	/**
	 * Maps a touch point to a character offset and selects DEFAULT_SELECTION_LEN characters from
	 * it, clamped to the last index. For example, with 8 characters and a touch at offset 5, end
	 * is 10, which is clamped to 7. A negative offset (no character hit) shows nothing.
	 */
	private void showSelectionCursors(int x, int y) {
		final int start = ed_txtStatus.getPreciseOffset(x, y);
		if (start > -1) {
			int end = start + DEFAULT_SELECTION_LEN;
			if (end >= ed_txtStatus.getText().length())
				end = ed_txtStatus.getText().length() - 1;

			ed_txtStatus.showSelectionControls(start, end);
		}
	}

    /**
     * Builds a vertical popup with Next, Prev and Find items anchored to targetView. Whichever
     * item is tapped, the listener only shows a toast with the current selection bounds.
     */
    private void showQuickAction(View targetView) {
        ActionItem nextItem     = new ActionItem(ID_DOWN, "Next", photoEditorActivity.getResources().getDrawable(R.drawable.menu_down_arrow));
        ActionItem prevItem     = new ActionItem(ID_UP, "Prev", photoEditorActivity.getResources().getDrawable(R.drawable.menu_up_arrow));
        ActionItem searchItem   = new ActionItem(ID_SEARCH, "Find", photoEditorActivity.getResources().getDrawable(R.drawable.menu_search));

        nextItem.setSticky(true);
        final QuickAction quickAction = new QuickAction(photoEditorActivity, QuickAction.VERTICAL);

        quickAction.addActionItem(nextItem);
        quickAction.addActionItem(prevItem);
        quickAction.addActionItem(searchItem);

        quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                quickAction.getActionItem(pos);

                int startSelection = ed_txtStatus.getCursorSelection().getStart();
                int endSelection = ed_txtStatus.getCursorSelection().getEnd();

                T.show("Selection: "+startSelection+"; END: "+endSelection);
            }
        });

        quickAction.show(targetView);
    }

    /**
     * Central dispatcher for the editor buttons, the popup buttons and the tab close requests. Ids
     * without a case, including the root layout registered in findID, go to handlerStyleTools. For
     * an id none of its branches handle, that method still refreshes the stored selection bounds.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back and Save behave the same: render the text to a bitmap, then hide the editor.
            case R.id.ed_btnBack:
                saveText();
                setVisibleTextEditor(View.GONE, true);
                break;
            case R.id.ed_btnSave:
                saveText();
                setVisibleTextEditor(View.GONE, true);
                break;
            case R.id.ed_btnTutorial:
                photoEditorActivity.showTutorial();
                break;

            // Bottom Tools
            case R.id.ed_btnText:
                showEditText();
                break;
            // Braces give each case its own status variable.
            case R.id.ed_btnBorder: {
                STATUS status = setBgButtonToolsSelected(ed_btnBorder, true);
                if (status == STATUS.CHANGE_BG) {
                    tabBorder.show();
                } else if (status == STATUS.REMOVE_BG) {
                    tabBorder.hide(true);
                }
            }
            break;
            case R.id.ed_btnFont: {
                STATUS status = setBgButtonToolsSelected(ed_btnFont, true);

                if (status == STATUS.CHANGE_BG) {
                    tabFont.show();
                } else if (status == STATUS.REMOVE_BG) {
                    tabFont.hide(true);
                }
            }
            break;
            case R.id.ed_btnSize: {
                STATUS status = setBgButtonToolsSelected(ed_btnSize, true);
                if (status == STATUS.CHANGE_BG) {
                    tabSize.show();
                } else if (status == STATUS.REMOVE_BG) {
                    tabSize.hide(true);
                }
            }
            break;
            case R.id.ed_btnColor: {
                // Color is not a toggle; it closes any open tab and clears the highlight, then
                // opens the whole-text color picker.
                setBgButtonToolsSelected(ed_btnColor, false);
                showDialogSelectColor(photoEditorActivity);
            }
            break;
            case R.id.ed_btnStyle: {
                STATUS status = setBgButtonToolsSelected(ed_btnStyle, true);
                if (status == STATUS.CHANGE_BG) {
                    tabStyles.show();
                } else if (status == STATUS.REMOVE_BG) {
                    tabStyles.hide(true);
                }
            }
            break;
            // Tapping the empty centre area hides the selection cursor on the status view.
            case R.id.ed_layoutCenter:
                if (ed_txtStatus.isShowing())
                    ed_txtStatus.hideCursor();
                break;
            case R.id.ed_btnApplyEditText:
                onApplyText();
                break;

            default:
                handlerStyleTools(view.getId());
                break;

        }
    }

    /**
     * Opens the text input over the status view with its current content. The EditText takes the
     * status view's layout width and the border tab's padding, so the text wraps at the same
     * places. The spans copied by SpannableString carry the existing styling into the input.
     */
    private void showEditText() {
        setBgButtonToolsSelected(ed_btnText, false);
        ed_layoutOfEditText.setVisibility(View.VISIBLE);
        int colorTran = ExtraUtils.getColor(photoEditorActivity, R.color.color_tran);

        wordtoSpan = new SpannableString(ed_txtStatus.getText());
        // Lays a color_tran background span over the whole text.
        wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), 0, ed_txtStatus.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ed_editText.setText(wordtoSpan);
        ed_editText.getLayoutParams().width = ed_txtStatus.getLayoutParams().width;
        int padding = tabBorder.getPadding();
        ed_editText.setPadding(padding, padding, padding, padding);
        ed_editText.setCursorVisible(true);
        // Switching to GONE and back to VISIBLE makes the input lay itself out again at its new
        // width and padding before it takes focus.
        ed_editText.setVisibility(View.GONE);
        ed_editText.setVisibility(View.VISIBLE);

        ed_editText.requestFocus();
        ExtraUtils.showKeyboard(photoEditorActivity, ed_editText);
    }

    /**
     * Checks the trimmed input. Blank text, or text shorter than AppConst.MIN_STATUS_TEXT, shows a
     * toast and keeps focus on the input. For example, "  ab " is checked as "ab", length 2.
     */
    private void onApplyText() {
        String status = ed_editText.getText().toString().trim();
        if (ExtraUtils.isBlank(status)) {
            T.show(R.string.msg_status_empty);
            ed_editText.requestFocus();
        } else if (status.length() < AppConst.MIN_STATUS_TEXT) {
            T.show(R.string.msg_min_status_text);
            ed_editText.requestFocus();
        } else {
            ExtraUtils.hideDefaultKeyboard(photoEditorActivity);
            ed_editText.setCursorVisible(false);
            ed_editText.setSelectAllOnFocus(false);
            ed_editText.setSelected(false);
            ed_editText.clearComposingText();
            // Copies the untrimmed editable, so its spans and surrounding spaces reach the status
            // view, even though only the trimmed length was checked.
            ed_txtStatus.setText(ed_editText.getText());
            ed_layoutOfEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the status view's selection and orders it so start ≤ end; for example, start 9 and end
     * 4 become 4 and 9. The bounds live in fields because the font and color callbacks run later
     * and read them then, so they use the selection from the most recent call here.
     */
    private void handlerStyleTools(int id) {
        cursorSelectionStart = ed_txtStatus.getCursorSelection().getStart();
        cursorSelectionEnd = ed_txtStatus.getCursorSelection().getEnd();
        int temp = cursorSelectionStart;

        if (cursorSelectionStart > cursorSelectionEnd) {
            cursorSelectionStart = cursorSelectionEnd;
            cursorSelectionEnd = temp;
        }

        // Every branch below also lays a BackgroundColorSpan of color_tran over the selected
        // range.
        int colorTran = ExtraUtils.getColor(photoEditorActivity, R.color.color_tran);
        switch (id) {
            case R.id.btnFontSelection:
                String txt = ed_txtStatus.getText().subSequence(cursorSelectionStart, cursorSelectionEnd).toString();
                // The font dialog is created only once. Its callback reads the selection fields
                // when it fires, and updateStatus refreshes the preview text on every open.
                if (dialogFont == null) {
                    dialogFont = new DialogFont(photoEditorActivity, txt, new IFont() {
                        @Override
                        public void OnFont(Typeface typeface) {
                            wordtoSpan = new SpannableString(ed_txtStatus.getText());
                            wordtoSpan.setSpan(new CustomTypefaceSpan("", typeface),
                                    cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            wordtoSpan.setSpan(new BackgroundColorSpan(photoEditorActivity.getResources()
                                    .getColor(R.color.color_tran)), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ed_txtStatus.setText(wordtoSpan);
                            refreshTextStatus();
                            dialogFont.hide();
                        }
                    });
                }

                dialogFont.updateStatus(txt);
                dialogFont.show();

                break;
            case R.id.btnChangeColorSelection:
                // The picker starts at white every time. Each color change recolors the popup
                // button and applies a ForegroundColorSpan to the range.
                final ColorPickerDialog mColorPickerDialog = new ColorPickerDialog(photoEditorActivity, Color.WHITE);
                mColorPickerDialog.setAlphaSliderVisible(true);
                mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        btnChangeColorSelection.setBackgroundColor(color);
                        // This local shadows the wordtoSpan field, so this callback leaves the
                        // shared field untouched.
                        Spannable wordtoSpan = new SpannableString(ed_txtStatus.getText());
                        wordtoSpan.setSpan(new ForegroundColorSpan(color), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ed_txtStatus.setText(wordtoSpan);
                        refreshTextStatus();
                    }
                });
                mColorPickerDialog.show();
                break;
            case R.id.btnSizeDefaultSelection:
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                // Takes every RelativeSizeSpan that overlaps the text from the selection start to
                // the end of the text and removes it, not only those inside the selection.
                RelativeSizeSpan[] mRelativeSizeSpan = wordtoSpan.getSpans(cursorSelectionStart, ed_txtStatus.getText().length(), RelativeSizeSpan.class);
                for (int i = 0; i < mRelativeSizeSpan.length; i++) {
                    wordtoSpan.removeSpan(mRelativeSizeSpan[i]);
                }
                wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ed_txtStatus.setText(wordtoSpan);
                refreshTextStatus();
                break;
            case R.id.btnSizeDownSelection:
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                wordtoSpan.setSpan(new RelativeSizeSpan(0.8f), cursorSelectionStart, cursorSelectionEnd, 0);
                wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ed_txtStatus.setText(wordtoSpan);
                refreshTextStatus();
                break;
            case R.id.btnSizeUpSelection:
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                wordtoSpan.setSpan(new RelativeSizeSpan(1.2f), cursorSelectionStart, cursorSelectionEnd, 0);
                wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ed_txtStatus.setText(wordtoSpan);
                refreshTextStatus();
                break;
            case R.id.btnNormalSelection:
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                // Removes bold/italic, underline and strikethrough spans that overlap the range.
                // Typeface, color and size spans stay.
                defaultN(wordtoSpan);
                wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ed_txtStatus.setText(wordtoSpan);
                refreshTextStatus();
                break;
            case R.id.btnBoldSelection:
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ed_txtStatus.setText(wordtoSpan);
                refreshTextStatus();
                break;
            case R.id.btnItalicSelection:
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                wordtoSpan.setSpan(new StyleSpan(Typeface.ITALIC), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ed_txtStatus.setText(wordtoSpan);
                refreshTextStatus();
                break;
            case R.id.btnUnderlineSelection:
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                wordtoSpan.setSpan(new UnderlineSpan(), cursorSelectionStart, cursorSelectionEnd, 0);
                wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ed_txtStatus.setText(wordtoSpan);
                refreshTextStatus();
                break;
            case R.id.btnStrikeSelection:
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                wordtoSpan.setSpan(new StrikethroughSpan(), cursorSelectionStart, cursorSelectionEnd, 0);
                wordtoSpan.setSpan(new BackgroundColorSpan(colorTran), cursorSelectionStart, cursorSelectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ed_txtStatus.setText(wordtoSpan);
                refreshTextStatus();
                break;
        }
    }

    /**
     * Draws the selection highlight again over the stored range, passing its start and its length;
     * for 4..9 that is 4 and 5. The visibility switch then makes the view lay itself out and draw
     * the new spans.
     */
    private void refreshTextStatus() {
        int color = ExtraUtils.getColor(photoEditorActivity, R.color.style_selection_color);
        ed_txtStatus.setSelection(color, cursorSelectionStart, cursorSelectionEnd - cursorSelectionStart, -1);
        ed_txtStatus.setVisibility(View.GONE);
        ed_txtStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the color of the whole text. The picker opens on the last color chosen here. Clearing
     * the paint shader and removing every ForegroundColorSpan leaves only the new base color set
     * through setmTextColor.
     */
    private void showDialogSelectColor(Context mContext) {
        ColorPickerDialog mColorPickerDialog = new ColorPickerDialog(mContext, textColor);
        mColorPickerDialog.setAlphaSliderVisible(true);
        mColorPickerDialog.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                ed_txtStatus.getPaint().setShader(null);
                wordtoSpan = new SpannableString(ed_txtStatus.getText());
                ForegroundColorSpan[] foregroundColorSpen = wordtoSpan
                        .getSpans(0, wordtoSpan.length(), ForegroundColorSpan.class);
                for (int i = 0; i < foregroundColorSpen.length; i++) {
                    wordtoSpan.removeSpan(foregroundColorSpen[i]);
                }
                ed_txtStatus.setText(wordtoSpan);
                textColor = color;
                ed_txtStatus.setmTextColor(textColor);
                ed_txtStatus.setVisibility(View.GONE);
                ed_txtStatus.setVisibility(View.VISIBLE);
            }
        });
        mColorPickerDialog.show();
    }

    /**
     * Created on first use in handlerStyleTools and reused after that.
     */
    private DialogFont dialogFont;

    /**
     * Hides the cursor first so the selection handles are not drawn into the bitmap. createBitmap
     * needs the view to have been laid out with a non-zero width and height, otherwise it throws
     * IllegalArgumentException.
     */
    private void saveText() {
        ed_txtStatus.hideCursor();

        Bitmap mBitmap = Bitmap.createBitmap(ed_txtStatus.getWidth(), ed_txtStatus.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        // Lays the view out at the origin so the draw fills the bitmap from (0,0) at the view's
        // current size.
        ed_txtStatus.layout(0, 0, ed_txtStatus.getWidth(), ed_txtStatus.getHeight());
        ed_txtStatus.draw(mCanvas);
        if (iSaveText != null) {
            iSaveText.OnSaveText(mBitmap);
        }
    }

    /**
     * Undoes one layer per press, in this order: hide the selection cursor, close the open tab,
     * apply and close the text input, save and close the editor. It returns false only when the
     * editor is already hidden, so the caller can handle back itself.
     */
    public boolean onBackPressed() {
        boolean result = true;
        if (ed_txtStatus.isShowing()) {
            ed_txtStatus.hideCursor();
        } else if (!hideAllTabAnimation()) {
            if (ed_layoutOfEditText.getVisibility() == View.VISIBLE) {
                onApplyText();
                // The input is hidden even when onApplyText rejected the text; in that case the
                // status view keeps its previous text.
                ed_layoutOfEditText.setVisibility(View.GONE);
            } else if (ed_root_layoutEditText.getVisibility() == View.VISIBLE) {
                saveText();
                setVisibleTextEditor(View.GONE, true);
            } else {
                result = false;
            }
        }
        return result;
    }


    /**
     * Closes only the first open tab, checked in the order border, font, size, styles, with
     * hide(true), and clears the highlight. It returns whether any tab was open.
     */
    private boolean hideAllTabAnimation() {
        boolean result = true;
        if (tabBorder.isShow()) {
            tabBorder.hide(true);
            hideBgBtnSelected();
        } else if (tabFont.isShow()) {
            tabFont.hide(true);
            hideBgBtnSelected();
        } else if (tabSize.isShow()) {
            tabSize.hide(true);
            hideBgBtnSelected();
        } else if (tabStyles.isShow()) {
            tabStyles.hide(true);
            hideBgBtnSelected();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Same search as hideAllTabAnimation but passes false to hide; it is used when the whole
     * editor closes.
     */
    private boolean hideAllTabNotAnimation() {
        boolean result = true;
        if (tabBorder.isShow()) {
            tabBorder.hide(false);
            hideBgBtnSelected();
        } else if (tabFont.isShow()) {
            tabFont.hide(false);
            hideBgBtnSelected();
        } else if (tabSize.isShow()) {
            tabSize.hide(false);
            hideBgBtnSelected();
        } else if (tabStyles.isShow()) {
            tabStyles.hide(false);
            hideBgBtnSelected();
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Restores the selected button to bg_tran, the same color the touch listener uses when the
     * finger slides off.
     */
    private void hideBgBtnSelected() {
        if (ed_btnSelected != null) {
            int color = ExtraUtils.getColor(photoEditorActivity, R.color.bg_tran);
            ed_btnSelected.setBackgroundColor(color);
            ed_btnSelected = null;
        }
    }

    /**
     * Ordered selection range (start ≤ end) that handlerStyleTools writes and that the span edits,
     * refreshTextStatus and defaultN read.
     */
    private int cursorSelectionStart;
    private int cursorSelectionEnd;

    /**
     * Removes style, strikethrough and underline spans that overlap the stored range; a span
     * reaching past the range is removed whole.
     */
    private void defaultN(Spannable wordtoSpan) {
        StyleSpan[] spans = wordtoSpan.getSpans(cursorSelectionStart,
                cursorSelectionEnd, StyleSpan.class);

        for (int i = 0; i < spans.length; i++) {
            wordtoSpan.removeSpan(spans[i]);
        }

        StrikethroughSpan[] strikethrough = wordtoSpan.getSpans(
                cursorSelectionStart, cursorSelectionEnd,
                StrikethroughSpan.class);
        for (int i = 0; i < strikethrough.length; i++) {
            wordtoSpan.removeSpan(strikethrough[i]);
        }
        UnderlineSpan[] underlineSpen = wordtoSpan.getSpans(
                cursorSelectionStart, cursorSelectionEnd, UnderlineSpan.class);
        for (int i = 0; i < underlineSpen.length; i++) {
            wordtoSpan.removeSpan(underlineSpen[i]);
        }
    }

    /**
     * When the status view shows its selection popup, the color button is reset to its default
     * background and any open tab is closed with hide(true).
     */
    private IShowHide iShowHideSelectableTextView = new IShowHide() {
        @Override
        public void OnShow() {
            int color = ExtraUtils.getColor(photoEditorActivity, R.color.bg_btn_color_selection);
            btnChangeColorSelection.setBackgroundColor(color);
            hideAllTabAnimation();
        }

        @Override
        public void OnHide() {
        }
    };

	/**
	 * Receives the status text drawn into an ARGB_8888 bitmap when the editor is saved or closed
	 * with back.
	 */
	public interface ISaveText {
        void OnSaveText(Bitmap bitmap);
    }

    /**
     * Show is called before the root becomes visible; hide is called after the delayed hide has
     * made it GONE.
     */
    public interface IShowHideTextEditor {
        void OnShowTextEditor();
        void OnHideTextEditor();
    }


    /**
     * Reads the tutorial flag from shared preferences, false when it was never written.
     */
    private boolean isDialogTutorialCompleted() {
        return SharePrefUtils.getBoolean(AppConst.SHARE_PREFS_DIALOG_TUTORIAL_COMPLETED, false);
    }
}
