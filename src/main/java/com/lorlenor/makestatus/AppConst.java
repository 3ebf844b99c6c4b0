/*
 * Application-wide constants: numeric limits, file-name parts, storage paths, bundle, intent and
 * preference keys, request codes, and format templates for remote images. Several paths are built
 * by concatenating PATH_FILE_SAVE_PHOTO during static initialization, so they keep the value it
 * had at that time. Most members are final, but a few are mutable public statics.
 */
package com.lorlenor.makestatus;

public class AppConst {

    public static final int ALPHA_FILTER = 40;
    public static final int ACTION_SAVE = 0;

    public static final String FORMAT_FILLTER = ".jpg";
    public static final String FORMAT_FRAME = ".png";
    public static final String DOT = ".";
    public static final String ASSET_FOLDER_EMO_NAME = "sticker/emo";
    public static final String NO_MEDIA_NAME = ".nomedia";
    public static final String CAPTURE_IMAGE_FILE_PROVIDER = ".fileprovider";
    public static final String PATH_PREFIX_STATUS_DOWNLOAD = "TamTrang_";
    public static final String IMAGE_STATUS_DOWNLOAD_EXTENSION = ".jpg";
    public static final String ASSET_FOLDER_FILTER_NAME = "filter";
    public static final String ASSETS = "file:///android_asset";
    public static final String ASSETS_TICKET = "file:///android_asset/sticker/";
    public static final String ASSETS_EMOTICON = "file:///android_asset/sticker/emo/";

    /**
     * Not final, yet TEMP_PHOTO, FOLDER_SAVE_ZIP, FOLDER_SAVE_FONT_EXTRACT and
     * PATH_FOLDER_STATUS_ONLINE_TEMP concatenate it at class initialization, so reassigning it
     * later changes none of them.
     */
    public static String PATH_FILE_SAVE_PHOTO = "mnt/sdcard/TamTrang/";
    /**
     * Example of the concatenation: "mnt/sdcard/TamTrang/" + ".IMG/" gives
     * "mnt/sdcard/TamTrang/.IMG/".
     */
    public static final String TEMP_PHOTO = PATH_FILE_SAVE_PHOTO + ".IMG/";
    public static final String NAME_PHOTO_SAVE = "Picture";
    public static final String NAME_PHOTO_SHARE = "share.png";
    public static String NAME_STORE = "SAMPLE APPS";
    /**
     * Date pattern with underscores between fields: day, month, four-digit year, 24-hour hour,
     * minute, second.
     */
    public static final String PATTERN_TIME = "dd_MM_yyyy_HH_mm_ss";

    public static final String GAME_STORE = "Example+Apps";
    public static String NAME_STORE_VIDEO_MAKER = "com.BestPhotoEditor.LoveVideoMakerWithMusic";

    public static final String MESSAGE_SHARE = "Photo create by: ";
    public static final String MESSAGE_SHARE_VI = "Ảnh được tạo bởi: ";
    public static final long SEARCH_DELAY = 800;

    /**
     * Together with EMOTICON_MAX_COLUMNS this gives a grid of 2 × 6 = 12 cells.
     */
    public static final int EMOTICON_MAX_ROWS = 2;
    public static final int EMOTICON_MAX_COLUMNS = 6;

    /**
     * A zoom factor is bounded to the range 0.1 to 5.0, so the largest scale is 50 times the
     * smallest.
     */
    public static final float ZOOM_MAX = 5.0f;
    public static final float ZOOM_MIN = 0.1f;

    /**
     * These values differ from RequestCode.CHOOSE_PHOTO_VIA_CAMERA (104) and CHOOSE_PHOTO_VIA_FILE
     * (105), so a result checked against one set will not match the other.
     */
    public static final int REQUEST_CODE_CHOOSE_PHOTO_VIA_CAMERA = 1000;
    public static final int REQUEST_CODE_CHOOSE_PHOTO_VIA_FILE = 1001;
    public static final int COLUMNS_GRID_GALLERY = 3;
    public static final int COLUMNS_STATUS = 3;
    public static final int COLUMNS_TEXT_STATUS = 1;
    public static final int COLUMNS_GRID_STICKER = 3;
    /**
     * The reference size 720 × 1280 has a width-to-height ratio of 720 / 1280 = 0.5625.
     */
    public static final int SCREEN_ORIGIN_WIDTH = 720;
    public static final int SCREEN_ORIGIN_HEIGHT = 1280;
    public static final int RELOAD_STATUS_DATA_TIME_POINT = 6;
    public static final int MIN_STATUS_TEXT = 2;
    public static final int MAX_LINES_STATUS_TEXT = 3;

    /**
     * Stored values live under these exact strings, so changing a key makes anything saved under
     * the old key unreachable.
     */
    public static final String SHARE_PREFS_TUTORIAL_COMPLETED = "TUTORIAL_COMPLETE";
    public static final String SHARE_PREFS_FONT_PACK1 = "FONT_PACK_ONE";
    public static final String SHARE_PREFS_FONT_PACK2 = "FONT_PACK_TWO";
    public static final String SHARE_PREFS_FONT_PACK3 = "FONT_PACK_THREE";
    public static final String SHARE_PREFS_DIALOG_TUTORIAL_COMPLETED ="DIALOG_TUTORIAL_COMPLETE";
    /**
     * A sender and a receiver must use the same constant for an extra to be found; a mismatch
     * yields no value.
     */
    public static final String BUNDLE_KEY_LIST_PHOTO = "LIST_PHOTO";
    public static final String BUNDLE_KEY_PATH_FILE_EDITOR = "BUNDLE_KEY_PATH_FILE_EDITOR";
    public static final String BUNDLE_KEY_IMAGE_SELECTED = "IMAGE_SELECTED";
    public static final String BUNDLE_KEY_STICKER_PATH = "BUNDLE_KEY_STICKER_PATH";
    public static final String BUNDLE_KEY_TYPE_PHOTO_EDITOR = "BUNDLE_KEY_TYPE_PHOTO_EDITOR";
    public static final String BUNDLE_KEY_PHOTO_SAVED_PATH = "BUNDLE_KEY_PHOTO_SAVED_PATH";
    public static final String BUNDLE_KEY_IS_SORT_TAB = "IS_SORT_TAB";
    public static final String BUNDLE_KEY_TUTORIAL_DIALOG = "TUTORIAL_DIALOG";



    /**
     * Three distinct codes, so a single int can tell photo, sticker and text apart.
     */
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_STICKER = 2;
    public static final int TYPE_TEXT = 3;


    public static final String BASE_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";

    public static final String URL_ROOT_PHOTO_API = "App/PhotoEditor";
    /**
     * Has no scheme or host, so it is a path resolved against whatever base the network layer was
     * configured with.
     */
    public static final String URL_STICKER = URL_ROOT_PHOTO_API + "/Stickers/MakeStatus_SAMPLE_Stickers.php";
    /**
     * A format template: String.format(URL_IMAGE_STICKER, "x", 3) ends in "/x/image_3.png", with
     * %s taking the folder and %d the index.
     */
    public static final String URL_TAB_STICKER_ICON = "http://203.0.113.1/App/PhotoEditor/Stickers/Sticker_Icon/%s";
    public static final String URL_IMAGE_STICKER = "http://203.0.113.1/App/PhotoEditor/Stickers/%s/image_%d.png";
    /**
     * Mutable, unlike most of its neighbours, so any code can reassign it.
     */
    public static String PATH_FILE_SAVE_TEMP = "Temp";
    public static final String FOLDER_SAVE_ZIP = PATH_FILE_SAVE_PHOTO + "Pack";
    public static final String FOLDER_SAVE_FONT_EXTRACT = PATH_FILE_SAVE_PHOTO + "Fonts";
    public static final String FOLDER_APP = "/TamTrang/";
    public static final String FOLDER_FILTER = "/Filter/";
    public static final String PATH_PICTURE_TEMP_FILE = "AnhTamTrang.jpg";

    public static final String KEY_INDEX_STATUS_ONLINE_SELECTED = "INDEX_STATUS_ONLINE_SELECTED";
    public static final String KEY_LIST_STATUS_ONLINE = "LIST_STATUS_ONLINE";
    public static final String KEY_CATE_OTHER = "KEY_CATE_OTHER";
    /**
     * Concatenated at class initialization like TEMP_PHOTO, giving the save folder followed by
     * ".Temp".
     */
    public static final String PATH_FOLDER_STATUS_ONLINE_TEMP = PATH_FILE_SAVE_PHOTO + ".Temp";
    public static final String KEY_LIST_STATUS = "LIST_CATE";
    public static final String KEY_STATUS_TOTAL_BG = "STATUS_TOTAL_BG";
    public static final String KEY_STATUS_TEXT = "STATUS_TEXT";
    public static final String KEY_STATUS_FOLDER = "STATUS_FOLDER";

    /**
     * Preference keys for cached status data and a counter kept alongside it.
     */
    public static final String SHARF_CACHE_STATUS_DATA = "STATUS_DATA";
    public static final String SHARF_CACHE_STATUS_DATA_COUNTER = "CACHE_COUNTER_STATUS";

    public static final int INDEX_ADS_LIST_APP_MENU_LEFT = 2;

    public static final String KEY_ADMOB_BANNER = "ca-app-pub-0000000000000000/0000000000";
    public static final String KEY_ADMOB_FULL_BANNER = "ca-app-pub-0000000000000000/0000000000";
    public static final String KEY_ADMOB_NATIVE = "ca-app-pub-0000000000000000/0000000000";
    public static final String KEY_ADMOB_NATIVE_MENU = "ca-app-pub-0000000000000000/0000000000";
    public static final String KEY_ADMOB_NATIVE_LIST_APP_MENU_LEFT = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Takes a string and then an int: String.format(ULR_BG_STATUS, "a", 2) ends in
     * "/a/Background/bg_2.jpg"; the thumb variants insert "thumb/" before the file name.
     */
    public static final String ULR_BG_STATUS = "http://203.0.113.1/App/Status/%s/Background/bg_%d.jpg";
    public static final String ULR_BG_THUMB_STATUS = "http://203.0.113.1/App/Status/%s/Background/thumb/bg_%d.jpg";

    public static final String ULR_IMAGE_STATUS = "http://203.0.113.1/App/Status/%s/StatusOnline/image_%d.jpg";
    public static final String ULR_IMAGE_THUMB_STATUS = "http://203.0.113.1/App/Status/%s/StatusOnline/thumb/image_%d.jpg";

    /**
     * Entries are lowercase and have no leading dot, unlike FORMAT_FRAME, so a match needs the dot
     * stripped and the case lowered; the array is public and mutable.
     */
    public static String[] IMAGE_ACCEPT_EXTENSIONS = new String[]{"jpg", "png", "gif", "jpeg"};
    public static String PATH_FILE_SAVE_SHARE_PHOTO = "mnt/sdcard/Share/";

    /**
     * Two hex colour strings in "#rrggbb" form.
     */
    public static String[] STICKER_COLOR = new String[]{"#f5f5f5", "#e7e7e7"};
    public static final int COUNT_DEFAULT_ASSETS_FONT = 10;
    /**
     * Each 32-character hex string pairs with the same-numbered FONT_PACK file name.
     */
    public static final String FONT_PACK1_HASH = "01916a8d9d2617b5975771e227dd44db";
    public static final String FONT_PACK2_HASH = "6158ab193989bbab44a39697a5b895c8";
    public static final String FONT_PACK3_HASH = "b67264abdc8cebed4785b552f26cd315";
    public static final String FONT_PACK1 = "Pack1.zip";
    public static final String FONT_PACK2 = "Pack2.zip";
    public static final String FONT_PACK3 = "Pack3.zip";
    public static final String FONT_PATH = "http://203.0.113.1/App/Status/Fonts/";

    public static final String LINK_ROOT = "http://203.0.113.1/App";
}
