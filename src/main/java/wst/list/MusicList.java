/*
 * Shows every song in the external media store as a list and returns the chosen one to the
 * activity that started it. onCreate copies the display name and artist of each cursor row into
 * two parallel arrays indexed by list position. The inner adapter reads those arrays but takes its
 * row count from the cursor, so the cursor stays open until onDestroy. Tapping a row sends back
 * returntype 1 with the song's path and title, and the cancel button sends returntype 5; both use
 * RESULT_OK and then finish.
 */
package wst.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import wst.dream.R;
import wst.utils.MusicDB;

public class MusicList extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	private MusicDB musicDB=null;
	Cursor mCursor=null;
	private String[] musictitle=null;
	private String[] musicartist=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musiclist);
		
		musicDB=MusicDB.getInstance(this);
		this.mCursor = musicDB.getAllSongs();
		// The cursor starts before its first row, so moveToNext fills indices 0 to count-1 in
		// query order.
		int count=this.mCursor.getCount();
		musictitle=new String[count];
		musicartist=new String[count];
		int i=0;
		while (this.mCursor.moveToNext()) {
			musictitle[i] = this.mCursor.getString(this.mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
			musicartist[i] = this.mCursor.getString(this.mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));	
			i++;
		}
		ListView list=(ListView)findViewById(R.id.musiclist);
		list.setAdapter(new TextImageAdapter(this));
		list.setOnItemClickListener(this);
		
		findViewById(R.id.btnmusiccancel).setOnClickListener(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Finishing here ends the picker whenever it stops being visible; if no result was set
		// first, the caller gets the platform's cancelled result.
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed only here because the adapter's getCount reads the cursor for as long as the list
		// is shown.
		mCursor.close();
	}
	/**
	 * Holds one row's child views, which are found once when the row is inflated and kept in the
	 * row's tag, so recycled rows skip the lookups.
	 */
	private static class ItemViewCache {
        public TextView mTextView;
        public TextView mTextView2;
        public ImageView mImageView;
    }
	private class TextImageAdapter extends BaseAdapter {
		private Context mContext;

        public TextImageAdapter(Context context) {
            mContext = context;
        }

        public int getCount() {
            return mCursor.getCount();
        }

        /**
         * Rows carry no item object or id; clicks are resolved from the position alone.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View result;
            if (convertView == null) {
                result = LayoutInflater.from(mContext).inflate(R.layout.musicadaper, null);
                ItemViewCache viewCache = new ItemViewCache();
                viewCache.mTextView = (TextView) result.findViewById(R.id.musictitle);
                viewCache.mTextView2 = (TextView) result.findViewById(R.id.musicartist);
                viewCache.mImageView = (ImageView) result.findViewById(R.id.musicimage);
                result.setTag(viewCache);
            } else
                result = convertView;
            ItemViewCache cache = (ItemViewCache) result.getTag();
            cache.mTextView.setText(musictitle[position]);
            cache.mTextView2.setText(musicartist[position]);
            cache.mImageView.setImageResource(R.drawable.music);
            return result;
        }
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putInt("returntype", 1);
		// Matching on both name and artist keeps same-named files by different artists apart; the
		// path is null when MusicDB finds no row.
		bundle.putString("musicPath", musicDB.getMusicByName(musictitle[position],musicartist[position]));
		bundle.putString("musicTitle", musictitle[position]);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finish();
	}
	public void onClick(View v) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putInt("returntype", 5);
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finish();
	}
}
