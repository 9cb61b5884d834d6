/*
 * Logs errors to dated text files on external storage and handles uncaught exceptions. The
 * appendLog overloads turn exceptions into stack-trace text and share one writer, which also
 * copies each entry to logcat. getVersion reads the installed version name. The uncaught-exception
 * handler prints the trace to stderr and then ends the process.
 */
package com.ralberio.svtrack;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context myContext;

    public ExceptionHandler(Context context) {
        myContext = context;
    }

    /**
     * Prints the stack trace into a string, echoes it to stderr, then logs it under the "BT_error"
     * name. The Throwable overload below does the same.
     */
    public static void appendLog(Exception ex) {

        StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));

        System.err.println(errors);
        appendLog(errors.toString(), "BT_error");
    }

    public static void appendLog(Throwable ex) {

        StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));

        System.err.println(errors);
        appendLog(errors.toString(), "BT_error");
    }

    @SuppressLint("SimpleDateFormat")
    public static void appendLog(String data, String fileName) {


        // Each day gets its own folder, for example "BT_Log/05_03" on 5 March.
        String foldername = "BT_Log/"
                + new SimpleDateFormat("dd_MM").format(new Date());

        String suffix = new SimpleDateFormat("dd_MM_HH_").format(Calendar
                .getInstance().getTime());
        // The name is prefixed with day, month and hour, so each hour starts a new file. For
        // example "BT_error" at 14:20 on 5 March becomes "05_03_14_BT_error".
        fileName = suffix + fileName;

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        File mainfolder = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + foldername);
        // mkdirs creates both BT_Log and the day folder if neither exists yet.
        if (!mainfolder.exists()) {
            mainfolder.mkdirs();
        }

        File file = new File(Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/" + foldername + "/" + fileName + ".txt");
        // A failure here is only printed, and the FileWriter below still tries to open the file.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Append mode keeps earlier entries; each entry gets a timestamp, a tab, the data,
        // then an extra blank line from newLine. The writer is closed even if a write throws.
        try (BufferedWriter buf = new BufferedWriter(new FileWriter(file, true))) {
            buf.append(sdf.format(new Date()) + "\t" + data + "\n");
            buf.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The same timestamped line goes to logcat under the "appendLog" tag.
        Log.d("appendLog", sdf.format(new Date()) + "\t" + data + "\n");
    }

    public static String getVersion(Context _context) {
        // "1.49" is returned only if the package lookup fails.
        String versionName = "1.49";
        try {
            PackageInfo packageInfo = _context.getPackageManager()
                    .getPackageInfo(_context.getPackageName(), 0);
            versionName = packageInfo.versionName;


        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {

        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        System.err.println(stackTrace);


        exception.printStackTrace();

        String version = null;
        try {
            PackageInfo packageInfo = myContext.getPackageManager()
                    .getPackageInfo(myContext.getPackageName(), 0);
            version = packageInfo.versionName;


        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The process is killed directly, and the exception is not handed on to any other handler.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }
}
