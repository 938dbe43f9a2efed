/*
 * Creates, lists, renames, checks and deletes files in a handdraw folder at the root of external
 * storage. Every method builds its path from the storage root, the folder and the file name, and
 * the folder is created on construction or on listing when it is missing.
 */
package wst.utils;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class HandFile {
	String dir="handdraw";//存放文件的文件夹名字

	/**
	 * Already ends with a separator; the extra one added in the constructor and in getFileNames is
	 * collapsed by File.
	 */
	private String SDCardRoot=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;
		  
	  public HandFile(){
	   File folder=new File(SDCardRoot+File.separator+dir);
	   if(!folder.exists())
		   CreateFolder();
	  }
	  //重命名
	  public void rename(String former,String now){
		  File fileFormer=new File(SDCardRoot+dir+File.separator+former);
		  File fileNow =new File(SDCardRoot+dir+File.separator+now);
		  // Does nothing when the source is missing, and callers get no signal of success or
		  // failure.
		  if(!fileFormer.exists())return;
		  if(fileFormer.renameTo(fileNow))
			  return;
	  }
	  
	  public void CreateFolder(){
		  File folder=new File(SDCardRoot+dir+File.separator);
		  System.out.println(folder.mkdirs());
	  }
	  
	  //获取路径
	  public String  getFilePath(String fileName){
		  return SDCardRoot+dir+File.separator+fileName;
	  }
	  //获取文件夹中的文件名
	  public String [] getFileNames(){
		  // When the folder is missing, it is created and the three-element default array is
		  // returned instead of a listing.
		  String [] names={"","",""};
		  File file=new File(SDCardRoot+File.separator+dir);
		  if(file.exists()){
			  File [] fs=file.listFiles();
			  names=new String[fs.length];
			  for(int i=0;i<fs.length;i++){
				  names[i]=fs[i].getName();
			  }
			  return names;
		  }else{
			  CreateFolder();
			  return names;
		  }
	  }
	  
	  
	  //在SD卡上创建文件
	  public File createFile(String fileName){
	    File file=new File(SDCardRoot+dir+File.separator+fileName);
	    System.out.println(SDCardRoot+dir+File.separator+fileName);
	    try {
	    	
	     // Returns false without throwing if the file already exists; the File is returned either
	     // way, so callers cannot tell whether it was created.
	     file.createNewFile();
	    } catch (IOException e) {
	     e.printStackTrace();
	    }
	    return file;
	   }
	  //删除文件
	  public boolean deleteFile(String fileName){
		  boolean flag=false;
	    File file=new File(SDCardRoot+dir+File.separator+fileName);
	    System.out.println("file---->"+file);
	   flag = file.delete();
	   return flag;
	  }
	  //判断文件是否存在
	  public boolean isExist(String fileName){
		  File file=new File(SDCardRoot+dir+File.separator+fileName);
		  return file.exists();
	  }
	}
