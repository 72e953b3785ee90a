/*
 * Holds the list of intimacy levels between two users and the level reached, beside the status
 * inherited from BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.IntimacyLevelInfo;

import java.util.List;

/**
 * The intimacy levels between the current user and another user.
 */
public class IntimacyLevelInfoListP extends BaseProtocol {
    public List<IntimacyLevelInfo> intimacies;
    /**
     * The level reached, kept apart from the list; as an int it reads 0 when the answer leaves it
     * unset.
     */
    public int level;

    public List<IntimacyLevelInfo> getIntimacies() {
        return intimacies;
    }

    public void setIntimacies(List<IntimacyLevelInfo> intimacies) {
        this.intimacies = intimacies;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
