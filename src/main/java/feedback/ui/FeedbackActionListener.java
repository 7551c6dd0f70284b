/*
 * Routes clicks from the feedback chat screen to one of four actions picked by the mode. It uses
 * the shared MessageManager for chat work and the activity for navigation and keyboard handling.
 */
package feedback.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.message.Message;
import com.prilaren.feedback.message.MessageManager;
import com.prilaren.feedback.message.MessageManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 0 问题帮助
 * 1 send
 * 2 关闭反馈界面
 * 其他 进入退款界面
 */
public final class FeedbackActionListener implements View.OnClickListener {

    public final FeedbackActivity activity;
    public final int mode;

    public FeedbackActionListener(FeedbackActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FeedbackActivity act = activity;
        switch (mode) {
            case 0: {
                act.messageAdapter.selectedOption = null;
                MessageManager o = MessageManagerHolder.instance;
                // Without a stored auto-reply response there are no options to show. Instead the
                // network-error toast (FeedbackTask mode 0) is posted on the UI thread of the
                // manager's callback activity, unless isFinishingOrDestroyed reports true. Without
                // a callback, the click only clears the selection.
                if (o.autoReplyResponse == null) {
                    FeedbackCallback mc = o.callback;
                    if (mc != null) {
                        FeedbackActivity callbackActivity = mc.activity;
                        if (!callbackActivity.isFinishingOrDestroyed()) {
                            callbackActivity.runOnUiThread(new FeedbackTask(callbackActivity, 0));
                        }
                    }
                    break;
                }
                Message message = Message.createOptionMessage(o.autoReplyResponse.questions);
                List<Message> messages = new ArrayList<>(1);
                messages.add(message);
                o.showMessages(messages);
                break;
            }
            default: {
                act.startActivity(new Intent(act, RefundProcessActivity.class));
                break;
            }
            case 2: {
                // Hides the keyboard first so it is not left open while the activity closes.
                FeedbackActivity.hideKeyboard(act, act.inputEdit);
                act.onBackPressed();
                break;
            }
            case 1: {
                EditText editText = activity.inputEdit;
                String text = editText.getText().toString().trim();
                // The field is cleared even for blank input. Only text that is non-blank after
                // trimming is sent, and only then is the keyboard hidden.
                editText.setText("");
                if (text.length() > 0) {
                    MessageManagerHolder.instance.sendMessage(text, true, null);
                    FeedbackActivity.hideKeyboard(activity, activity.inputEdit);
                }
                break;
            }
        }
    }
}
