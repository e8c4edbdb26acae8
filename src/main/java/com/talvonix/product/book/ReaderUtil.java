/*
 * Opens a downloaded book for reading after moving it to the front of the shelf order. PDF books
 * are located under the book's data directory and unpacked from book.zip when needed. They are
 * then handed to the MuPDF DocumentActivity through both the intent data and a static file path.
 * EPUB books go through the same locate-and-unpack step without starting a viewer, and TXT books
 * get only the shelf update.
 */
package com.talvonix.product.book;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.artifex.mupdf.viewer.DocumentActivity;
import com.talvonix.product.book.bean.Book;
import com.talvonix.product.shelf.ShelvesDataManager;
import com.talvonix.product.util.StringUtils;
import com.talvonix.product.util.ZipUtil;

import java.io.File;

public class ReaderUtil {
    public static void readeBook(Activity activity, Book book) {
        // The shelf order is updated before the type check, so it changes even when no viewer
        // opens.
        ShelvesDataManager.updateBookOrderLatest(activity, book);
        if (book.bookType == Book.BOOK_TYPE_PDF) {
            String filePath = StringUtils.contactForFile(book.mData, "/book/book.pdf");
            File f = new File(filePath);
            // When the extracted file is missing, book.zip is unpacked into book.mData. The
            // archive path is joined without a separator, so mData must end with one. Extraction
            // errors are only logged; if the file is still missing, the viewer is not started.
            if (!f.exists()) {
                String zipPath = book.mData+"book.zip";
                try {
                    ZipUtil.UnZipFolder(zipPath, book.mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                f = new File(filePath);
                if (!f.exists()) {
                    return;
                }

            }
            Intent myIntent = new Intent(activity, DocumentActivity.class);
            // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the viewer from the task when the task
            // is reset, for example when relaunched from the home screen.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            myIntent.setAction(android.content.Intent.ACTION_VIEW);
            myIntent.setData(Uri.fromFile(f));
            // Set before startActivity; as a static field it keeps this path until the next PDF
            // opened here overwrites it.
            DocumentActivity.filePath = filePath;
            activity.startActivity(myIntent);

        } else if (book.bookType == Book.BOOK_TYPE_EPUB) {
            String filePath = StringUtils.contactForFile(book.mData, "/book/book.epub");
            File f = new File(filePath);
            if (!f.exists()) {
                String zipPath = book.mData+"book.zip";
                try {
                    ZipUtil.UnZipFolder(zipPath, book.mData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                f = new File(filePath);

            }

        } else if (book.bookType == Book.BOOK_TYPE_TXT) {

        }
    }
}
