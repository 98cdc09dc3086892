package ha.excited;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.sigpipe.jbsdiff.Patch;

import org.apache.commons.io.FileUtils;

/**
 * Replacement of the BigNews patch library for this build: applies a bsdiff (BSDIFF40) patch
 * with jbsdiff.
 */
public class BigNews {

    /** Writes newPath = oldPath patched with patchPath; false if any step fails. */
    public static boolean make(String oldPath, String newPath, String patchPath) {
        try {
            byte[] old = FileUtils.readFileToByteArray(new File(oldPath));
            byte[] patch = FileUtils.readFileToByteArray(new File(patchPath));
            OutputStream out = new FileOutputStream(newPath);
            try {
                Patch.patch(old, patch, out);
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            new File(newPath).delete();
            return false;
        }
    }
}
