// Stand-in for the OAID library (a device id service only on a host this project cannot reach):
// this device has no vendor OAID service.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
