/*
 * Two static, non-final relative path strings that any code may reassign; the SDK one is built
 * with the platform separator.
 */
package evnolor;

import java.io.File;

public class SdkPaths {

    /**
     * With a "/" separator this yields "tencent/mobileqq/opensdk".
     */
    public static String sdkDir = "tencent" + File.separator + "mobileqq"
            + File.separator + "opensdk";
    public static String tmpDir = "tmp";

}
