package com.quanefen.common;

/**
 * Whether the reward toast carries its reward badge.
 */
public class RewardView {
    private static final RewardView instance = new RewardView();
    /**
     * One process-wide flag, false until showRewardView is called.
     */
    boolean badge;

    public static RewardView getInstance() {
        return instance;
    }

    public void showRewardView(boolean show) {
        badge = show;
    }
}
