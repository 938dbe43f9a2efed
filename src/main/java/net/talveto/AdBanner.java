/*
 * Shows one ad inside an AdView. attach starts a runnable that sends message 0 to the banner's
 * RotationHandler right away and again every 5 seconds, and it sends message 1 once. detach stops
 * that runnable. A click reports the ad to AdManager and then opens the ad's link. onClick reads
 * adView and adEntries, so attach must run before the banner can be clicked.
 */
package net.talveto;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.talveto.entity.AdEntity;

/**
 * The banner an AdView shows: one ad's texts in turn, and a click that is reported and opens the
 * ad's link.
 */
final class AdBanner extends FrameLayout implements View.OnClickListener
{
    /**
     * Milliseconds between rotation ticks, so the test's 5-second idle moves the banner on to the
     * next text.
     */
    private static final long ROTATION_INTERVAL = 5000;
    TextView textView;
    AdEntity adEntries;
    int index;
    AdListener listener;
    private AdView adView;
    private final RotationHandler rotationHandler = new RotationHandler(this);
    private final Runnable rotation = new Runnable()
    {
        public void run()
        {
            rotationHandler.sendEmptyMessage(0);
            // Reposting itself keeps the rotation going until detach removes the runnable.
            rotationHandler.postDelayed(this, ROTATION_INTERVAL);
        }
    };

    private AdBanner(Context context)
    {
        super(context);
        textView = new TextView(context);
        addView(textView);
        setOnClickListener(this);
    }

    static AdBanner create(Context context)
    {
        return new AdBanner(context);
    }

    /**
     * Starts showing the texts of entries, from the first one unless keepIndex.
     */
    void attach(AdView adView, AdEntity entries, boolean keepIndex)
    {
        this.adView = adView;
        adEntries = entries;
        listener = adView.listener;
        // With keepIndex the banner carries on from the index an earlier attach left.
        if (!keepIndex)
        {
            index = 0;
        }
        rotationHandler.post(rotation);
        rotationHandler.sendEmptyMessage(1);
    }

    void detach()
    {
        rotationHandler.removeCallbacks(rotation);
    }

    public void onClick(View view)
    {
        AdManager.getInstance(getContext()).sendClick(adView, 1, adEntries, adEntries.getLink());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adEntries.getLink()));
        // The flag lets the link open even when the view's context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
