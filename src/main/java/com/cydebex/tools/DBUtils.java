/*
 * Turns a FileInfo into a history record and saves a record only when no stored row has the same
 * batch time and path. The look-up and the save run under a lock on FileTransferThread.class, so
 * they form one step against any other code that locks that class.
 */
package com.cydebex.tools;

import com.cydebex.SendShareApplication;
import com.cydebex.db.ShareFileHistroyObj;
import com.cydebex.obj.FileInfo;
import com.cydebex.server.FileTransferThread;

import java.util.List;

public class DBUtils {

    private DBUtils(){}

    public static void  saveFileHistoryInfo(ShareFileHistroyObj obj){

        // Without the lock, two threads saving the same record could both find no match and both
        // insert it.
        synchronized (FileTransferThread.class){
            // escape quotes so the path can't break out of the SQL literal
            String path = obj.getPath() == null ? null : obj.getPath().replace("'", "''");
            // Doubling single quotes keeps the path inside the literal; for batch time 42 and path
            // /a/it's.mp3 the clause reads batchTime=42 and path='/a/it''s.mp3'.
            List<ShareFileHistroyObj> fileInfos= SendShareApplication.db.findAllByWhere(ShareFileHistroyObj.class, " batchTime="+obj.getBatchTime()+(path == null ? " and path is null" : " and path='"+path+"'"));
            // A null result from the query skips the save, just as a match does.
            if(fileInfos!=null&&fileInfos.size()==0){
                SendShareApplication.db.save(obj);
            }
        }
    }

    public static ShareFileHistroyObj buildShareFileHistroyObj(FileInfo fileInfo,int type){

        ShareFileHistroyObj shareFileHistroyObj=new ShareFileHistroyObj();
        shareFileHistroyObj.setName(fileInfo.fileName);
        shareFileHistroyObj.setSize(fileInfo.fileSize);
        shareFileHistroyObj.setPath(fileInfo.filePath);
        shareFileHistroyObj.setTime(System.currentTimeMillis());
        shareFileHistroyObj.setFileType(fileInfo.fileType.toString());
        shareFileHistroyObj.setPackageName(fileInfo.applicationName);
        shareFileHistroyObj.setRelativePath(fileInfo.relativePath);
        shareFileHistroyObj.setType(type);
        // A batch time of 0 means none was set; the current time is used so the record still gets
        // a batch value.
        shareFileHistroyObj.setBatchTime(fileInfo.batchTime==0? System.currentTimeMillis():fileInfo.batchTime);

        return  shareFileHistroyObj;
    }
}
