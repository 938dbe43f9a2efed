package net.talveto.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad from the server's reply, {"id": ..., "texts": [...], "link": ...}: the texts the banner
 * shows in turn and the link a click opens.
 */
public final class AdEntity
{
    private final String id;
    private final String link;
    private final List<String> items = new ArrayList<String>();
    private int position;

    public AdEntity(JSONObject json) throws JSONException
    {
        id = json.getString("id");
        link = json.getString("link");
        JSONArray texts = json.getJSONArray("texts");
        for (int i = 0; i < texts.length(); i++)
        {
            items.add(texts.getString(i));
        }
    }

    public String getId()
    {
        return id;
    }

    public String getLink()
    {
        return link;
    }

    public List<String> getItems()
    {
        return items;
    }

    public int size()
    {
        return items.size();
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }
}
