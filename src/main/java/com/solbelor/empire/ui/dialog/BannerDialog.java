/*
 * Builds a quit prompt whose list shows GameState.bannerList; the constructor wires only the no
 * and close buttons, which just dismiss. showBanner is what displays it: it reapplies the
 * backgrounds, attaches the adapter and installs the yes and list listeners for the given
 * callbacks. A list tap opens the store link on the UI thread, then a new thread reports the click
 * and runs itemCallback, so that callback runs off the UI thread.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.bannerad.store.StoreLinks;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.ui.adapter.BannerAdapter;
import com.solbelor.service.api.ServiceApi;
import com.solbelor.service.error.ServiceException;
import com.solbelor.util.DeviceInfo;

import java.util.Locale;

/**
 * Quit confirmation that also lists bannerList entries. Tapping an entry opens its store link and
 * records the click.
 */
public final class BannerDialog extends Dialog
{
	private Context context;
	private ListView bannerList;
	private BannerAdapter bannerAdapter;
	private TextView titleText;
	private TextView messageText;
	
	private Button yesButton;
	private Button noButton;
	
	private ImageView closeButton;
	
	private RelativeLayout rootLayout;
	
	/**
	 * Read once at construction from the default Locale, as the language's display name and the
	 * country code, and sent with every click report.
	 */
	String language, country;
	public BannerDialog(Context context) 
	{
		super(context, R.style.customized_dialog);
		setContentView(R.layout.city_banner);
		this.context = context;
		this.language = Locale.getDefault().getDisplayLanguage();
		this.country = Locale.getDefault().getCountry();
		rootLayout=(RelativeLayout)findViewById(R.id.banner_layout_root);
		rootLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
		titleText=(TextView)findViewById(R.id.banner_title);
		titleText.setText(R.string.banner_title);
		messageText=(TextView)findViewById(R.id.exit_message);
		messageText.setText(R.string.ask_quit);
		
		yesButton=(Button)findViewById(R.id.btnYes);
		noButton=(Button)findViewById(R.id.btnNo);
		yesButton.setBackgroundDrawable(ImageAssets.buttonBackground);
		noButton.setBackgroundDrawable(ImageAssets.buttonBackground);
		
		closeButton = (ImageView)findViewById(R.id.close_button);
		bannerList = (ListView)findViewById(R.id.banner_list);
		// A null or empty list leaves the adapter null here; showBanner tries again on each call.
		if (GameState.bannerList!=null && GameState.bannerList.size()>0) {
			bannerAdapter = new BannerAdapter(this.context,GameState.bannerList);
		}

		
		
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BannerDialog.this.dismiss();
			}
		});
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BannerDialog.this.dismiss();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	/**
	 * A null callback leaves that listener as it was, so the yes button does nothing until some
	 * call passes a yesCallback; the listeners are set right after super.show(), and taps are
	 * handled later on the UI thread.
	 */
	public void showBanner(final Callback yesCallback, final Callback itemCallback) {
		
		rootLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
		yesButton.setBackgroundDrawable(ImageAssets.buttonBackground);
		noButton.setBackgroundDrawable(ImageAssets.buttonBackground);
		
		if (bannerAdapter==null && GameState.bannerList!=null && GameState.bannerList.size()>0) {
			bannerAdapter = new BannerAdapter(this.context,GameState.bannerList);
		}
		// The adapter is never reset once built, so if it is still null the list stays empty.
		if (bannerAdapter!=null) {
			bannerList.setAdapter(bannerAdapter);
		}
		
		super.show();
		if (yesCallback!=null) {
			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then runs yesCallback on the UI thread.
					BannerDialog.this.dismiss();
					yesCallback.execute();
				}
			});
		}
		if (itemCallback!=null) {
			
			bannerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, final int i,
						long arg3) {
					BannerDialog.this.dismiss();
					// Bounds are checked again, because bannerList may have changed since the
					// adapter was built.
					if (GameState.bannerList!=null && GameState.bannerList.size()>i) {
						StoreLinks.open(context, GameState.bannerList.get(i).info.appName, GameState.bannerList.get(i).info.link, GameState.bannerList.get(i).info.backupLink);
						// itemCallback runs after the tracking attempt whether it succeeds or
						// throws ServiceException, and the entry's app name is read again by index
						// inside the thread.
						new Thread()
						{
							@Override
							public void run()
							{
								try {
									ServiceApi.statsClient.trackClick(context.getPackageName(), DeviceInfo.getDeviceId(context), GameState.bannerList.get(i).info.appName,1, language, country);
								} catch (ServiceException e) {
									e.printStackTrace();
								}
								itemCallback.execute();
							}
						}.start();			
					}
				}
			});
			
		}
	}
    
}
