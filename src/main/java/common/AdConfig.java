/*
 * Plain holder with public fields whose strings default to "", so callers such as ActivityHelper
 * can call trim on an id without a null check. The only method, getLatestVersionCode, returns the
 * field unchanged.
 */
package common;

/**
 * Remote ad and update settings, filled by MyAppsActivity from the "myPref" preferences and held in
 * ActivityHelper.config.
 */
public class AdConfig {
    public String fullShowSequence = "";
    public int fullShowValue;
    public int nativeShowValue;
    public int updateApp;
    public int latestVersionCode;
    public int showTips;
    public String quregaLink = "";
    public String googleFullscreenId = "";
    public String googleBannerId = "";
    public String googleNativeAdvancedId = "";
    public String googleAppOpenId = "";

    /**
     * The version code the remote settings announce; 0 when none is set.
     */
    public int getLatestVersionCode() {
        return latestVersionCode;
    }
}
