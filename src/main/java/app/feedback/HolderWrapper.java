/*
 * Keeps one object in target and offers unrelated operations on it, most of which cast target to
 * the single type they need, so only the methods matching how target was built will work. The int
 * constructor yields a list for addItem, addAll2, size2 and toArray2, and the context constructor
 * given 7 yields preferences for getDeviceId. Other methods expect an activity, manager, provider
 * or encoder config passed as Object.
 */
package app.feedback;

import action.RefundEntryListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import feedback.ui.FeedbackCallback;
import feedback.ui.LoadingVisibilityTask;

import android.content.SharedPreferences;
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.feedback.FeedbackActivity;
import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.message.MessageManager;

import di.ValueProvider;

import events.Priority;

import app.imagecache.PoolLruCache;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import json.JsonEncoderConfig;
import json.JsonEncoderContext;

import keyboard.SoftKeyboardListener;

import loader.ByteArrayConverter;

import app.media.TaggedHandler;

import payload.Payload;

import app.provider.ScopedProvider;

import app.refund.AppCache;
import app.refund.ConfigSource;

import schedule.ConfigValueBuilder;

import shader.ShaderUniforms;

import clocks.Clock;

import scheduling.ConfigValue;
import work.Flag;
import app.work.SchedulerConfig;

/**
 * Wraps a single object whose role depends on the constructor that was used.
 */
public final class HolderWrapper implements ByteArrayConverter, ScopedProvider, SoftKeyboardListener, RefundEntryListener {
    /**
     * Volatile so a wrapper published by one thread is seen fully built by others.
     */
    public static volatile HolderWrapper instance;
    /**
     * Fixed at construction; its runtime type decides which methods below can be called.
     */
    public final Object target;

    public HolderWrapper(Object obj) {
        this.target = obj;
    }

    public HolderWrapper(TaggedHandler handler) {
        // Copies the handler payload, which must be a Map, into a new HashMap and wraps it
        // read-only, so later changes to the payload do not show through.
        this.target = Collections.unmodifiableMap(new HashMap((Map) handler.payload));
    }

    public HolderWrapper(Context context, int i) {
        // 7 selects the "npth" preferences, anything else a context store
        if (i != 7) {
            this.target = new ContextStore(context);
            return;
        }
        this.target = context.getSharedPreferences("npth", Context.MODE_PRIVATE);
    }

    public HolderWrapper(GlDrawSteps widget) {
        this.target = new PoolLruCache(this);
    }

    public HolderWrapper() {
        this.target = new ArrayDeque();
    }

    public HolderWrapper(int i) {
        // Initial capacity only; the list starts empty and grows as items are added.
        this.target = new ArrayList(i);
    }

    @Override
    public Class getDataClass() {
        return ByteBuffer.class;
    }

    /**
     * Spreads obj into the list target: null is ignored, arrays and collections are added in bulk,
     * iterables and iterators are drained in order, and any other type throws. Collection is
     * tested before Iterable so collections take the bulk addAll path.
     */
    public void addAll2(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof Object[]) {
            Object[] items = (Object[]) obj;
            // An empty array adds nothing; a non-empty one first grows capacity once, e.g. size 3
            // plus 4 items reserves 7, so the copy does not resize repeatedly.
            if (items.length > 0) {
                ((ArrayList) this.target).ensureCapacity(((ArrayList) this.target).size() + items.length);
                Collections.addAll((ArrayList) this.target, items);
                return;
            }
            return;
        }
        if (obj instanceof Collection) {
            ((ArrayList) this.target).addAll((Collection) obj);
            return;
        }
        if (obj instanceof Iterable) {
            Iterator it = ((Iterable) obj).iterator();
            while (it.hasNext()) {
                ((ArrayList) this.target).add(it.next());
            }
        } else if (obj instanceof Iterator) {
            Iterator it2 = (Iterator) obj;
            while (it2.hasNext()) {
                ((ArrayList) this.target).add(it2.next());
            }
        } else {
            throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
        }
    }

    public void addItem(Object obj) {
        ((ArrayList) this.target).add(obj);
    }

    @Override
    public Object convert(byte[] bytes) {
        // Wraps the array without copying, so later changes to bytes show in the buffer.
        return ByteBuffer.wrap(bytes);
    }

    /**
     * Target must be a FeedbackActivity; it serves as both the Intent context and the starter of
     * the refund form.
     */
    @Override
    public void onRefundClick() {
        ((FeedbackActivity) this.target).startActivity(new Intent((FeedbackActivity) this.target, RefundFormActivity.class));
    }

    /**
     * Builds a SchedulerConfig from the Clock supplied by target, with one ConfigValue per
     * priority: DEFAULT waits 30000 ms, HIGHEST 1000 ms, VERY_LOW 86400000 ms (one day), all
     * capped at one day.
     */
    @Override
    public Object get() {
        Clock obj = (Clock) ((ValueProvider) this.target).get();
        ShaderUniforms shaderUniforms = new ShaderUniforms(14);
        Priority defaultPriority = Priority.DEFAULT;
        ConfigValueBuilder defaultBuilder = new ConfigValueBuilder(7);
        Set unmodifiableSet = Collections.unmodifiableSet(new HashSet());
        if (unmodifiableSet == null) {
            throw new NullPointerException("Null flags");
        }
        defaultBuilder.flags = unmodifiableSet;
        defaultBuilder.delay = 30000L;
        defaultBuilder.maxDelay = 86400000L;
        ConfigValue holderData = defaultBuilder.build();
        ((Map) shaderUniforms.configs).put(defaultPriority, holderData);
        Priority highestPriority = Priority.HIGHEST;
        ConfigValueBuilder highestBuilder = new ConfigValueBuilder(7);
        Set unmodifiableSet2 = Collections.unmodifiableSet(new HashSet());
        if (unmodifiableSet2 == null) {
            throw new NullPointerException("Null flags");
        }
        highestBuilder.flags = unmodifiableSet2;
        highestBuilder.delay = 1000L;
        highestBuilder.maxDelay = 86400000L;
        ConfigValue multiHolder = highestBuilder.build();
        ((Map) shaderUniforms.configs).put(highestPriority, multiHolder);
        Priority veryLowPriority = Priority.VERY_LOW;
        ConfigValueBuilder veryLowBuilder = new ConfigValueBuilder(7);
        Set unmodifiableSet3 = Collections.unmodifiableSet(new HashSet());
        if (unmodifiableSet3 == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowBuilder.flags = unmodifiableSet3;
        veryLowBuilder.delay = 86400000L;
        veryLowBuilder.maxDelay = 86400000L;
        // Replaces the empty flag set assigned above, so VERY_LOW entries carry the DEVICE_IDLE
        // flag.
        Set unmodifiableSet4 = Collections.unmodifiableSet(new HashSet(Arrays.asList(Flag.DEVICE_IDLE)));
        if (unmodifiableSet4 == null) {
            throw new NullPointerException("Null flags");
        }
        veryLowBuilder.flags = unmodifiableSet4;
        ConfigValue holder = veryLowBuilder.build();
        ((Map) shaderUniforms.configs).put(veryLowPriority, holder);
        shaderUniforms.clock = obj;
        // A null clock from the provider stops the build here.
        if (obj == null) {
            throw new NullPointerException("missing required property: clock");
        }
        // Requires an entry for every Priority constant; if the enum declares any value beyond
        // these three, this throws.
        if (((Map) shaderUniforms.configs).keySet().size() < Priority.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        // The filled map goes to the SchedulerConfig and the builder gets a fresh one, so the
        // builder no longer shares it.
        Map map = (Map) shaderUniforms.configs;
        shaderUniforms.configs = new HashMap();
        return new SchedulerConfig((Clock) shaderUniforms.clock, map);
    }

    public Object[] toArray2(Object[] items) {
        // Usual List.toArray rules: a large enough items array is filled and returned, otherwise a
        // new array of the same component type is.
        return ((ArrayList) this.target).toArray(items);
    }

    /**
     * Target must be a JsonEncoderConfig; each call makes a new encoder context with its encoders
     * and null handling, writes payload, then closes the context and flushes its writer.
     */
    public void writeTo(BufferedWriter bufferedWriter, Payload payload) throws IOException {
        JsonEncoderConfig config = (JsonEncoderConfig) this.target;
        JsonEncoderContext encoderContext = new JsonEncoderContext(bufferedWriter, config.objectEncoders, config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues);
        encoderContext.encode(payload);
        encoderContext.close();
        encoderContext.jsonWriter.flush();
    }

    /**
     * Target must be a RefundFormActivity; the unit label appears only when the field last touched
     * is the refund amount field.
     */
    @Override
    public void onKeyboardShow() {
        RefundFormActivity activity = (RefundFormActivity) this.target;
        if (activity.touchedEdit == activity.refundNumEdit) {
            activity.yuanText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only when i is 1 and the process is not yet completed: it stops the process and
     * unregisters the receiver.
     */
    public void stopReceiver(int i) {
        if (i == 1) {
            if (((RefundProcessActivity) this.target).completed) {
                return;
            }
            ((RefundProcessActivity) this.target).stopProcess();
            // The null check and reset mean a later call does not unregister the same receiver
            // twice.
            if (((RefundProcessActivity) this.target).receiver != null) {
                ((RefundProcessActivity) this.target).unregisterReceiver(((RefundProcessActivity) this.target).receiver);
                ((RefundProcessActivity) this.target).receiver = null;
            }
        }
    }

    public int size2() {
        return ((ArrayList) this.target).size();
    }

    /**
     * Hides the unit label only when the refund field is empty after trimming, e.g. three spaces;
     * any other text keeps it shown.
     */
    @Override
    public void onKeyboardHide() {
        if (TextUtils.isEmpty(((RefundFormActivity) this.target).refundNumEdit.getText().toString().trim())) {
            ((RefundFormActivity) this.target).yuanText.setVisibility(View.GONE);
        }
    }

    /**
     * Target must be a MessageManager, and nothing happens without a callback. True posts
     * LoadingVisibilityTask with mode 1 to the UI thread unless the page is closed; false shows
     * the network error instead.
     */
    public void showLoading(boolean loading) {
        if (loading) {
            if (((MessageManager) this.target).callback != null) {
                FeedbackCallback feedbackCallback = ((MessageManager) this.target).callback;
                FeedbackActivity activity = feedbackCallback.activity;
                if (!activity.isPageClosed()) {
                    activity.runOnUiThread(new LoadingVisibilityTask(feedbackCallback, 1));
                }
            }
        } else if (((MessageManager) this.target).callback != null) {
            ((MessageManager) this.target).callback.showNetworkError();
        }
    }

    /**
     * Prefers the id from the app config source; if that is empty or "0", falls back to device_id
     * in the preferences target, which is itself "0" when absent. Needs the context constructor
     * that was given 7.
     */
    public String getDeviceId() {
        String summary = ((ConfigSource) AppCache.callback.getHolder()).getDeviceId();
        return (TextUtils.isEmpty(summary) || "0".equals(summary)) ? ((SharedPreferences) this.target).getString("device_id", "0") : summary;
    }
}
