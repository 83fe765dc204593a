/*
 * Locates a res directory beside the folder holding the classpath root, once at class load, and
 * reads whole files from it into byte arrays. getFile and getFileLength resolve relative paths
 * against resAbsPath, while getResByAbsPath reads through the class loader instead.
 */
package server.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResLoader {
	static String resAbsPath;
	public static ResLoader loader;
	
	static{
		//得到工程的根目录
		String temp=ResLoader.class.getResource("/").getPath(); 
		// Drops the trailing slash, and the leading one before a drive letter, so "/C:/proj/bin/"
		// becomes "C:/proj/bin" and "/srv/proj/bin/" becomes "/srv/proj/bin".
		String path =temp.substring(temp.indexOf(":") == 2 ? 1 : 0, temp.lastIndexOf("/"));//获取到工程的父路径
		
		// Replaces the last segment with res/, so "C:/proj/bin" becomes "C:/proj/res/".
		path =path.substring(0,path.lastIndexOf("/")+1)+"res/";//获取到res结尾的Res目录
		
		// The resource URL encodes spaces as %20, which File would not match on disk.
		path = path.replaceAll("%20", " ");//去除%20
		
		resAbsPath=path;
		System.out.println("资源根目录："+resAbsPath);
		loader=new ResLoader();
	}
	
	/**
	 * 功能:获取文件
	 */
	public static byte[] getFile(String path)
	{
		File file=new File(resAbsPath+path);
		// A missing file gives length 0, then opening it throws and the method returns null.
		int length=(int) file.length();
		byte[] result = new byte[length];
		try (FileInputStream input = new FileInputStream(file))
		{
			input.read(result);
		} catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return result;
	}
	
	public static int getFileLength(String path)
	{

		try
		{
			File file = new File(resAbsPath + path);
			return (int) file.length();
		} catch (Exception e)
		{
			e.printStackTrace();
			return -1;
		}

	}
	
	/**
	 * Yields null if the resource is absent, unreadable or empty, as result stays null until data
	 * arrives.
	 */
	public static byte[] getResByAbsPath(String path){
		byte[] result =null;
		byte[] temp=new byte[128];
		try (InputStream input 
		=ResLoader.class.getResourceAsStream(path)) {
			if (input == null) {
				return null;
			}
			int readlength=input.read(temp);
			while(readlength!=-1){
				if(result==null){
					result=new byte[readlength];
					System.arraycopy(temp, 0, result, 0, readlength);
				}else{
					// Grows the array by one chunk per read, so 300 bytes go 128, 256, 300.
					byte[] temp1=new byte[result.length+readlength];
					System.arraycopy(result, 0, temp1, 0, result.length);
					System.arraycopy(temp, 0, temp1, result.length, readlength);
					result=temp1;
				}
				readlength=input.read(temp);
			}
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
		
	}
}
