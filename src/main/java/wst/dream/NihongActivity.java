/*
 * Shows a message as glowing, scrolling characters. Each character of the msg extra is turned into
 * stroke paths by HanziTools, and the path lists are handed to a full-screen NihongLEDCanvas along
 * with a line colour from the startcolor extra.
 */
package wst.dream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import wst.bean.Hanzi;
import wst.utils.HanziTools;

public class NihongActivity extends Activity {
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不休眠。
        
        NihongLEDCanvas led = new NihongLEDCanvas(this,getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight());
        Intent intent = this.getIntent();
        
        String msg = " "+intent.getStringExtra("msg");
        int startcolor = intent.getIntExtra("startcolor", 1);
        ArrayList<ArrayList<Path>> charactors = new ArrayList<ArrayList<Path>>();
        HanziTools tool = new HanziTools(getWindowManager().getDefaultDisplay().getWidth());//得到笔画的大小
        
        // The leading space makes index i+1 the i-th character of the message: for "ab", " ab" has
        // length 3 and the loop takes "a" and then "b".
        for(int i = 0;i < msg.length()-1;i ++)
        {
        	String s = msg.substring(i+1, i+2);
        	Hanzi hanzi = tool.getHanzi(s);
        	ArrayList<Path> l = hanzi.getList();
        	charactors.add(l);
        }
        
        // Only the RGB bits are kept, because setLineColor ORs in each pen's own alpha.
        led.setLineColor(0xFFFFFF & startcolor);
        led.setCharactors(charactors);
        setContentView(led);
    }
   
}
