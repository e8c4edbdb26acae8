/*
 * Streams each entry of the archive straight to disk through one 8 KB buffer, creating folders as
 * it goes. Each entry's resolved path is checked against the canonical output folder before
 * anything is written. Both streams are closed in finally blocks even when an entry fails, but
 * files written before the failure stay on disk.
 */
package com.talvonix.product.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压
 */
public class ZipUtil {

    /**
     * Unpacks the archive into outPath, keeping the paths of its entries. Entries that would leave
     * outPath are refused with an IOException.
     */
    public static void UnZipFolder(String zipFileString, String outPath) throws IOException {
        File outDir = new File(outPath);
        // The trailing separator makes the prefix test exact: with outPath "/data/out", an entry
        // that resolves to "/data/outside/x" fails, because it does not start with "/data/out/".
        String outDirPath = outDir.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName());
                // Canonical paths resolve "..", so an entry named "../x" resolves outside the
                // folder and is refused.
                if (!target.getCanonicalPath().startsWith(outDirPath)) {
                    throw new IOException("zip entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Archives may leave out directory entries, so the parent folder is created for
                // each file.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
