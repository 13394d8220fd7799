package cn.obmelix.jzzh;

/**
 * Version offered by the server, read by fastjson inside JsonAppVersion.
 */
public class AppVersion {

    private String versionCode;

    private String versionName;

    private String versionSummary;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionSummary() {
        return versionSummary;
    }

    public void setVersionSummary(String versionSummary) {
        this.versionSummary = versionSummary;
    }
}
