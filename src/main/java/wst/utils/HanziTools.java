/*
 * Converts text into a Hanzi whose paths outline it, with getHanzi as the entry point. getHanzi
 * runs fixed-order passes over the shared pixels and edge arrays. getData draws the text and marks
 * edges, a corner pass then removes marks with quJiao and isAroundSingle, and a labelling pass
 * hands each still-unlabelled mark to seekline, which adds one Path to the Hanzi. The bitmap and
 * the height, scale and tolerance fields are static, so building a new instance rescales every
 * instance, and all instances draw into one bitmap.
 */
package wst.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import wst.bean.Hanzi;

/**
 * Traces the outline of text. The text is drawn into a 50x50 bitmap, its edge pixels are marked
 * in the edge array, corners are thinned, and each chain of marks becomes a Path scaled to the
 * given height.
 * Index i is row i/50, column i%50.
 */
public class HanziTools{

	Paint paint=new Paint();
	static Bitmap bit=Bitmap.createBitmap(50,50, Bitmap.Config.ARGB_8888);
	Canvas canvas;
	int [] pixels=new int[2500];
	Hanzi hanzi;
	byte [] edge=new byte[2500];
	private static float TOUCH_TOLERANCE = 20;//线段融合 
	private static int height=0;
	private static int scale=0;
	public HanziTools(int heigh){
		height=heigh;
		// Integer division: height 300 gives scale 6 and tolerance 12, while any height under 50
		// gives scale 0 and puts every point at the origin.
		scale=height/50;
		TOUCH_TOLERANCE=scale*2;
	}
	/**
	 * Because of ||, checking stops at the first neighbour that checkAround clears, so at most one
	 * neighbour is removed per call.
	 */
	private boolean isAroundSingle(int temp){
		// checkAround may clear the neighbour it tests, so this call changes edge.
		return checkAround(temp+1, temp)||checkAround(temp-1, temp)||checkAround(temp+50, temp)||checkAround(temp-50, temp);
	}
	
	public Hanzi getHanzi(String text){
		hanzi=new Hanzi();
		getData(text);
		int quJiao=-1;
		for(int i=0;i<pixels.length;i++){
			if((quJiao=quJiao(i))!=-1){
				try{
					isAroundSingle(quJiao);
				}catch(Exception e){
					e.printStackTrace();
				}
				// The corner mark is restored and quJiao runs on it once more, which may clear it
				// again; only that effect on edge matters here.
				edge[quJiao]=1;
				quJiao=quJiao(i);
			}
		}
		// edge values: 0 means unmarked, 1 means edge not yet traced, 2 and up are chain labels.
		// Labels run 2, 4, 5, and so on, skipping 3.
		byte line=1;
		for(int i=0;i<pixels.length;i++){
			if(edge[i]==1){
				line++;
				if(line==3)
					line++;
				seekline(i,line);
				
			}
		}
		for(int i=0;i<edge.length;i++){
			if(i%50==0)System.out.println();
		}
		return hanzi;
	}
	private void getData(String text){
		canvas = new Canvas(bit);//所绘制的图像放到bit上面
		 paint.setTextSize(50);// 设置字体大小
		 paint.setColor(Color.RED);  
	     canvas.drawColor(0xFFFFFFFF);   
	     // The text is drawn at size 50 in red on white with baseline 42. Only pixels exactly
	     // equal to Color.RED count as ink, so anti-aliased blends around the glyph are skipped.
	     canvas.drawText(text, 1, 42, paint);
	     bit.getPixels(pixels, 0, bit.getWidth(), 0, 0, bit.getWidth(), bit.getHeight());//取得bit中各像素的值
	     // edge is reused between calls and must be cleared.
	     for(int i=0;i<edge.length;i++){
			edge[i]=0;
		}
	   //判断是否为边界	
		for(int i=0;i<pixels.length;i++){
			if(pixels[i]==Color.RED){
				isEdge(i); 
			}
		}
	}
	private void seekline(int pixelsNo,byte line){
		int lineStart=pixelsNo;
			edge[pixelsNo]=line;
			Path path=new Path();
			float lastPointXBefore = 0;
			float lastPointYBefore = 0;
			boolean isQuadTo = true; 
			float x=scale*(float)(pixelsNo%50.0);
			float y=scale*(float)(pixelsNo/50);
			float mX =x;//保存每条线的x和y的值
			float mY =y;
			boolean isSetMoveTo = false;
		  //移动初始位到 此时的位置
			path.moveTo(x, y);
			boolean flag=false;
			do{
				//__________________线段融合代码________________________
					flag=false;
					
					x=scale*(float)(pixelsNo%50.0);
					y=scale*(float)(pixelsNo/50);
					float dx = Math.abs(x - mX);//两点间的距离对比
					float dy = Math.abs(y - mY);
					// A point is taken only after it moves at least TOUCH_TOLERANCE on one axis
					// from the last kept point. With scale 6, a pixel two columns away moves 12
					// and is taken, and the curve is drawn to the midpoint between the two points.
					if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)//如果距离不小于TOUCH_TOLERANCE
					{
						if(isSetMoveTo){                   //判断安装过MoveTo,如果安装过
							path.lineTo(lastPointXBefore, lastPointYBefore);//连到上次保存的中间点
							isQuadTo = true;//开启下次画曲线
						}
						if (isQuadTo)
						{
							path.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);//融合线段
							isQuadTo = false;
						}
						isSetMoveTo = true;
						lastPointXBefore = (x + mX)/2;//把融合两点的中间点存入中间
						lastPointYBefore = (y + mY)/2;
						mX = x;
						mY = y;
					}
					//___________________________________________________
					//判断符合条件是四周一点，就给它置顶颜色，然后再将它进行画点，将位置移动到所在位置
					int temp=0;
					// Neighbours are tried right, down-right, down, down-left, then left, up-left,
					// up, up-right. The first one still marked 1 gets the label and becomes
					// current, so the walk follows a single branch and ends when no unlabelled
					// neighbour is left.
					if((temp=pixelsNo+1)<edge.length&&edge[temp]==1){flag=true;edge[temp]=line;pixelsNo=temp;}
					else if(((temp=pixelsNo+51)<edge.length)&&edge[temp]==1){flag=true;edge[temp]=line;pixelsNo=temp;}
					else if(((temp=pixelsNo+50)<edge.length)&&edge[temp]==1){flag=true;edge[temp]=line;pixelsNo=temp;}
					else if(((temp=pixelsNo+49)<edge.length)&&edge[temp]==1){flag=true;edge[temp]=line;pixelsNo=temp;}
					
					else if(((temp=pixelsNo-1)>0)&&edge[temp]==1){flag=true;edge[temp]=line;pixelsNo=temp;}
					else if(((temp=pixelsNo-51)>=0)&&edge[temp]==1){flag=true;edge[temp]=line;pixelsNo=temp;}
					else if(((temp=pixelsNo-50)>=0)&&edge[temp]==1){flag=true;edge[temp]=line;pixelsNo=temp;}
					else if(((temp=pixelsNo-49)>=0)&&edge[temp]==1){flag=true;edge[temp]=line;pixelsNo=temp;}
			}while(flag);
			int x1=pixelsNo%50;
			int y1=pixelsNo/50;
			int x2=lineStart%50;
			int y2=lineStart/50;
				// If the walk ends within one pixel of its start on both axes, the outline is
				// closed back to the start point.
				if(Math.abs(x1-x2)<=1&&Math.abs(y1-y2)<=1){
					mX =x; 
					mY =y;
					x=scale*(float)(lineStart%50.0);
					y=scale*(float)(lineStart/50);
					path.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
					path.lineTo(x, y);
				}
			hanzi.addPath(path);
		return ;
	}
	/**
	 * A red pixel is an edge when it lies on the outer border of the bitmap or any of its four
	 * side neighbours is not red.
	 */
	private boolean isEdge(int pixelsNo){
		boolean flag=false;
		int temp=0;
		if((temp=pixelsNo+50)>pixels.length){
			edge[pixelsNo]=1;	flag=true;
		}
		else if(((temp=pixelsNo-50)<0)){
			edge[pixelsNo]=1;	flag=true;
		}
		else if((temp=pixelsNo%50-1)<0){
			edge[pixelsNo]=1;	flag=true;
		}
		else if((temp=pixelsNo%50+1)>49){
			edge[pixelsNo]=1;	flag=true;
		}
		else{
			if(pixels[pixelsNo+1]!=Color.RED ||
					(pixels[pixelsNo-1]!=Color.RED)||
					(pixels[pixelsNo+50]!=Color.RED)||
					(pixels[pixelsNo-50]!=Color.RED)){
				edge[pixelsNo]=1;	flag=true;
			}
		}
		return flag;
	}
	/**
	 * Counts marked cells among pixelNo's eight neighbours, skipping yixiang; with at most one,
	 * pixelNo is cleared and true is returned, so dangling ends are pruned.
	 */
	private boolean checkAround(int pixelNo,int yixiang){
		boolean flag=true;
		int temp=0;
		int k=0;
		//统计周围非零点的个数
		if((temp=pixelNo+1)<edge.length&&temp!=yixiang&&edge[temp]!=0)k++;
		if((temp=pixelNo+51)<edge.length&&temp!=yixiang&&edge[temp]!=0)k++;
		if((temp=pixelNo+50)<edge.length&&temp!=yixiang&&edge[temp]!=0)k++;
		if((temp=pixelNo+49)<edge.length&&temp!=yixiang&&edge[temp]!=0)k++;
		if((temp=pixelNo-1)>0&&temp!=yixiang&&edge[temp]!=0)k++;
		if((temp=pixelNo-51)>=0&&temp!=yixiang&&edge[temp]!=0)k++;
		if((temp=pixelNo-50)>=0&&temp!=yixiang&&edge[temp]!=0)k++;
		if((temp=pixelNo-49)>=0&&temp!=yixiang&&edge[temp]!=0)k++;
		if(k<=1&&temp!=yixiang){
			edge[pixelNo]=0;
		}else{
			flag=false;
		}
		return flag;
	}
	/**
	 * Checks right, down, left and up in turn; k counts a run of marked neighbours and resets on
	 * an unmarked one, and right is tested again at the end to pair it with up. Two side-by-side
	 * marked neighbours, such as right and down, make the pixel the corner of an L, so it is
	 * cleared and its index returned; otherwise the result is -1.
	 */
	private int quJiao(int pixelsNo){
		int k=0;
		int temp=0;
		if(((temp=pixelsNo+1)<edge.length)&&edge[temp]==1)k++;
		
		if(((temp=pixelsNo+50)<edge.length)){
			if( edge[temp]==1){
				k++;
				if(k<2){
					k=1;
				}else{
					//若有两个符合条件那么就删除该点
					edge[pixelsNo]=0;
					return pixelsNo;
				}
			}else{
				k=0;
			}
		}
		if(((temp=pixelsNo-1)>0)){
			if( edge[temp]==1){
				k++;
				//如果已经小于2了就不在删了
				if(k<2){
					k=1;
				}else{
					//若有两个符合条件那么就删除该点
					edge[pixelsNo]=0;
					return pixelsNo;
				}
			}else{
				k=0;
			}
		}
		if(((temp=pixelsNo-50)>0)){
			//如果已经小于2了就不在删了
			if( edge[temp]==1){
				k++;
				if(k<2){
					k=1;
				}else{
					//若有两个符合条件那么就删除该点
					edge[pixelsNo]=0;
					return pixelsNo;
				}
			}else{
				k=0;
			}
		}
		if(((temp=pixelsNo+1)<edge.length)&&edge[temp]==1){
			k++;
			//如果已经小于2了就不在删了
			if(k>=2){
				//若有两个符合条件那么就删除该点
				edge[pixelsNo]=0;
				return pixelsNo;
			}
		}
		return -1;
	}
}
