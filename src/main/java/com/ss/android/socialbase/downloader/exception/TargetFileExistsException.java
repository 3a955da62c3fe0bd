/*
 * Error 1005 for a target file that already exists. It keeps the file name and appends it to the
 * message, for example "target file exists: a.apk".
 */
package com.ss.android.socialbase.downloader.exception;

/** The target file already exists (code 1005). */
public class TargetFileExistsException extends BaseException {
    private final String fileName;

    public TargetFileExistsException(String fileName) {
        super(1005, "target file exists: " + fileName);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
