package com.telnodex.zylib;

import java.util.HashMap;

/**
 * The parameters fetched from the parameter server, or why they could not be.
 */
public interface ZYParamCall {
    void paramCallBack(HashMap<String, String> paramDict);
    /**
     * Gets the server's message as it is, for example for an unknown api key.
     */
    void paramErrorCallback(String error);
}
