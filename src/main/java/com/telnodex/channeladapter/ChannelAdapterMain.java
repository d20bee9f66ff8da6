package com.telnodex.channeladapter;

import android.app.Activity;

/**
 * Base of a store channel's adapter: sign-in, payment, leaving the game and the channel's market.
 */
public abstract class ChannelAdapterMain {

    public abstract void login(Activity activity, LoginCallback callback);

    /**
     * The callback gets the product back, so the caller can tell which purchase ended.
     */
    public abstract void pay(Activity activity, ProductInfo productInfo, PayCallback callback);

    public abstract void exitGame(Activity activity);

    public abstract String marketPackageName();

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String error);
    }

    public interface PayCallback {
        void onSuccess(ProductInfo productInfo);

        void onFailure(ProductInfo productInfo, String error);
    }

    /**
     * A product the game sells; amount is its price as a whole number string.
     */
    public static class ProductInfo {
        /**
         * Kept as a string; the Xiaomi test passes "6" and expects "paid 6" back.
         */
        public String amount;
    }
}
