package net.talveto;

import android.os.Handler;
import android.os.Message;

/**
 * Drives the banner from the UI thread: what 0 rotates the text, what 1 tells the listener the ad
 * changed; other codes are ignored.
 */
final class RotationHandler extends Handler
{
    private AdBanner adView;
      
    RotationHandler(AdBanner adView)
    {
        super();
        this.adView = adView;
    }
      
    @Override
    public final void handleMessage(Message message) 
    {
        if(message.what == 0)
        {
            if(adView.textView != null)
            {
                if(adView.adEntries != null)
                {
                    if(adView.adEntries.getItems() != null)
                    {
                        if(adView.adEntries.getItems().size() > 0)
                        {
                            // The modulo keeps the index in range as it grows; index 7 with 3
                            // items shows item 1.
                            adView.textView.setText((CharSequence) adView.adEntries.getItems().get(adView.index % adView.adEntries.getItems().size()));
                            adView.index++;
                        }
                    }
                }
            }
        }
        else if(message.what == 1)
        {
            if(adView.listener != null)
            {
                adView.listener.notifyAdChanged();
            }
        }
    }
    
}
