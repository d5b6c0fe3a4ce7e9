/*
 * Queries the media store for the files of a category. The category picks a content URI on the
 * external volume and, for documents and APKs, a selection clause. Video, pictures and music get
 * no selection, so every row of their table is returned. A category with no URI, or Doc and Apk
 * before Honeycomb, yields null instead of a cursor.
 */
package com.cydebex.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.cydebex.fragment.adapter.FileCategory;

import java.util.Iterator;
import java.util.Set;

public class FileCategoryHelper {

	private Context mContext;

	public FileCategoryHelper(Context context) {
		mContext = context;
	}

	public Cursor query(FileCategory fc) {
		return query(fc, false);
	}

	/**
	 * With isAll the projection is null, so all columns come back; otherwise only id, path, size
	 * and modified date. The caller owns the returned cursor and must close it.
	 */
	public Cursor query(FileCategory fc, boolean isAll) {
		Cursor c = null;
		Uri contentUri = getContentUriByCategory(fc);
		if (contentUri != null) {
			String selection = buildSelectionByCategory(fc);
			String sortOrder = null;
			String[] projection = isAll ? null 
					: new String[] {
					MediaStore.Files.FileColumns._ID,
					MediaStore.Files.FileColumns.DATA,
					MediaStore.Files.FileColumns.SIZE,
					MediaStore.Files.FileColumns.DATE_MODIFIED};
			c = mContext.getContentResolver().query(contentUri, projection,
					selection, null, sortOrder);
		}
		return c;
	}

	/**
	 * For types A and B this builds (mime_type=='A') OR (mime_type=='B') OR and cuts after the
	 * last ")"; an empty set gives lastIndexOf -1, so pos is 0 and the result is empty.
	 */
	private String buildDocSelection() {
		StringBuilder selection = new StringBuilder();
		Set<String> docMimeType = Utils.sDocMimeTypesSet;
		Iterator<String> iter = docMimeType.iterator();
		while (iter.hasNext()) {
			String mimeType = iter.next();
			String strQuery = "(" + MediaStore.Files.FileColumns.MIME_TYPE + "=='"
					+ mimeType + "') OR ";
			selection.append(strQuery);
		}
		int pos = selection.lastIndexOf(")") + 1;
		return selection.substring(0, pos);
	}

	private String buildSelectionByCategory(FileCategory fc) {
		String selectionResult = null;
		switch (fc) {
		case Doc:
			selectionResult = buildDocSelection();
			break;
		case Apk:
			// Matches paths ending in .apk; SQLite LIKE ignores ASCII case, so .APK matches too.
			selectionResult = MediaStore.Files.FileColumns.DATA+" LIKE '%.apk'";
			break;
		default:break;
		}
		return selectionResult;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Uri getContentUriByCategory(FileCategory cat) {
		Uri uri = null;
		String volumeName = "external";
		switch (cat) {
			case Video:
				uri = MediaStore.Video.Media.getContentUri(volumeName);
				break;
			case Picture:
				uri = MediaStore.Images.Media.getContentUri(volumeName);
				break;
			case Music:
				uri = MediaStore.Audio.Media.getContentUri(volumeName);
				break;
			case Doc: 
			case Apk:
				// The Files content URI exists only from API 11, so older devices get a null URI
				// for these categories.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					uri = MediaStore.Files.getContentUri(volumeName);
				}
				break;
		default:break;
		}
		return uri;
	}
}
