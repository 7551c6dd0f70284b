/*
 * Collects text values from a coroutine flow and refreshes the member-service fragment with each
 * one. Every value makes the fragment update its member text, and a non-empty string also hides
 * the loading state; both modes behave the same.
 */
package com.prilaren.camcorder.setting;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class MemberServiceInputCollector implements FlowCollector {
    public final int mode;

    public final MemberServiceFragment fragment;

    public MemberServiceInputCollector(MemberServiceFragment memberServiceFragment, int i) {
        this.mode = i;
        this.fragment = memberServiceFragment;
    }

    /**
     * Runs straight through and ignores the continuation; an empty string refreshes the text but
     * leaves loading shown until some non-empty value arrives.
     */
    public final Object handleText(String str, Continuation continuation) {
        int i = this.mode;
        boolean z = false;
        MemberServiceFragment memberServiceFragment = this.fragment;
        Unit unitValue = Unit.INSTANCE;
        switch (i) {
            case 0:
                memberServiceFragment.updateMemberText();
                if (str.length() > 0) {
                    z = true;
                }
                if (z) {
                    MemberServiceFragment.hideLoading(memberServiceFragment);
                }
                return unitValue;
            default:
                memberServiceFragment.updateMemberText();
                if (str.length() > 0) {
                    z = true;
                }
                if (z) {
                    MemberServiceFragment.hideLoading(memberServiceFragment);
                }
                return unitValue;
        }
    }

    /**
     * Each value is cast to String, so any other type raises ClassCastException; the result of
     * handleText is discarded and Unit is returned.
     */
    @Override
    public final Object emit(Object action, Continuation continuation) {
        switch (this.mode) {
            case 0:
                handleText((String) action, continuation);
                return Unit.INSTANCE;
            default:
                handleText((String) action, continuation);
                return Unit.INSTANCE;
        }
    }
}
