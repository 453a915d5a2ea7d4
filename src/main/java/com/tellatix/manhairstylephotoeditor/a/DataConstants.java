/*
 * Static string settings naming offline folders, a base path that starts empty, and a JSON path.
 */
package com.tellatix.manhairstylephotoeditor.a;

public class DataConstants {
    public static String offlineDataDir = "offline_data";
    public static String offlineAdsDir = "offline_ads";
    public static String basePath = "";
    public static String photoCollectionJsonPath = "/json/shayari_photo_collection_more_app.json";
    private static String hairStyleAppKey = "hair_style_app";

}
