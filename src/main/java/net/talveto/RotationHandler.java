/*
 * Handles an AdBanner's messages: what 0 shows the next item in the banner's text view, what 1
 * tells its listener the ad changed, and other codes are ignored.
 */
package net.talveto;

import android.os.Handler;
import android.os.Message;

final class RotationHandler extends Handler
{
    private AdBanner banner;
      
    RotationHandler(AdBanner banner)
    {
        // The no-argument Handler constructor binds to the creating thread's Looper, so messages
        // are handled on that thread.
        super();
        this.banner = banner;
    }
      
    @Override
    public final void handleMessage(Message message) 
    {
        if(message.what == 0)
        {
            if(banner.textView != null)
            {
                if(banner.adEntries != null)
                {
                    if(banner.adEntries.getItems() != null)
                    {
                        if(banner.adEntries.getItems().size() > 0)
                        {
                            // The index wraps by item count: with 3 items and index 4 it shows
                            // item 1, and the index then becomes 5.
                            banner.textView.setText(banner.adEntries.getItems().get(banner.index % banner.adEntries.getItems().size()));
                            banner.index++;
                        }
                    }
                }
            }
        }
        else if(message.what == 1)
        {
            if(banner.listener != null)
            {
                banner.listener.notifyAdChanged();
            }
        }
    }
    
}
