/*
 * Opens a full-screen drawing screen with no title bar that keeps the display awake. A
 * BitmapShowCanvas sized to the display is its whole content, and a long toast invites the user to
 * start drawing.
 */
package wst.dream;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

//这是荧光画板的Activity
public class YingguangActivity extends Activity {
    /** Called when the activity is first created. */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//不休眠。
        
        BitmapShowCanvas led = new BitmapShowCanvas(this,getWindowManager().getDefaultDisplay().getWidth(),getWindowManager().getDefaultDisplay().getHeight());
        
        setContentView(led);
        Toast.makeText(this, "开始创作吧（荧光绘画测试版）", Toast.LENGTH_LONG).show();
    }
   
}
