/*
 * Writes a crash report to a timestamped text file in a crash folder under the app's storage
 * directory. The report has key=value lines for the package, version, build, flags and device
 * build properties, then the exception message, then stack traces for the throwable and each cause
 * in turn. A lazily created single instance comes from getInstance, and the uncaught-exception
 * callback has an empty body, so a report is written only when outputCrashLog is called. Any
 * Exception raised while writing is caught and ignored.
 */
package com.cydebex.tools;

import android.content.Context;

import com.cydebex.SendShareApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;


public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler mInstance;
    private static boolean mRegisted;
    private static String mIMei;

    private static String mVersion;
    private static int mAppFlags;

    private Context mCt;

    /**
     * Synchronized so two threads making the first call at once cannot each create an instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }


    static {
        mRegisted = false;
        mAppFlags = 0;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
    }

    /**
     * Report values come from static application fields, mAppFlags, mIMei and system properties
     * read through SysProp, with "unknown" as the fallback for each property.
     */
    public void outputCrashLog(Context c,Throwable ex){
        try {
            final String appName		=	"pkg_name";
            final String versionName	=	"version";
            final String buildVersion	=	"buildversion";
            final String timeStamp		=	"timestamp";
            final String appFlags		=	"appflags";
            final String debug			=	"debug";
            final String imei			=	"imei";

            final String board			=	"board";
            final String bootloader		=	"bootloader";
            final String brand			=	"brand";
            final String cpuAbi			=	"cpu_abi";
            final String cpuAbi2		=	"cpu_abi2";
            final String device			=	"device";
            final String display		=	"display";
            final String fingerPrint	=	"fingerprint";
            final String hardware		=	"hardware";
            final String host			=	"host";
            final String id				=	"id";
            final String manufacturer	=	"manufacturer";
            final String model			=	"model";
            final String product		=	"product";
            final String radio			=	"radio";
            final String tags			=	"tags";
            final String type			=	"type";
            final String user			=	"user";

            final String codeName		=	"codename";
            final String incremental	=	"incremental";
            final String release		=	"release";
            final String sdk			=	"sdk";
            // The same string is used in the file name and on the timestamp line, so the two
            // always match; the pattern yields eight date digits, an underscore and six time
            // digits.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timestamp = sdf.format(new Date());
            String crashDir=Storage.SendShare_DIRECTORY+File.separator+"crash/";
            File dir=new File(crashDir);
            // mkdir creates only the last folder level, not missing parents; if it fails, the
            // FileWriter below throws and the catch ends the report with nothing written.
            if(!dir.exists()){
                dir.mkdir();
            }
            // FileWriter without append truncates, so two reports in the same second share one
            // name and the later one replaces the earlier.
            File crash = new File(crashDir+"crash_" + timestamp + ".txt");
            FileWriter out = new FileWriter(crash);
            out.write("-----infromation----" + "\n");
            out.write(appName + "=" + "com.cydebex" + "\n");
            out.write(versionName + "=" + SendShareApplication.sVersionName + "\n");
            out.write(buildVersion + "=" + SendShareApplication.sBuildVersion + "\n");
            out.write(timeStamp + "=" +timestamp+ "\n");
            out.write(appFlags + "=" + String.valueOf(mAppFlags) + "\n");
            out.write(debug + "=" + Constant.debug+ "\n");
            out.write(imei + "=" + mIMei + "\n");
            out.write(board + "=" + SysProp.get("ro.product.board", "unknown") + "\n");
            out.write(bootloader + "=" + SysProp.get("ro.bootloader", "unknown") + "\n");
            out.write(brand + "=" + SysProp.get("ro.product.brand", "unknown") + "\n");
            out.write(cpuAbi + "=" + SysProp.get("ro.product.cpu.abi", "unknown") + "\n");
            out.write(cpuAbi2 + "=" + SysProp.get("ro.product.cpu.abi2", "unknown") + "\n");
            out.write(device + "=" + SysProp.get("ro.product.device", "unknown") + "\n");
            out.write(display + "=" + SysProp.get("ro.build.display.id", "unknown") + "\n");
            out.write(fingerPrint + "=" + SysProp.get("ro.build.fingerprint", "unknown") + "\n");
            out.write(hardware + "=" + SysProp.get("ro.hardware", "unknown") + "\n");
            out.write(host + "=" + SysProp.get("ro.build.host", "unknown") + "\n");
            out.write(id + "=" + SysProp.get("ro.build.id", "unknown") + "\n");
            out.write(manufacturer+ "=" + SysProp.get("ro.product.manufacturer", "unknown") + "\n");
            out.write(model + "=" + SysProp.get("ro.product.model", "unknown") + "\n");
            out.write(product + "=" + SysProp.get("ro.product.name", "unknown") + "\n");
            out.write(radio + "=" + SysProp.get("gsm.version.baseband", "unknown") + "\n");
            out.write(tags + "=" + SysProp.get("ro.build.tags", "unknown") + "\n");
            out.write(type + "=" + SysProp.get("ro.build.type", "unknown") + "\n");
            out.write(user + "=" + SysProp.get("ro.build.user", "unknown") + "\n");
            out.write(codeName + "=" + SysProp.get("ro.build.version.codename", "unknown") + "\n");
            out.write(incremental + "=" + SysProp.get("ro.build.version.incremental", "unknown") + "\n");
            out.write(release + "=" + SysProp.get("ro.build.version.release", "unknown") + "\n");
            // This last property line has no newline of its own; the section header that follows
            // begins with two.
            out.write(sdk + "=" + SysProp.get("ro.build.version.sdk", "unknown"));
            out.write("\n\n----exception localized message----" + "\n");
            String message = ex.getLocalizedMessage();
            // getLocalizedMessage can be null, in which case the message section is left empty.
            if (message != null) {
                out.write(message);
            }
            out.write("\n\n----exception stack trace----" + "\n");

            // Wraps the same FileWriter, so the traces follow the text already written.
            PrintWriter writer = new PrintWriter(out);
            Throwable c1 = ex;
            // Walks the cause chain, writing a full trace for the throwable and then one for each
            // cause until getCause returns null.
            while(c1 != null) {
                c1.printStackTrace(writer);
                c1 = c1.getCause();
            }
            // Closing the PrintWriter flushes and closes out as well.
            writer.close();
            out.close();
        } catch (Exception e) {
        }
    }

}
