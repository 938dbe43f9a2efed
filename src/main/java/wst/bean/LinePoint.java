/*
 * Integer x and y coordinates of one recorded touch point.
 */
package wst.bean;

public class LinePoint{
	public int x,y;
	public LinePoint(int x,int y){
		this.x=x;
		this.y=y;
	}
}
