package cn.obmelix.jzzh;

/**
 * One feedback form: the app, the device and what the user wrote.
 */
public class Support {

    private String appName;
    private String appVersion;
    private String phoneBrand;
    private String phoneModel;
    private String phoneVersion;
    private String phoneImei;
    private String phoneImsi;
    private String phoneNumber;
    private String userMail;
    private String userContent;

    public Support(String appName, String appVersion, String phoneBrand, String phoneModel,
                   String phoneVersion, String phoneImei, String phoneImsi, String phoneNumber,
                   String userMail, String userContent) {
        this.appName = appName;
        this.appVersion = appVersion;
        this.phoneBrand = phoneBrand;
        this.phoneModel = phoneModel;
        this.phoneVersion = phoneVersion;
        this.phoneImei = phoneImei;
        this.phoneImsi = phoneImsi;
        this.phoneNumber = phoneNumber;
        this.userMail = userMail;
        this.userContent = userContent;
    }

    public String getAppName() {
        return appName;
    }

    public String getPhoneBrand() {
        return phoneBrand;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneVersion() {
        return phoneVersion;
    }

    public String getPhoneImei() {
        return phoneImei;
    }

    public String getPhoneImsi() {
        return phoneImsi;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserMail() {
        return userMail;
    }

    public String getUserContent() {
        return userContent;
    }
}
