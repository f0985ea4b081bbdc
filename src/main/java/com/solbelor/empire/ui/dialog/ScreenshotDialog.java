/*
 * Previews the current screenshot and runs three actions on it: save it to the SD card, share it,
 * or save it for the Facebook button. Saving and sharing run on a new worker thread, while the
 * Facebook action posts a delayed message. Every action shows the shared progressDialog and ends
 * in the handler, which reads an integer result code, closes both dialogs and shows a toast for
 * the codes it knows. show reloads the preview from CanvasTransform.screenshot on each opening.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.util.CanvasTransform;
import com.solbelor.util.ToastUtil;

public final class ScreenshotDialog extends Dialog
{
    
    private RelativeLayout root;
    private ImageView      closeButton;
    private ImageView      screenshotView;
    private ImageView      saveToSdButton, shareButton, facebookButton;
    
    private ProgressDialog progressDialog;
    
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the dialog. The worker threads can therefore hand their result codes back through it, and
     * the dismisses and toasts happen on that thread.
     */
    private Handler        handler = new Handler()
                                   {
                                       public void handleMessage(Message msg)
                                       {
                                           // what is either a result code from CanvasTransform or
                                           // the 100 posted by the Facebook button.
                                           int ret = msg.what;
                                           // 100 is posted by the Facebook button
                                           if (ret == 100)
                                           {
                                               ret = CanvasTransform
                                                       .saveScreenshot(context);
                                               
                                           }
                                           // Both dialogs close before any toast, whatever the
                                           // code.
                                           progressDialog.dismiss();
                                           dismiss();
                                           // Codes 1, 2 and 4 each produce a toast; any other code
                                           // closes the dialogs silently.
                                           switch (ret)
                                           {
                                               case 1:
                                                   ToastUtil
                                                            .showMessage(context,
                                                                "You photo has been saved to: /sdcard/ElfCity");
                                                   break;
                                               case 2:
                                                   ToastUtil
                                                            .showMessage(context,
                                                                "Save failed,please check your sd card!");
                                                   break;
                                               case 4:
                                                   ToastUtil
                                                            .showMessage(context,
                                                                "Please check your sd card!");
                                               default:
                                           }
                                       };
                                   };
    
    /**
     * Used by the handler and worker threads; it is assigned in the constructor before any button
     * can be clicked, so they never see it unset.
     */
    private Context        context;
    
    public ScreenshotDialog(Context context)
    {
        super(context, R.style.customized_dialog);
        if(GameState.isKindleFire)
        {
            setContentView(R.layout.screenshots_dialog_amazon);
        }
        else
        {
           setContentView(R.layout.screenshots_dialog);
        }
        this.context = context;
        // A single progress dialog shared by all three actions and dismissed by the handler.
        progressDialog = new ProgressDialog(this.context);
        
        root = (RelativeLayout) findViewById(R.id.root);
        
        closeButton = (ImageView) findViewById(R.id.close);
        screenshotView = (ImageView) findViewById(R.id.screenshots);
        saveToSdButton = (ImageView) findViewById(R.id.saveToSd);
        shareButton = (ImageView) findViewById(R.id.share);
        facebookButton = (ImageView) findViewById(R.id.facebook);
        
        root.setBackgroundDrawable(ImageAssets.dialogBackground);
        saveToSdButton.setBackgroundDrawable(ImageAssets.saveToSdIcon);
        shareButton.setBackgroundDrawable(ImageAssets.shareIcon);
        facebookButton.setBackgroundDrawable(ImageAssets.facebookIcon);
        
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });
        saveToSdButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                progressDialog.show();
                // The save runs off the calling thread, and its return value comes back through
                // the handler as the message code.
                new Thread()
                {
                    public void run()
                    {
                        final int ret = CanvasTransform.saveToSdCard();
                        handler.sendEmptyMessage(ret);
                    };
                }.start();
            }
        });
        
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    SoundManager.play(SoundManager.clickSound);
                    progressDialog.show();
                    new Thread()
                    {
                        public void run()
                        {
                            // Uses the same path as the save: a worker thread, then the result
                            // code goes to the handler.
                            int ret = CanvasTransform.shareScreenshot(context);
                            handler.sendEmptyMessage(ret);
                        }
                    }.start();
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    SoundManager.play(SoundManager.clickSound);
                    progressDialog.show();
                    // No worker thread is started here: after 300 ms the handler itself calls
                    // saveScreenshot on its own thread while the progress dialog is showing, and
                    // then treats that result like the others.
                    handler.sendEmptyMessageDelayed(100, 300);
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }
    
    @Override
    public final void show()
    {
        // Reloads the preview on each show, so it always shows the latest capture; the null check
        // covers a call made before the views are looked up.
        super.show();
        if (screenshotView != null)
            screenshotView.setImageBitmap(CanvasTransform.screenshot);
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes back keys, so the dialog closes only through its buttons or an action
        // finishing.
        if (BackKeyHelper.isBackKey(keyCode))
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
