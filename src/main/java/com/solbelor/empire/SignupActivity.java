/*
 * Fills in the shared signup screen with this game's bonus text, name and icon. After a successful
 * signup it claims the bonus on a background thread, and when signup finishes it opens
 * GameActivity.
 */
package com.solbelor.empire;

import android.content.Intent;

import com.solbelor.bannerad.signup.SignUpActivity;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.state.PlayerState;

public class SignupActivity extends SignUpActivity
{

	@Override
	public final void initSignUp()
	{
		// These fields are set before the superclass uses them to build its screen.
		super.bonusEnabled = true;
		super.bonusText = super.getString(R.string.signup_bonus);
		super.appName = super.getString(R.string.app_name);
		super.iconResId = R.drawable.icon;
	}

	@Override
	public final void onSignUpSuccess()
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					NetworkCenter.getInstance().claimSignupBonus();
					// The local gem count grows by 15 only when claimSignupBonus returns without
					// throwing; any failure is dropped silently.
					PlayerState.gems += 15;
				}
				catch (Exception e)
				{
				}
			}
		}.start();
	}

	@Override
	public final void onSignUpFinished()
	{
		startActivity(new Intent(this, GameActivity.class));
		finish();
	}
}
