/*
 * Holds a parsed update-check reply: an AppVersion plus an int state code. It has plain getters
 * and setters so that JSON.parseObject can fill it by property name.
 */
package cn.obmelix.jzzh;

public class JsonAppVersion {

    public static int STATE_OK = 0;
    public static int STATE_ERROR = 1;

    private AppVersion appVersion;

    private int stateCode;

    public AppVersion getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }
}
