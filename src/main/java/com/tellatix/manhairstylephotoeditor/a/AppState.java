/*
 * Holds mutable static fields that screens and adapters read and write to pass choices between
 * each other, such as a picked sticker drawable, a font name, or a saved-image list and the tapped
 * position in it.
 */
package com.tellatix.manhairstylephotoeditor.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

public class AppState {
    public static boolean skipOpacityChange;
    public static boolean stickerSelected;
    public static boolean hasCustomImage;
    public static boolean hasCustomSticker;

    public static String styleName = "beard";
    public static boolean hasSelectedDrawable;
    public static Drawable selectedDrawable;
    public static int stickerIndex;
    public static Bitmap selectedBitmap;
    public static boolean fromSaveImage;
    public static int selectedPosition;
    public static Uri imageUri;
    public static String stickerColor = "#000000";
    public static String fontName = "";
    public static String textSize = "6";



    /**
     * SavedImageAdapter replaces this with its own list reference on click, so both then point to
     * one list.
     */
    public static ArrayList<File> imageFiles = new ArrayList<>();
    public static boolean adShown;

    public static int colorIndex;
    public static int screenHeight;
    public static int screenWidth;


}
