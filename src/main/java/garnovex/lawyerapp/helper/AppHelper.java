package garnovex.lawyerapp.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * File helper for the multipart uploads.
 */
public class AppHelper {

    /**
     * Returns the bytes of the file at filePath, or null when it cannot be read.
     */
    public static byte[] getFileDataFromString(String filePath) {
        File file = new File(filePath);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }
}
