/*
 * Ordered touch points of one stroke; startPosition and endPosition track the smallest and largest
 * y, seeded with the constructor value.
 */
package wst.bean;

import java.util.LinkedList;
import java.util.List;

public class LineBean{
	public List<LinePoint> list=null;
	public int startPosition,endPosition;
	public LineBean(int startPosition){
		list=new LinkedList<LinePoint>();
		this.startPosition=startPosition;
		this.endPosition=startPosition;
	}
	public void addPoint(int x,int y){
		list.add(new LinePoint(x,y));
		if(y<startPosition){
			startPosition=y;
		}
		if(y>endPosition){
			endPosition=y;
		}
	}
}
