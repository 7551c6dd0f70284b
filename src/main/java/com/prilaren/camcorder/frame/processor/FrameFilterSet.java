/*
 * Groups the FBO manager and frame resources with four lazily built filters, each produced by its
 * own factory that is handed this set, plus a pending list that starts empty.
 */
package com.prilaren.camcorder.frame.processor;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.frame.FrameResManager;

import java.util.ArrayList;

import kotlin.Lazy;
import app.gl.texture.FboManager;

public final class FrameFilterSet {

    public final FboManager fboAdapter;
    public final FrameResManager resources;
    public final ArrayList pending;
    public final Lazy mainFilter;
    public final Lazy secondFilter;
    public final Lazy thirdFilter;
    public final Lazy fourthFilter;

    public FrameFilterSet(FboManager fboAdapter, FrameResManager resources) {
        this.fboAdapter = fboAdapter;
        this.resources = resources;
        pending = new ArrayList<>();
        // 仅在使用时创建，不使用不创建
        MainFilterFactory mainFactory = new MainFilterFactory(this);
        // LazyThreadSafetyMode.NONE takes no lock, so each lazy must be read from a single thread;
        // concurrent first reads could run a factory more than once.
        mainFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new FilterFactoryWrapper(mainFactory, this));
        SecondFilterFactory secondFactory = new SecondFilterFactory(this);
        secondFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new FilterFactoryWrapper(secondFactory, this));
        ThirdFilterFactory thirdFactory = new ThirdFilterFactory(this);
        thirdFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new FilterFactoryWrapper(thirdFactory, this));
        FourthFilterFactory fourthFactory = new FourthFilterFactory(this);
        fourthFilter = kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, new FilterFactoryWrapper(fourthFactory, this));
    }

}
