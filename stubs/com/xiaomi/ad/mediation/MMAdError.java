// Stand-in for the Mi mediation SDK, an ad service: only what this library calls.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public static final int LOAD_NOT_STARTED = -300;

    public int errorCode;
    public String errorMessage;
    public String externalErrorCode;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.externalErrorCode = String.valueOf(errorCode);
    }
}
