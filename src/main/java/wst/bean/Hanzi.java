package wst.bean;

import android.graphics.Path;

import java.util.ArrayList;

/**
 * The outline of one character, one Path per traced chain, as HanziTools builds it.
 */
public class Hanzi{
	private ArrayList<Path> list=new ArrayList<Path>();
	public void addPath(Path path){
		list.add(path);
	}
	public ArrayList<Path> getList(){
		return list;
	}
}
