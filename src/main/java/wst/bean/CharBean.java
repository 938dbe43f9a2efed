/*
 * One character of a string paired with the color used to draw it.
 */
package wst.bean;

public class CharBean{
	public String str;//单个字符
	public int color;
	public CharBean(String str,int color){
		this.str=str;
		this.color=color;
	}
}
