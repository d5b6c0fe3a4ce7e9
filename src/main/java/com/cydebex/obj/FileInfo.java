/*
 * A plain holder for one file's name, size, path, category and share batch time.
 */
package com.cydebex.obj;

import com.cydebex.fragment.adapter.FileCategory;

public class FileInfo {
	public String fileName;
	public long fileSize;
	public String filePath;
	public FileCategory fileType;
	public String applicationName;
	public String relativePath;
	public long batchTime;
}
