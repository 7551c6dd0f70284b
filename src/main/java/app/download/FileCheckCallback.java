/*
 * Turns a download result into a Boolean resumed on a continuation, unpacking the downloaded
 * archive first. On SUCCESS the file at path is unzipped into file's path, and the outcome of
 * FileUtils.unzipStream decides TRUE or FALSE. On FAIL it resumes FALSE, and an ING result resumes
 * nothing.
 */
package app.download;

import com.prilaren.camcorder.util.ktx.ContinuationCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.refund.FileUtils;

public final class FileCheckCallback implements DownloadCallback2 {

    public final DownloadManager manager;
    public final boolean verifyFile;
    public final String path;
    public final File file;
    public final File targetFile;
    public final ContinuationCallback continuation;

    public FileCheckCallback(
        DownloadManager manager,
        String path,
        File file,
        File targetFile,
        ContinuationCallback continuation,
        String url) {
        super();
        this.manager = manager;
        // Always true, so every SUCCESS result goes through the unzip step.
        this.verifyFile = true;
        this.path = path;
        this.file = file;
        this.targetFile = targetFile;
        this.continuation = continuation;
    }

    @Override
    public final void onResult(DownloadStatus result) {
        if (result == DownloadStatus.SUCCESS) {
            boolean valueOf = true;
            if (verifyFile) {
                String filePath = file.getPath();
                valueOf = false;
                // If no file exists at path, unzipping is skipped and the result stays false.
                if (new File(path).exists()) {
                    FileInputStream fis = null;
                    // Any IOException or SecurityException leaves valueOf false, and the stream is
                    // closed in finally either way.
                    try {
                        fis = new FileInputStream(path);
                        valueOf = FileUtils.unzipStream(fis, filePath);
                    } catch (IOException | SecurityException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // targetFile is deleted whether or not unzipping worked.
                FileUtils.deleteFile(targetFile.getPath());
            }
            if (valueOf) {
                ContinuationCallback bVar = continuation;
                // With no continuation the result is dropped.
                if (bVar != null) {
                    Object a = Boolean.TRUE;
                    bVar.continuation.resumeWith(a);
                    return;
                }
                return;
            }
            ContinuationCallback bVar2 = continuation;
            if (bVar2 != null) {
                Object a2 = Boolean.FALSE;
                bVar2.continuation.resumeWith(a2);
            }
        } else if (result == DownloadStatus.FAIL) {
            ContinuationCallback bVar3 = continuation;
            if (bVar3 != null) {
                Object a3 = Boolean.FALSE;
                bVar3.continuation.resumeWith(a3);
            }
        }
    }
}
