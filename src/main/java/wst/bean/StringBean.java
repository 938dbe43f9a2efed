/*
 * Splits the name into one CharBean per char, each with the given color, and stores position, text
 * size and whether drawing picks random colors.
 */
package wst.bean;

import java.util.LinkedList;
import java.util.List;

public class StringBean{
	public List<CharBean> list=null;
	public int x,y,size,color;
	public boolean randomcolor;
	public StringBean(String name,int x,int y,int size,int color,boolean randomcolor){
		list=new LinkedList<CharBean>();
		this.size=size;
		this.x=x;
		this.y=y;
		this.randomcolor=randomcolor;
		this.color=color;
		for(int i=0;i<name.length();i++){
			addChar(new CharBean(name.substring(i, i+1),color));
		}
	}
	private void addChar(CharBean charBean){
		list.add(charBean);
	}
	private void changeColor(){
		
	}
}
