package net.talveto;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.talveto.entity.AdEntity;

/**
 * The ad slot an app puts in its layout. While it is attached to a window it asks for an ad and
 * ticks its AdRefreshTask, which shows the ad in a banner. The app key is the manifest's
 * meta-data TALVETO_APPKEY.
 */
public class AdView extends FrameLayout
{
    private static final String VERSION = "1.0";
    Context context;
    boolean attached;
    AdBanner banner;
    AdEntity entries;
    AdListener listener;
    boolean refreshEnabled = true;
    int countdown = 60;
    Handler refreshHandler;
    AdRefreshTask refreshTask = new AdRefreshTask(this);
    Handler requestHandler = new Handler();

    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public String getAppKey()
    {
        try
        {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("TALVETO_APPKEY");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    public static String getVersion()
    {
        return VERSION;
    }

    /**
     * Makes ad the entries that the next tick shows; null, a failed request, changes nothing.
     */
    void displayNextAd(AdEntity ad)
    {
        if (ad == null)
        {
            return;
        }
        if (banner != null)
        {
            removeAllViews();
            banner.detach();
        }
        entries = ad;
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        attached = true;
        refreshHandler = new Handler();
        AdManager.getInstance(context).requestAd(this, requestHandler);
        refreshHandler.post(refreshTask);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        attached = false;
        refreshHandler.removeCallbacks(refreshTask);
        refreshHandler = null;
        // One last tick takes the banner down and, with no handler, posts no other.
        refreshTask.run();
    }
}
