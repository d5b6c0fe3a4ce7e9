package com.cydebex.server;

import com.cydebex.obj.FileInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The files picked for sending, in the order the receiver downloads them by index.
 */
public class ShareList {

	private static final List<FileInfo> sFiles = new ArrayList<FileInfo>();
	private static final Set<FileInfo> sSent = new HashSet<FileInfo>();

	public static synchronized List<FileInfo> getFiles() {
		return new ArrayList<FileInfo>(sFiles);
	}

	public static synchronized void addFile(FileInfo info) {
		sFiles.add(info);
	}

	public static synchronized void removeFile(FileInfo info) {
		sFiles.remove(info);
	}

	public static synchronized void clearFiles() {
		sFiles.clear();
		sSent.clear();
	}

	/**
	 * Marks the file as sent; true once every listed file has been sent.
	 */
	public static synchronized boolean markSent(FileInfo info) {
		sSent.add(info);
		return sSent.containsAll(sFiles);
	}
}
