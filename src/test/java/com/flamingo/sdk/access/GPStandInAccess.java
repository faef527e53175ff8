package com.flamingo.sdk.access;

/** Test code only: makes the GP SDK stand-in answer paid, and shows what the adapter sent it. */
public class GPStandInAccess {
    public static void setPaid(boolean paid) {
        GPApi.sPaid = paid;
    }

    public static GPSDKPlayerInfo lastPlayerInfo() {
        return GPApi.sLastPlayerInfo;
    }

    public static GPSDKGamePayment lastPayment() {
        return GPApi.sLastPayment;
    }
}
