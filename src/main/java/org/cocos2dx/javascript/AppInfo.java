/*
 * Static constants for the app ID and key, plus a mutable screen-orientation setting.
 */
package org.cocos2dx.javascript;

public class AppInfo {
    // 游戏ID
    public static final int APPID = 0;
    // 游戏签名
    public static final String APPKEY = "YOUR_APP_KEY";
    // 横竖屏设置
    public static int APP_SCREEN_ORIENTATION;
}
