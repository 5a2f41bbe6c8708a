/*
 * Constant build facts for the datalink host build: application id, flavor, release build type
 * with debug off, and version code and name.
 */
package jaldalix.optional.datalink;

public final class DataLinkBuildInfo {
    public static final String APPLICATION_ID = "com.bytedance.ttgame.tob.zeus.datalink.host";
    public static final String FLAVOR = "tob";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 24400;
    public static final String VERSION_NAME = "2.4.4.0-gsdk-alpha307";
}
