/*
 * Stores and reads small app settings as strings and ints in one private SharedPreferences file
 * named fbDownload, through static setter and getter pairs. Every call reopens the file through
 * getPrefs, so the values depend on whatever Context FbMyApplication.getInstance returns at that
 * moment. Setters write with commit, which blocks until the write finishes and whose success
 * result is discarded. Getters return a fixed default when the key was never written. A setter and
 * its getter only meet when both use the same key spelling and the same type, since reading an
 * int-stored key with getString throws ClassCastException.
 */
package video.studio.utlity;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {



    /**
     * Depends on FbMyApplication.getInstance, so it runs against whatever instance that method
     * returns at the time of the call.
     */
    private static SharedPreferences getPrefs() {
        // getSharedPreferences hands back the same cached object for the same file name, so
        // calling this on every access does not reread the file each time.
        return FbMyApplication.getInstance().getSharedPreferences(
                "fbDownload", Context.MODE_PRIVATE);
    }



    public static void setIntroScreenSplash(String selected) {
        getPrefs().edit().putString("introScreenSplash", selected).commit();
    }

    public static void setIntroScreenEnable(String selected) {
        getPrefs().edit().putString("introScreenEnable", selected).commit();
    }

    public static void setStrictMode(String selected) {
        getPrefs().edit().putString("strictmode", selected).commit();
    }

    public static void setFbClickCounter(String selected) {
        getPrefs().edit().putString("fbclickcounter", selected).commit();
    }

    public static void setFbClick(String selected) {
        getPrefs().edit().putString("fbclick", selected).commit();
    }

    public static void setYurl(String selected) {
        getPrefs().edit().putString("yurl", selected).commit();
    }

    public static void setMlog(String selected) {
        getPrefs().edit().putString("mlog", selected).commit();
    }

    public static void setLog(String selected) {
        getPrefs().edit().putString("log", selected).commit();
    }


    /**
     * whichurl, isService and splash are stored as ints, and their getters default to 0.
     */
    public static void setWhichUrl(int selected) {
        getPrefs().edit().putInt("whichurl", selected).commit();
    }


    public static void setIsService(int selected) {
        getPrefs().edit().putInt("isService", selected).commit();
    }


    public static void setSplash(int selected) {
        getPrefs().edit().putInt("splash", selected).commit();
    }


    public static void setFirstBack(String selected) {
        getPrefs().edit().putString("firstback", selected).commit();
    }

    public static void setPlaystoreRedirect(String selected) {
        getPrefs().edit().putString("playstoreRedirect", selected).commit();
    }


    public static void setAdsType(String selected) {
        getPrefs().edit().putString("adstype", selected).commit();
    }

    public static void setLanguagePos(int selected) {
        // The key keeps its mixed-case spelling languagePOs, and getLanguagePos must read exactly
        // that string.
        getPrefs().edit().putInt("languagePOs", selected).commit();
    }

    public static void setLiveVersion(int selected) {
        getPrefs().edit().putInt("LiveVersion", selected).commit();
    }

    public static void setRateOrNot(String selected) {
        getPrefs().edit().putString("rateOrNot", selected).commit();
    }

    public static void setHomeFullAdsShow(String selected) {
        getPrefs().edit().putString("homeFullAdsShow", selected).commit();
    }

    public static void setHomeFullAdsShowType2(String selected) {
        getPrefs().edit().putString("homeFullAdsShowType2", selected).commit();
    }

    public static void setSelectLanguage(String selected) {
        getPrefs().edit().putString("selectLanguage", selected).commit();
    }

    public static void setCountRateDialog(String selected) {
        getPrefs().edit().putString("countRateDialog", selected).commit();
    }






    public static long getLiveVersion() {
        // The stored int is widened to long on return. setLiveVersion only writes ints, so the
        // result stays in int range, with 0 when nothing was saved.
        return getPrefs().getInt("LiveVersion",0);
    }


    public static String getMlog() {
        // mlog and log both default to the string 0 when unset.
        return getPrefs().getString("mlog", "0");
    }


    public static String getLog() {
        return getPrefs().getString("log", "0");
    }


    public static String getYurl() {
        return getPrefs().getString("yurl", "lzVB59dgcP4");
    }


    public static int getLanguagePos() {
        // The default of -1 is not a valid list position, so a caller can tell that nothing was
        // chosen apart from position 0.
        return getPrefs().getInt("languagePOs", -1);
    }


    public static int getIsService() {
        return getPrefs().getInt("isService", 0);
    }


    public static int getLogic() {
        // The logic key is written only by setLogic at the end of this class.
        return getPrefs().getInt("logic", 0);
    }


    public static int getWhichUrl() {
        return getPrefs().getInt("whichurl", 0);
    }


    public static String getRateOrNot() {
        return getPrefs().getString("rateOrNot", "else");
    }



    public static int getSplash() {
        return getPrefs().getInt("splash", 0);
    }


    public static String getStrictMode() {
        // strictmode defaults to 1 while introScreenEnable defaults to 0, so these two unset flags
        // start from opposite values.
        return getPrefs().getString("strictmode", "1");
    }


    public static String getFirstBack() {
        return getPrefs().getString("firstback", "");
    }

    public static String getIntroScreenEnable() {
        return getPrefs().getString("introScreenEnable", "0");
    }

    public static String getIntroScreenSplash() {
        return getPrefs().getString("introScreenSplash", "");
    }

    public static String getPlaystoreRedirect() {
        return getPrefs().getString("playstoreRedirect", "");
    }


    public static String getAdsType() {
        return getPrefs().getString("adstype", "");
    }

    public static String getHomeFullAdsShow() {
        return getPrefs().getString("homeFullAdsShow", "");
    }

    public static String getCountRateDialog() {
        return getPrefs().getString("countRateDialog", "");
    }



    public static String getHomeFullAdsShowType2() {
        return getPrefs().getString("homeFullAdsShowType2", "");
    }



    public static String getSelectLanguage() {
        return getPrefs().getString("selectLanguage", "");
    }

    public static void setLogic(int selected) {
        getPrefs().edit().putInt("logic", selected).commit();
    }
}
