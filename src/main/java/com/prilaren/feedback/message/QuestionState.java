/*
 * Holds the support chat's question state as read from JSON, with unknown properties skipped; a
 * field missing from the JSON stays 0, so a missing state reads as open.
 */
package com.prilaren.feedback.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The state of the current question: 0 open, 1 solved, 2 not solved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionState {
    /**
     * Only 1 counts as solved in isSolved; 0, 2 and any other value do not.
     */
    private int state;
    private long lastReplyMsgId;
    private long askResolveTime;
    private long boutNewestMessageId;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getLastReplyMsgId() {
        return lastReplyMsgId;
    }

    public void setLastReplyMsgId(long lastReplyMsgId) {
        this.lastReplyMsgId = lastReplyMsgId;
    }

    public long getAskResolveTime() {
        return askResolveTime;
    }

    public void setAskResolveTime(long askResolveTime) {
        this.askResolveTime = askResolveTime;
    }

    public long getBoutNewestMessageId() {
        return boutNewestMessageId;
    }

    public void setBoutNewestMessageId(long boutNewestMessageId) {
        this.boutNewestMessageId = boutNewestMessageId;
    }

    /**
     * Ignored by Jackson so the derived flag is not written out as a property of its own.
     */
    @JsonIgnore
    public boolean isSolved() {
        return state == 1;
    }
}
