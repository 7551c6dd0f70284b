package app.feedback2;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.http.response.UploadResponse;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.http.ErrorType;
import com.prilaren.utils.http.Http;

import feedback.ui.RefundPicUploadCallback;
import app.refund.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Handles one image upload of a refund form. Mode 0 is an evidence image and any other mode a
 * detail image; the activity's semaphore bounds how many uploads run at once.
 */
public final class UploadImageCallback implements Http.HttpCallback {

    public final UploadTaskBase task;

    public UploadImageCallback(RefundPicUploadCallback task) {
        this.task = task;
    }

    @Override
    public final void onError(ErrorType errorType, String msg) {
        UploadTaskBase task1 = this.task;
        if (task1 != null) {
            RefundPicUploadCallback task2;
            switch (((RefundPicUploadCallback) task1).mode) {
                case 0:
                    task2 = (RefundPicUploadCallback) task1;
                    // indices is shared by every task of one batch and counts finished uploads,
                    // failed or not.
                    task2.indices[0] = task2.indices[0] + 1;
                    // Only the first failure is reported. The flag also stops further queuing and
                    // the final submit.
                    if (!task2.activity.hasPendingUpload) {
                        task2.activity.hasPendingUpload = true;
                        RefundFormActivity.cleanCacheAndReport(task2.activity, errorType);
                    }
                    // Each finished upload returns its permit so the next queued upload can start.
                    task2.activity.loadSemaphore.release();
                    break;
                default:
                    task2 = (RefundPicUploadCallback) task1;
                    task2.indices[0] = task2.indices[0] + 1;
                    if (!task2.activity.hasPendingUpload) {
                        task2.activity.hasPendingUpload = true;
                        RefundFormActivity.cleanCacheAndReport(task2.activity, errorType);
                    }
                    task2.activity.loadSemaphore.release();
            }
        }
    }

    @Override
    public final void onSuccess(String json) {
        UploadResponse response = null;
        try {
            response = (UploadResponse) JsonUtil.fromJson(json, UploadResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadTaskBase task = this.task;
        if (task != null) {
            RefundPicUploadCallback task1;
            switch (((RefundPicUploadCallback) task).mode) {
                case 0:
                    task1 = (RefundPicUploadCallback) task;
                    task1.indices[0] = task1.indices[0] + 1;
                    if (response != null) {
                        // URLs are appended in the order responses arrive, not the order the
                        // images were picked.
                        task1.activity.otherPicPaths.add(response.imgUrl);
                        // Keeps a local copy of the uploaded file at a path derived from the
                        // returned URL.
                        FileUtils.copyFile(task1.path, RefundFormActivity.toAdRefundImgPath(task1.activity, response.imgUrl));
                    } else if (!task1.activity.hasPendingUpload) {
                        task1.activity.hasPendingUpload = true;
                        RefundFormActivity.cleanCacheAndReport(task1.activity, ErrorType.ResponseParseError);
                    }
                    task1.activity.loadSemaphore.release();
                    // Submits once the last evidence upload has returned and none failed.
                    if (task1.indices[0] == task1.activity.evidenceImgPaths.size() && !task1.activity.hasPendingUpload) {
                        task1.activity.submitRefundApply();
                    }
                    break;
                default:
                    task1 = (RefundPicUploadCallback) task;
                    task1.indices[0] = task1.indices[0] + 1;
                    if (response != null) {
                        task1.activity.dealPicPaths.add(response.imgUrl);
                        FileUtils.copyFile(task1.path, RefundFormActivity.toAdRefundImgPath(task1.activity, response.imgUrl));
                    } else if (!task1.activity.hasPendingUpload) {
                        task1.activity.hasPendingUpload = true;
                        RefundFormActivity.cleanCacheAndReport(task1.activity, ErrorType.ResponseParseError);
                    }
                    task1.activity.loadSemaphore.release();
                    // Detail images go first. When all finish cleanly, evidence uploads start, or
                    // the form is submitted at once if there are none.
                    if (task1.indices[0] == task1.activity.detailsImgPaths.size() && !task1.activity.hasPendingUpload) {
                        Semaphore semaphore = task1.activity.loadSemaphore;
                        LinkedHashMap map = task1.activity.evidenceImgPaths;
                        if (map.size() == 0) {
                            task1.activity.submitRefundApply();
                        } else {
                            // Evidence URLs are rebuilt for this round, tallied by a fresh
                            // counter.
                            task1.activity.otherPicPaths.clear();
                            int[] counter = new int[]{0};
                            Iterator iterator = map.entrySet().iterator();

                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();

                                try {
                                    // This blocks the callback's thread until a permit is free.
                                    semaphore.acquire();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (!task1.activity.hasPendingUpload) {
                                    String compressedPath = FeedbackHelper.compressImage(task1.activity, (String) entry.getValue());
                                    FeedbackHelper.getInstance();
                                    File file = new File(compressedPath);
                                    // Mode 0 with the shared counter lets these uploads' callbacks
                                    // trigger the final submit.
                                    RefundPicUploadCallback nextTask = new RefundPicUploadCallback(task1.activity, counter, compressedPath, 0);
                                    Http.getInstance().requestImg("https://support.example/file/upload/v2", file, new UploadImageCallback(nextTask));
                                } else {
                                    // A failure seen mid-loop stops queuing, and the permit just
                                    // taken is given back.
                                    semaphore.release();
                                    break;
                                }
                            }
                        }
                    }
            }
        }
    }
}
