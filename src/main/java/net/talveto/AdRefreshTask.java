/*
 * One-second tick that keeps an AdView's banner child in step with the view's attached state,
 * rotates the view's entries, and triggers a new ad request when its countdown runs out. Each run
 * reschedules the view's refreshTask on refreshHandler.
 */
package net.talveto;

final class AdRefreshTask implements Runnable
{
    private AdView adView;
    AdRefreshTask(AdView view) {
        this.adView = view;
    }

    @Override
    public final void run() {
		// When the view is detached, the banner is removed and detached, so a later attach starts
		// from a freshly created one.
		if(!adView.attached){	
			if(adView.banner != null){
				adView.removeAllViews();
				adView.banner.detach();
				adView.banner = null;
			}
		}
		else{
			if(adView.banner == null){
				adView.banner = AdBanner.create(adView.context);
			}
			if(adView.banner != null){
				if(adView.indexOfChild(adView.banner) == -1){
					if(adView.entries != null){
						try{
							// An IllegalStateException here clears the view and cancels pending
							// ticks; returning skips the reschedule below, so refreshing stops.
							adView.banner.attach(adView, adView.entries, false);
							adView.addView(adView.banner);
						}
						catch (IllegalStateException error )
                        {
						    adView.removeAllViews();
						    adView.refreshHandler.removeCallbacks(AdRefreshTask.this);
						    return;
						}
					}
				}						
			}
		}
		
		if(adView.refreshEnabled && adView.attached){
			if (adView.entries != null &&
			    adView.entries.size() > 0){
				// Moves on to the next entry each tick.
				int position = (adView.entries.getPosition() + 1) % adView.entries.size();
				// The position wraps to the start: with 3 entries, position 2 becomes 0.
				adView.entries.setPosition(position);
			}
			// With or without entries, this counts down ticks; at zero it requests and resets, so
			// once every 60 ticks.
			adView.countdown--;	
			if (adView.countdown == 0){
				AdManager.getInstance(adView.context).requestAd(adView, adView.requestHandler);
				adView.countdown = 60;
			}
		}
		if (adView.refreshHandler != null) {
		    adView.refreshHandler.postDelayed(adView.refreshTask, 1000);
		}
    }
    
}
