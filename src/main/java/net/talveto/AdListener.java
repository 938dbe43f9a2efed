package net.talveto;

/**
 * What an app hands to its AdView to hear when the banner shows a new ad.
 */
public interface AdListener
{
    void notifyAdChanged();
}
