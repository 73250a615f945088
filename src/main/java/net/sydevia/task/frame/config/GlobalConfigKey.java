/*
 * Preference key names matching the literals GlobalConfig, which implements this interface, reads
 * and writes.
 */
package net.sydevia.task.frame.config;

public interface GlobalConfigKey {
    String APP_VERSION = "app_version";
    String APP_LAST_UPDATE_TIME = "app_last_update_time";
    String APP_UPDATE_APK = "app_update_apk";
}
