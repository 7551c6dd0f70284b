/*
 * Acts as a general holder whose kind tag decides what payload and secondary contain; each method
 * assumes the matching kind and casts the fields. For example, kind 1 wraps a binder in a
 * Messenger alongside a Bundle, kind 18 pairs a GlFilter with a texture array, and kind 21 holds
 * an inflated reason row with its TextView. No method checks kind, so calling one on a holder
 * built for another kind fails with a ClassCastException. getInstance lazily creates one shared
 * kind-0 holder.
 */
package logstore;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.media.ExpressionHelpers;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.asset.BaseFilter;

import com.velnoza.oldreel.dv.cn.R;
import com.prilaren.camcorder.gl.filter.FilterProgram;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.utils.AppUtils;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.refund.model.WechatRefund;

import app.descriptor.FieldDescriptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.feedback2.RefundProgressViewHolder;

import app.gl.texture.GLTexture;

import dialog.ThumbCache;

import kotlin.jvm.internal.Intrinsics;

public final class TypedHolder implements Runnable {
    /**
     * Volatile so that a thread which sees a non-null reference in the double-checked getInstance
     * also sees the fully constructed holder.
     */
    public static volatile TypedHolder instance;
    public final int kind;

    public Object payload;
    public Object secondary;

    /**
     * The second argument is unused, and payload and secondary stay null.
     */
    public TypedHolder(int kind, int ignored) {
        this.kind = kind;
    }

    public TypedHolder(IBinder iBinder, Bundle bundle) {
        this.kind = 1;
        this.payload = new Messenger(iBinder);
        this.secondary = bundle;
    }

    @NonNull
    public static TypedHolder getInstance() {
        // The first check avoids locking once the instance exists. The second check, made under
        // the class lock, stops two threads from each creating a holder.
        if (instance == null) {
            synchronized (TypedHolder.class) {
                if (instance == null) {
                    instance = new TypedHolder(0, 0);
                }
            }
        }
        return instance;
    }

    public final void addKeyValue(Object obj, String str) {
        ((List) this.payload).add(ExpressionHelpers.concat(str, "=", String.valueOf(obj)));
    }

    @NonNull
    public final FieldDescriptor buildRequest() {
        Object properties = this.secondary;
        // The map is copied before being wrapped, so later changes to secondary do not reach the
        // built FieldDescriptor. A null secondary gives an empty map instead.
        return new FieldDescriptor((String) this.payload, properties == null ? Collections.emptyMap() : Collections.unmodifiableMap(new HashMap((Map) properties)));
    }

    public final void notifyResult() {
        RefundProgressViewHolder holder = (RefundProgressViewHolder) this.secondary;
        // If no listener is set, the WechatRefund result is dropped.
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onResult((WechatRefund) this.payload);
        }
    }

    @NonNull
    public final synchronized List getOrAddList(@NonNull String str) {
        List list;
        if (!((List) this.payload).contains(str)) {
            ((List) this.payload).add(str);
        }
        list = (List) ((Map) this.secondary).get(str);
        if (list == null) {
            list = new ArrayList();
            ((Map) this.secondary).put(str, list);
        }
        return list;
    }

    public final void sendMessage(int what, Bundle bundle, Messenger messenger) throws RemoteException {
        Message obtain = Message.obtain();
        obtain.what = what;
        // arg1 is always 1. replyTo gives the receiving side a Messenger to answer on.
        obtain.arg1 = 1;
        obtain.setData(bundle);
        obtain.replyTo = messenger;
        ((Messenger) this.payload).send(obtain);
    }

    public final void setInputTexture(int index, GLTexture texture) {
        Intrinsics.checkNotNullParameter(texture, "texture");
        FilterProgram program = ((GlFilter) this.secondary).getProgram();
        // Index 0 maps to "inputImageTexture", index 1 to "inputImageTexture2", and index 2 to
        // "inputImageTexture3", since every index past 0 gets the suffix index + 1.
        program.setTexture(index != 0 ? "inputImageTexture" + (index + 1) : "inputImageTexture", index, texture);
    }

    /**
     * Kind 19 closes the refund form's example picture: payload is the example panel, secondary
     * the form.
     */
    @Override
    public final void run() {
        ((ThumbCache) this.payload).dismiss();
    }

    public TypedHolder(int kind, Object obj, Object secondary) {
        this.kind = kind;
        payload = obj;
        this.secondary = secondary;
    }

    /**
     * Secondary starts null, so methods that read secondary need it set elsewhere first.
     */
    public TypedHolder(Object obj, int kind) {
        this.kind = kind;
        this.secondary = null;
        this.payload = obj;
    }

    /**
     * The first argument goes to secondary and the second to payload, the reverse of the
     * three-argument constructor's order.
     */
    public TypedHolder(Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.secondary = obj;
        this.payload = obj2;
    }

    /**
     * Kind 16 rejects a null obj through AppUtils.checkNotNull and starts with an empty list in
     * payload.
     */
    public TypedHolder(Object obj) {
        this.kind = 16;
        AppUtils.checkNotNull(obj);
        this.secondary = obj;
        this.payload = new ArrayList();
    }

    public TypedHolder(RefundFormActivity refundFormActivity, LinearLayout linearLayout) {
        this.kind = 21;
        // The row is inflated with attachToRoot false and then added explicitly, so payload holds
        // the row itself rather than the parent layout.
        View inflate = LayoutInflater.from(refundFormActivity).inflate(R.layout.adlib_view_reason_item, linearLayout, false);
        this.payload = inflate;
        linearLayout.addView(inflate);
        this.secondary = (TextView) ((View) this.payload).findViewById(R.id.tv_item);
    }

    public TypedHolder(GlFilter glFilter) {
        this.kind = 18;
        this.secondary = glFilter;
        // Starts with an empty texture array.
        this.payload = new GLTexture[0];
    }

    public TypedHolder(BaseFilter baseFilter) {
        this.kind = 22;
        this.secondary = baseFilter;
        // The counter starts at zero.
        this.payload = new AtomicInteger(0);
    }
}
