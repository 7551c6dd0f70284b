/*
 * Applies values from several flows to one GlPreviewController, with the flow chosen by kind.
 * Kinds 0 and 1 set the ready and released flags, and kind 2 rebuilds the crop geometry. Kind 3
 * seeks the player, kinds 4 and 5 set the transform's start and end times, and any other kind
 * starts or stops playback. emit unboxes the value and routes it to emitFlag or emitPosition, and
 * both of these switch on kind again.
 */
package com.prilaren.camcorder.edit.controller;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import app.preview.PreviewController;

public final class PlaybackFlagCollector implements FlowCollector {
    public final GlPreviewController owner;
    /**
     * 0 ready, 1 released, 2 geometry refresh, 3 seek, 4 start time, 5 end time, and anything else
     * play/stop.
     */
    public final int kind;

    public PlaybackFlagCollector(GlPreviewController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * From emit, only kinds 3, 4 and 5 reach this method, so its default branch handles kind 5.
     */
    public final Object emitPosition(long pos, Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        PreviewController p = null;

        switch (kind) {
            case 3:
                p = owner.gl;
                // dirty is set even when no player exists, so a later render still picks up the
                // change.
                owner.dirty = true;
                if (p != null) {
                    p.seekTo(pos);
                }
                return unit;
            case 4:
                CameraAttributeItem t = owner.transform;
                t.startTime = pos;
                GlPreviewController.runOnRenderThread(owner);
                return unit;
            default:
                t = owner.transform;
                t.endTime = pos;
                GlPreviewController.runOnRenderThread(owner);
                return unit;
        }
    }

    /**
     * From emit, kinds 0 and 1 and every kind above 5 reach this method, and those above 5 fall
     * into the play/stop branch.
     */
    public final Object emitFlag(boolean toEnable, Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean flag = false;
        PreviewController p = null;

        switch (kind) {
            case 0:
                owner.ready = toEnable;
                GlPreviewController.runOnRenderThread(owner);
                return unit;
            case 1:
                owner.released = toEnable;
                GlPreviewController.runOnRenderThread(owner);
                return unit;
            default:
                p = owner.gl;
                if (p != null) {
                    // With no player, flag stays false, so a true request still enters the play
                    // branch; it can only reset the timestamp there.
                    flag = p.isTaskActive();
                }

                // Only toggle playback when the requested state differs from the player's.
                if (toEnable != flag) {
                    if (toEnable) {
                        CameraAttributeItem t = owner.transform;
                        // Restart from the start time once the end has been reached.
                        if (owner.timestamp >= t.endTime) {
                            long startTime = t.startTime;
                            owner.timestamp = startTime;
                            owner.seekHandler.invoke(startTime);
                        }

                        p = owner.gl;
                        if (p != null) {
                            // Playback runs from the current timestamp up to the transform's end
                            // time.
                            p.play(owner.timestamp, t.endTime, 0L, 0, t.startTime, false);
                        }
                    } else {
                        p = owner.gl;
                        if (p != null) {
                            p.stopPlayback();
                        }
                    }
                }
                return unit;
        }
    }

    @Override
    public Object emit(Object o, Continuation continuation) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (kind) {
            case 0:
                return emitFlag((Boolean) o, continuation);
            case 1:
                return emitFlag((Boolean) o, continuation);
            case 2:
                // Kind 2 ignores the emitted value and only recomputes the crop and the vertices.
                owner.readyCallback.invoke(new CropRectUpdateLambda(owner));
                GlPreviewController.updateVertices(owner);
                GlPreviewController.runOnRenderThread(owner);
                return unit;
            case 3:
                return emitPosition(((Number) o).longValue(), continuation);
            case 4:
                return emitPosition(((Number) o).longValue(), continuation);
            case 5:
                return emitPosition(((Number) o).longValue(), continuation);
            default:
                return emitFlag((Boolean) o, continuation);
        }
    }
}
