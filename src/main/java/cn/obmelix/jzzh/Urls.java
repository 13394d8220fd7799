package cn.obmelix.jzzh;

public class Urls {
    /**
     * Address of the app's server; the system property jzzh.server points it elsewhere, such as
     * the stand-in of stubs/ on this machine.
     */
    public static final String SERVER=System.getProperty("jzzh.server","https://api.example");
    /**
     * Endpoint receiving the feedback form posted by SupportActivity.
     */
    public static final String URL_SUPPORT=SERVER+"/support/send";
    public static final String URL_VERSION=SERVER+"/version/app";
}
