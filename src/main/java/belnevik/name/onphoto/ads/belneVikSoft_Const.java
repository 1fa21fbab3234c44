/*
 * Mutable static holders for ad placement ids, backend URLs and flags shared by the ads package.
 * Ads_SplashActivity overwrites most of them from its backend response, so the values written here
 * stay in use only until a fetch succeeds.
 */
package belnevik.name.onphoto.ads;

public class belneVikSoft_Const {

    /**
     * Set from "start_app_id" by the splash fetch and passed to StartAppSDK.init.
     */
    public static String START_APP_ID ="";
    public static int  flag =0;
    public static String FB_BANNER_AD_PUB_ID = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String FB_INTRESTITIAL_AD_PUB_ID1 = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String FB_INTRESTITIAL_AD_PUB_ID2 = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String FB_NATIVE_PUB_ID1 = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static String FB_NATIVE_PUB_ID2 = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";

    /**
     * The splash fetch never writes this field; "g_banner_ad_id" goes to ADMOB_APP_ID instead.
     */
    public static String ADMOB_BANNER_PUB_ID = "ca-app-pub-3940256099942544/6300978111";
    public static String ADMOB_NATIVE_PUB_ID1 = "ca-app-pub-3940256099942544/2247696110";
    public static String ADMOB_NATIVE_PUB_ID2 = "ca-app-pub-3940256099942544/2247696110";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID1 = "ca-app-pub-3940256099942544/1033173712";
    public static String ADMOB_INTRESTITIAL_AD_PUB_ID2 = "ca-app-pub-3940256099942544/1033173712";
    public static String ADMOB_APP_ID ="ca-app-pub-3940256099942544~3347511713";

    /**
     * Set by the splash fetch, true only when "is_ad_screen_active" equals "YES" ignoring case.
     */
    public static boolean isActive_adMob = false;


    /**
     * Compared case-sensitively with "YES" in nextActivity to choose between AdActivityFirst and
     * HomeActivity.
     */
    public static String AD_SCREEN_VISIBLE = "";

    /**
     * Base URL that both Ads_SplashActivity and MyLocalAdsService append endpoint file names to.
     */
    public static String HOST_URL="http://ads-backend.example/prank_adservice/";
    public static String REWARD_VIDEO = "";


    public static String PRIVACY_POLICY2 = "http://policy-site.example/2017/08/privacy-policy.html";
    public static String APP_PACKAGE = "belnevik.name.onphoto";

}
