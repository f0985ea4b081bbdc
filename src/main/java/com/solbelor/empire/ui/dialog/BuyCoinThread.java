/*
 * Performs one gem-for-coins purchase off the UI thread by calling NetworkCenter.buyCoins with the
 * card position. Only if that call returns without an exception does it deduct gemAmount from
 * PlayerState.gems, add priceIndex to PlayerState.coins and post 200 to the dialog's handler. On a
 * JSON or IO error the balances are left untouched and GameState.notifyRequestFailed is called
 * instead.
 */
package com.solbelor.empire.ui.dialog;

import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.pay.GemItem;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;

import java.io.IOException;

import org.json.JSONException;

final class BuyCoinThread extends Thread {
    private final GemItem gemItem;

    private final int position;
    final BuyCoinDialog dialog;

    BuyCoinThread(BuyCoinDialog dialog, int position, GemItem gemItem) {
        this.dialog = dialog;
        this.position = position;
        this.gemItem = gemItem;
    }

    @Override
    public void run() {
        try {
            NetworkCenter.getInstance().buyCoins(this.position);
            PlayerState.gems = PlayerState.gems - this.gemItem.gemAmount;
            PlayerState.coins = PlayerState.coins + this.gemItem.priceIndex;
            this.dialog.handler.sendEmptyMessage(200);
        } catch (JSONException e) {
            e.printStackTrace();
            GameState.notifyRequestFailed();
        } catch (IOException e) {
            e.printStackTrace();
            GameState.notifyRequestFailed();
        }
    }
}
