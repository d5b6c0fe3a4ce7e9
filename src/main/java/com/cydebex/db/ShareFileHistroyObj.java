/*
 * A history record for one sent or received file, with plain fields, getters and setters, read
 * back by the history screen and the receive-complete screen.
 */
package com.cydebex.db;

/**
 * One sent or received file, stored by FinalDb (one column per field, id the key).
 */
public class ShareFileHistroyObj {

	/**
	 * HistoryActivity labels any type other than TYPE_SEND as received.
	 */
	public static final int TYPE_SEND = 0;
	public static final int TYPE_RECEIVE = 1;

	private int id;
	private String name;
	private long size;
	private String path;
	/**
	 * The sort key for the history list, newest first.
	 */
	private long time;
	private String fileType;
	private String packageName;
	private String relativePath;
	/**
	 * TYPE_SEND or TYPE_RECEIVE.
	 */
	private int type;
	/**
	 * Shared by all files of one share and set from the sender's batch time, so
	 * ReceiCompleteFragment can pick out one batch by equality.
	 */
	private long batchTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getBatchTime() {
		return batchTime;
	}

	public void setBatchTime(long batchTime) {
		this.batchTime = batchTime;
	}
}
