/*
 * Holds shared settings: log switches and tag, a cache path, ports for the share and file servers,
 * a request timeout, preference keys, server URLs, a scan delay and the colour used for QR
 * drawing.
 */
package com.cydebex.tools;

public class Constant {

    public static final boolean NEEDLOG = true;
    public static final String TAG = "SendShare";
    public static final String C_SHARE = "SendShare_";
    public static final String F_CACHE_ROOTPATH = "/sendshare/cache/";
    public static final boolean debug = true;
    public final static String UHEAD = "uhead";
    public final static String UNAME = "uname";
    public final static int COLUMN_PATH = 1;

    public static final int SHARE_SERVER_PORT = 12301;
    public static final int FILE_SERVER_PORT = 12302;
    /**
     * Not final, unlike its neighbours, so code elsewhere may change this timeout at runtime.
     */
    public static int REQUEST_DATA_TIMEOUT = 30000;
    public static final int WIFI_SEND_RETRY_TIME = 20000;
    public static final int HTTP_SHARE_PROT = 1234;

    /**
     * Not final and not set here, so it stays null until some other code assigns it.
     */
    public static String APPFOLDER;
    public static final String DEFAULTIP = "192.168.43.1";

    public final static String PREFS_NAME="sendshare_prefs";
    public final static String SEND_FILE="send_file";
    public final static String SEND_UNIT="send_unit";
    public final static String SEND_SIZE="send_size";
    public final static String SEND_TIME="send_time";
    public final static String RECEIVE_NUM="receive_num";

    public static final int DEFAULT_PICTURE_BMP = 20;

    public static final String UPLOAD_URL="http://server.sendshare.example/android/resourceRecord.htm";
    public static final String FEEDBACK_URL="http://server.sendshare.example/android/userFeedback.htm";
    public static final String UPDATE_URL="http://server.sendshare.example/android/clientUpdate.htm";

    public static final long SCAN_DELAY_MILLIS= 10000L;
    /**
     * Read as an ARGB int, this is fully opaque black.
     */
    public static final int QRCOLOR=0xFF000000;
}
