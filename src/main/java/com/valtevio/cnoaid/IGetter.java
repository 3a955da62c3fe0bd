package com.valtevio.cnoaid;

/**
 * The answer of an OAID lookup.
 */
public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
