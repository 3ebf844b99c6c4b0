// Stand-in for the mylibsutil library's VNCharacterUtils, written from the app's call sites.
package mylibsutil.util;

import java.text.Normalizer;

public class VNCharacterUtils {
    /** Folds Vietnamese letters to plain ASCII: "Đường" gives "Duong". */
    public static String removeAccent(String s) {
        String folded = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return folded.replace('đ', 'd').replace('Đ', 'D');
    }
}
