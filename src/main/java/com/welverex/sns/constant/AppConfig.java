/*
 * Shared mutable static tags, pending tag state and a page index, visible process-wide.
 */
package com.welverex.sns.constant;

public class AppConfig {

    public static String currentTag = "";

    public static String videoTag = "video_tag";
    public static String gameTag = "game_tag";


    public static int pageIndex;

    public static int uploadType;

    public static String pendingTag = "";
    public static String pendingTagValue = "";

}
