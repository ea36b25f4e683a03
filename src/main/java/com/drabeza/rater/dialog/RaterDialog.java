/*
 * Rating prompt dialog. newInstance stores the market URL in the fragment arguments, and
 * openMarket reads it back when the user accepts. onCreateView inflates the layout, puts the app
 * name into the message and reject texts, and wires three buttons. Accept notifies the listener,
 * opens the market and dismisses; remind later only dismisses; reject notifies the listener and
 * dismisses. The listener is looked up on each click, first from the target fragment and then from
 * the host activity, so neither has to implement RaterListener.
 */
package com.drabeza.rater.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ment.golapp.lite.R;

/**
 * Dialog fragment asking the user to rate the application, with accept, remind-later and
 * reject options.
 */
public class RaterDialog extends DialogFragment {
  public static RaterDialog newInstance(String marketUrl) {
    RaterDialog raterDialog = new RaterDialog();
    Bundle args = new Bundle();
    // Arguments survive the system recreating the fragment, whereas a plain field would be lost.
    args.putString("market_url", marketUrl);
    raterDialog.setArguments(args);

    return raterDialog;
  }
  
  @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Passes the current theme back, so only the title-less style changes.
        setStyle(STYLE_NO_TITLE, getTheme());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View contentView = inflater.inflate(R.layout.app_rater_layout, container, false);
        
        // Generate the text for the dialog with the app name substituted into the strings.
        String appName = getString(R.string.app_name);
        TextView messageTextView = (TextView)contentView.findViewById(R.id.message_text_view);
        // getString formats the resource with appName as its argument.
        messageTextView.setText(getString(R.string.app_rater_message, appName));
        
        TextView noThanksView = (TextView)contentView.findViewById(R.id.reject);
        noThanksView.setText(getString(R.string.app_rater_reject, appName));
        
        // Set the listeners for the buttons.
        contentView.findViewById(R.id.accept).setOnClickListener(new
                View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The listener is told before the market opens, so it runs even if no
                     // app opens the market.
                     RaterListener listener = getListener();
                     if (listener != null) 
                     {
                    	 listener.onAccepted();
                     }
                     openMarket();
                     dismiss();
                 }
             });
        contentView.findViewById(R.id.remind_later).setOnClickListener(new
                View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Dismisses without telling the listener, so this choice leaves no callback.
                     dismiss();
                 }
             });
        contentView.findViewById(R.id.reject).setOnClickListener(new
                View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                	    RaterListener listener = getListener();
                        if (listener != null) 
                        {
                       	    listener.onRejected();
                        }
                        dismiss();
                 }
             });
        
         return contentView;
	}
	
	/**
	 * The target fragment wins over the activity. Returns null when neither implements
	 * RaterListener, and the click handlers then skip the callback.
	 */
	final RaterListener getListener() {
		if (getTargetFragment() instanceof RaterListener) {
			return (RaterListener) getTargetFragment();
		}
		else if (getActivity() instanceof RaterListener) {
			return (RaterListener) getActivity();
		}
		return null;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle icicle) {
        // Builds a plain Dialog on the activity, styled by the rater dialog theme.
        return new Dialog(getActivity(), R.style.Theme_AppRaterDialog);
	}
	
	final void openMarket() {
    	// Reads the URL that newInstance stored under market_url.
    	String marketUrl = getArguments().getString("market_url");
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
    	// Nothing opens when no app handles the market URL.
    	try {
    		startActivity(goToMarket);
    	} catch (ActivityNotFoundException ignored) {
    	}
    }
}
