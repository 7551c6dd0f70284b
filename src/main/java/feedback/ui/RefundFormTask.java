/*
 * Runs one of several refund-form jobs for RefundFormActivity, picked by the mode. The jobs are
 * uploading the order-detail pictures, sizing the two add buttons to a third of their row, loading
 * a saved or passed-in refund draft, and rebuilding picture rows from that draft. They share the
 * activity's fields, so refundDraft and saveStatus must be set before mode 4 and the default mode
 * run.
 */
package feedback.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.refund.model.WechatRefund;
import com.prilaren.utils.http.Http;
import com.prilaren.utils.JsonUtil;
import com.prilaren.utils.ScreenUtils;

import app.feedback2.FeedbackHelper;
import app.feedback2.UploadImageCallback;
import app.refund.FileUtils;

import com.bumptech.glide.TargetTask;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Semaphore;

public final class RefundFormTask implements Runnable {

    public final RefundFormActivity activity;
    public final int mode;

    public RefundFormTask(RefundFormActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                RefundFormActivity act = this.activity;
                // Each upload first takes a permit from loadSemaphore, and acquire blocks the
                // running thread until one is free. The only release here happens when
                // hasPendingUpload stops the loop.
                Semaphore semaphore = act.loadSemaphore;
                // One-element array handed to every upload callback, so they all share one mutable
                // int.
                int[] indices = new int[1];
                act.dealPicPaths.clear();
                for (Map.Entry<Object, String> entry : ((Map<Object, String>) act.detailsImgPaths).entrySet()) {
                    try {
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (act.hasPendingUpload) {
                        semaphore.release();
                        break;
                    }
                    // Each picture is compressed first, and the compressed file, not the original,
                    // is what gets uploaded.
                    String compressDetailsPath = FeedbackHelper.compressImage(act, entry.getValue());
                    FeedbackHelper.getInstance();
                    RefundPicUploadCallback uploadCallback = new RefundPicUploadCallback(act, indices, compressDetailsPath, 1);
                    Http.getInstance().requestImg("https://support.example/file/upload/v2",
                            new File(compressDetailsPath), new UploadImageCallback(uploadCallback));
                }
                break;
            }
            case 1: {
                RefundFormActivity act = this.activity;
                // Splits the row's free width into three equal sides for a square add button. For
                // a 1080 px row, a 180 px count label and 52 dp = 156 px at density 3, (1080 - 180
                // - 156) / 3 = 248. getWidth is 0 before layout, so this must run after the views
                // are measured.
                act.evidenceImgSize = (act.evidenceImgArea.getWidth() - act.evidenceNumText.getWidth()
                        - ScreenUtils.dpToPx(52.0F)) / 3;
                ViewGroup.LayoutParams addImgLP = act.evidenceAddButton.getLayoutParams();
                addImgLP.width = act.evidenceImgSize;
                addImgLP.height = act.evidenceImgSize;
                act.evidenceAddButton.setLayoutParams(addImgLP);
                break;
            }
            case 2: {
                RefundFormActivity act = this.activity;
                act.detailsImgSize = (act.orderDetailsBar.getWidth() - act.orderDetailsNumText.getWidth()
                        - ScreenUtils.dpToPx(52.0F)) / 3;
                ViewGroup.LayoutParams addImgLP = act.detailsAddButton.getLayoutParams();
                addImgLP.width = act.detailsImgSize;
                addImgLP.height = act.detailsImgSize;
                act.detailsAddButton.setLayoutParams(addImgLP);
                break;
            }
            case 3: {
                /*
                 * Initialization
                 */
                RefundFormActivity act = this.activity;

                Intent intent = act.getIntent();
                // saveStatus 0 reads a locally saved draft and 1 takes the draft from the intent.
                // Other values leave refundDraft as it was.
                act.saveStatus = intent.getIntExtra("FROM_TYPE", 0);

                if (act.saveStatus == 0) {
                    act.prefs = act.getSharedPreferences("SP_NAME",
                            Context.MODE_PRIVATE);
                    // The saved file is read only when the REFUND_HISTORY flag is set and basePath
                    // is non-empty. A read or parse failure is printed and leaves refundDraft as
                    // before.
                    if (act.prefs.getBoolean("REFUND_HISTORY", false)
                            && !TextUtils.isEmpty(act.basePath)) {
                        try {
                            String json = FileUtils.readFileText(act.basePath + "/adrefund/wxrefund.json");
                            act.refundDraft = (WechatRefund) JsonUtil.fromJson(json, WechatRefund.class);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                } else if (act.saveStatus == 1) {
                    act.refundDraft = (WechatRefund) intent.getSerializableExtra("WX_REFUND");
                }
                act.runIfAlive(new TargetTask(this, 10));
                break;
            }
            case 4: {
                RefundFormActivity act = this.activity;
                for (String otherPicPath : act.refundDraft.otherPics) {
                    // Paths are used as stored when saveStatus is 0; otherwise each one is first
                    // mapped through getRefundImgPath.
                    if (act.saveStatus == 0) {
                        RefundFormActivity.addEvidenceImage(act, otherPicPath);
                    } else {
                        String isFilePath = RefundFormActivity.getRefundImgPath(act, otherPicPath);
                        RefundFormActivity.addEvidenceImage(act, isFilePath);
                    }
                }
                break;
            }
            default: {
                RefundFormActivity act = this.activity;
                for (String dealPicPath : act.refundDraft.dealPics) {
                    if (act.saveStatus == 0) {
                        RefundFormActivity.addDetailsImage(act, dealPicPath);
                    } else {
                        String isFilePath = RefundFormActivity.getRefundImgPath(act, dealPicPath);
                        RefundFormActivity.addDetailsImage(act, isFilePath);
                    }
                }
            }
        }
    }
}
