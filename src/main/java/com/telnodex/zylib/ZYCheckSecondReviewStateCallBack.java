package com.telnodex.zylib;

/**
 * Whether the second review check holds for this player.
 */
public interface ZYCheckSecondReviewStateCallBack {
    /**
     * True when the check holds, false otherwise, including when the city lookup fails.
     */
    void checkSecondReviewStateCallBack(boolean isReview);
}
