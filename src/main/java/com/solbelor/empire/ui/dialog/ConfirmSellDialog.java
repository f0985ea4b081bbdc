/*
 * Asks the player to confirm selling for a given amount; setSellAmount stores the amount and fills
 * in the title, and the yes and no buttons pass the decision to CommandSelector before closing.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.game.command.CommandSelector;

import java.text.MessageFormat;

public final class ConfirmSellDialog extends Dialog
{

	private TextView titleView;

	private Button yesButton;

	private Button noButton;

	private RelativeLayout layout;

	/**
	 * Holds the value from the last setSellAmount call, which the yes button passes to
	 * CommandSelector.sell, so that call must come before the dialog is used.
	 */
	private int amount;

	public ConfirmSellDialog(Context context) {

		super(context, R.style.customized_dialog);

		// The layout is chosen once, at construction, from GameState.isKindleFire. Both layouts need
		// the same view ids.
		if (GameState.isKindleFire)
			setContentView(R.layout.confirm_sell_dialog_amazon);
		else
			setContentView(R.layout.confirm_sell_dialog);

		layout = (RelativeLayout) findViewById(R.id.layout_confirm);
		titleView = (TextView) findViewById(R.id.tv_confirm_title);
		yesButton = (Button) findViewById(R.id.btn_confirm_yes);
		noButton = (Button) findViewById(R.id.btn_confirm_no);

		layout.setBackgroundDrawable(ImageAssets.confirmSellBackground);

		yesButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SoundManager.play(SoundManager.clickSound);

				// Sell with the stored amount, then cancel to close the dialog.
				CommandSelector.sell(amount);
				ConfirmSellDialog.this.cancel();
			}
		});

		// Declining tells CommandSelector to drop the pending sale before closing.
		noButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				SoundManager.play(SoundManager.clickSound);

				CommandSelector.cancelSell();
				ConfirmSellDialog.this.cancel();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	public void setSellAmount(int amount) {

		this.amount = amount;
		String amountStr = GameState.priceFormat.format(this.amount);

		// The formatted amount replaces the {0} placeholder in the confirm_sell string;
		// priceFormat applies the game's number formatting first.
		String title = MessageFormat.format(this.getContext().getString(R.string.confirm_sell), amountStr);
		titleView.setText(title);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (BackKeyHelper.isBlockedKey(keyCode)) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
