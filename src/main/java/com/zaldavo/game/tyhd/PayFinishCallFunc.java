/*
 * Callback interface with two no-argument hooks, one for payment success, one for failure.
 */
package com.zaldavo.game.tyhd;

public interface PayFinishCallFunc {
    void paySuccess();

    void payFailed();
}
