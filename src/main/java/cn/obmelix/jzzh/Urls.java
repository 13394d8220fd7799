package cn.obmelix.jzzh;

public class Urls {
    /**
     * Endpoint receiving the feedback form posted by SupportActivity.
     */
    public static final String URL_SUPPORT="https://api.example/support/send";
    public static final String URL_VERSION="https://api.example/version/app";
}
