// Stand-in for ShareSDK (cn.sharesdk.framework): there is no share service here.
// Gives the platforms the app shares to: "Wechat", "WechatMoments", "QQ" and "SinaWeibo".
package cn.sharesdk.framework;

public class ShareSDK {

    /** The platform of that name, or null for any other name. */
    public static Platform getPlatform(String name) {
        if ("Wechat".equals(name) || "WechatMoments".equals(name) || "QQ".equals(name) || "SinaWeibo".equals(name)) {
            return new Platform(name);
        }
        return null;
    }
}
