package com.flamingo.sdk.access;

/** Test code only: lets a test make the GP SDK stand-in answer paid. */
public class GPTestPayments {
    public static void setPaid(boolean paid) {
        GPApi.sPaid = paid;
    }
}
