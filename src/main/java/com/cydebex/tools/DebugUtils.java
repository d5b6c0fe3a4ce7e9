/*
 * Sends log calls both to Android's log and to an appended text file, debug_.txt, in the crash
 * folder. startDebug opens the shared writer only when external storage is mounted and writes a
 * separator and a header line with the build version and time. Each log method then appends a
 * timestamped line and flushes, and finishDebug closes and clears the writer. Before startDebug
 * succeeds or after finishDebug, only Android's log receives messages.
 */
package com.cydebex.tools;

import android.os.Environment;
import android.util.Log;

import com.cydebex.SendShareApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugUtils {

	private static final boolean IS_WRITE_FILE = true;

	/**
	 * Shared by all log calls; null means file logging is off.
	 */
	private static FileWriter sFileWriter;
	
	private static final SimpleDateFormat sSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");
	
	public static void startDebug(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String crashDir=Storage.SendShare_DIRECTORY+File.separator+"crash/";
            File dir=new File(crashDir);
            if(!dir.exists()){
                dir.mkdir();
            }
            File crash = new File(crashDir+"debug_" + ".txt");
            try {
				// Append mode keeps lines from earlier sessions in the same file.
				sFileWriter = new FileWriter(crash,true);
				append("-------------","---------------------------------------");
				append(SendShareApplication.sBuildVersion,sSimpleDateFormat.format(new Date()));
            } catch (IOException e) {
            	e.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronized so lines from different threads do not interleave in the file.
	 */
	private static synchronized void append(String tag,String msg){
		if(sFileWriter != null){
			try {
				sFileWriter.append(sSimpleDateFormat.format(new Date()));
				sFileWriter.append(" ");
				sFileWriter.append(tag);
				sFileWriter.append(" ");
				sFileWriter.append(msg);
				// Each line ends in CRLF and is flushed at once, so it is on disk even if the
				// process dies right after.
				sFileWriter.append("\r\n");
				sFileWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static synchronized void finishDebug(){
		if(sFileWriter != null){
			try {
				sFileWriter.close();
				// Clearing the field makes later appends skip the file and a repeat finishDebug do
				// nothing.
				sFileWriter = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static int v(String tag, String msg){
		if (IS_WRITE_FILE) {
			append(tag,msg);
		}
		// The return value is Log's result; writing to the file does not change it.
		return Log.v(tag, msg);
	}

	public static int d(String tag, String msg){
		if (IS_WRITE_FILE) {
			append(tag,msg);
		}
		return Log.d(tag, msg);
	}
	
	public static int i(String tag, String msg){
		if (IS_WRITE_FILE) {
			append(tag,msg);
		}
		return Log.i(tag, msg);
	}
	
	public static int w(String tag, String msg){
		if (IS_WRITE_FILE) {
			append(tag,msg);
		}
		return Log.w(tag, msg);
	}
	
	public static int e(String tag, String msg){
		if (IS_WRITE_FILE) {
			append(tag,msg);
		}
		return Log.e(tag, msg);
	}
	
}
