package com.telnodex.zylib;

/**
 * Called when the player comes back from rating the game.
 */
public interface ZYIosRateCall {
    /**
     * Runs at most once per version, and only after a long enough absence.
     */
    void rateGameCallBack();
}
