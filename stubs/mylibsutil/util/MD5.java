// Stand-in for the mylibsutil library's MD5, written from the app's call sites.
package mylibsutil.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/** Checks a file against an MD5 given as lower-case hex. */
public class MD5 {
    public static boolean checkMD5(String md5, File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest())).equals(md5);
        } catch (Exception e) {
            return false;
        }
    }
}
