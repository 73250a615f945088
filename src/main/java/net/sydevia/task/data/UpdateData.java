/*
 * Plain data for an app update: package URL, an int force flag, the new version string, an MD5
 * value and a description, each with a direct getter and setter and no checks.
 */
package net.sydevia.task.data;

import android.support.annotation.Keep;

@Keep
public class UpdateData {

    private String package_url;
    private int force_upgrade;
    private String app_new_version;
    private String md5_val;
    private String version_desc;

    public String getPackage_url() {
        return package_url;
    }

    public void setPackage_url(String package_url) {
        this.package_url = package_url;
    }

    public int getForce_upgrade() {
        return force_upgrade;
    }

    public void setForce_upgrade(int force_upgrade) {
        this.force_upgrade = force_upgrade;
    }

    public String getApp_new_version() {
        return app_new_version;
    }

    public void setApp_new_version(String app_new_version) {
        this.app_new_version = app_new_version;
    }

    public String getMd5_val() {
        return md5_val;
    }

    public void setMd5_val(String md5_val) {
        this.md5_val = md5_val;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }
}
