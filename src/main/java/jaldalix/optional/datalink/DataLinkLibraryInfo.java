/*
 * Constant facts for the datalink implementation library: package name, release build type with
 * debug off, flavor, and the same version code and name as the build info.
 */
package jaldalix.optional.datalink;

public final class DataLinkLibraryInfo {
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.tob.optional.datalink.impl";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 24400;
    public static final String VERSION_NAME = "2.4.4.0-gsdk-alpha307";
    public static final String FLAVOR = "tob";
}
