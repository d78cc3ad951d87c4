/*
 * Receiver interface for lock screen settings, one setter per option: radio toggles, carrier name,
 * passcode and simple-passcode mode, wallpaper, unlock texts, sound, vibration, clock format and
 * display options.
 */
package app.ios.callbacks;

public interface SettingsListener {
    /**
     * Boxed Boolean here and in setWifiOn, so an implementation can receive null as well as true
     * or false.
     */
    void setBluetoothOn(Boolean bluetoothOn);

    void setPassCode(String passCode);

    void setSimplePasscode(boolean simplePasscode);

    void setWifiOn(Boolean wifiOn);

    void setCarrierName(String carrierName);

    void setWallpaper(String filename, boolean isAsset);

    void setUnlockSound(boolean unlockSound);

    void setSlideUnlockText(final String text);

    void setUnlockPasscode(final boolean unlockPasscode);

    void setSwipeUnlockText(final String text);

    void setTime24h(final boolean time24h);

    void setHideContent(final boolean hideContent);

    void setBatteryPercentage(boolean batteryPercentage);

    void setMusicControl(final boolean musicControl);

    void setVibration(final boolean vibration);
}
