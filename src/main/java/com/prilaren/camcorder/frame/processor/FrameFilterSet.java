package com.prilaren.camcorder.frame.processor;

import com.google.common.collect.y9;
import com.prilaren.camcorder.frame.FrameResManager;

import java.util.ArrayList;

import lang.LazyValue;
import app.gl.texture.FboManager;

/**
 * Holds four lazily built filters, all tied to one FboManager and one FrameResManager. The pending
 * list starts empty.
 */
public final class FrameFilterSet {

    public final FboManager fboAdapter;
    public final FrameResManager resources;
    public final ArrayList pending;
    public final LazyValue mainFilter;
    public final LazyValue secondFilter;
    public final LazyValue thirdFilter;
    public final LazyValue fourthFilter;

    public FrameFilterSet(FboManager fboAdapter, FrameResManager resources) {
        this.fboAdapter = fboAdapter;
        this.resources = resources;
        pending = new ArrayList<>();
        // 仅在使用时创建，不使用不创建
        MainFilterFactory mainFactory = new MainFilterFactory(this);
        // The set is passed to both the factory and the wrapper, so each factory reaches
        // fboAdapter and resources through this instance.
        mainFilter = y9.l(new FilterFactoryWrapper(mainFactory, this));
        SecondFilterFactory secondFactory = new SecondFilterFactory(this);
        secondFilter = y9.l(new FilterFactoryWrapper(secondFactory, this));
        ThirdFilterFactory thirdFactory = new ThirdFilterFactory(this);
        thirdFilter = y9.l(new FilterFactoryWrapper(thirdFactory, this));
        FourthFilterFactory fourthFactory = new FourthFilterFactory(this);
        fourthFilter = y9.l(new FilterFactoryWrapper(fourthFactory, this));
    }

}
