/*
 * Mutable holder for one app's details: size and install date as display strings, package name,
 * version, a length as a long, the name as a CharSequence and an icon Drawable. It has only
 * getters and setters, with no validation, so every field stays null or zero until set.
 */
package photovideo.mixer.softwareupdate.Model;

import android.graphics.drawable.Drawable;

public class AppDetail {

    private String appSize;
    private String pkgName;
    /**
     * Kept apart from the appSize string, and no code here keeps the two in step.
     */
    private long apklength;
    private String version;
    private CharSequence appName;
    private Drawable image;

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    /**
     * Declared after its accessors, and null until setInstallDate is called.
     */
    private String installDate;

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getApklength() {
        return apklength;
    }

    public void setApklength(long apklength) {
        this.apklength = apklength;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

}
