/*
 * Static logger that writes to Logcat and can append the same lines to a text file in external
 * storage. Every level funnels into a five-argument form that calls checkLog to create or rotate
 * the file, prefixes class and method only when isPrintLog is set, then passes the text to
 * writeLogFile. Both switches default to false and are public, so callers must set them.
 * isWriteToFile is also cleared when storage is unmounted or CommonUtils.getSdcardPath throws, and
 * the shared file state is guarded by a lock on LOG_FILENAME.
 */
package com.ralritia.biometrics.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralritia.biometrics.Fingerprint;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * FPLog helper
 */
public class FPLog {
	private static final String TAG = "HKJCFingerprintLib";

    /**
     * Computed at class load, so it becomes "null/" when storage is not mounted. createLogFile
     * recomputes it after confirming the mount, before any path is built from it.
     */
    private static String mSdcardRootPath = CommonUtils.getSdcardPath() + "/";

    private static final String LOG_FILE_EXT = ".txt";
    private static final String LOG_FILENAME = "hkjc_tv_fp_log";
    private static final String LOG_FILEPATH = "hkjc/fplog/";
    /**
     * Holds the current log file; it stays null until createLogFile succeeds, and writeLogFile
     * drops messages while it is null.
     */
    private static File mLogFile;
	/**
	 * Size threshold in bytes: a file longer than 100,000,000 bytes is renamed and replaced on the
	 * next log call.
	 */
	private static final long LOGFILE_LIMIT = 100000000l; // 100M
	/**
	 * DATE_FORMAT gives the hour stamp for the first file name, and DATE_FORMAT1 stamps each line
	 * and each rotated file name. Both are only used inside the LOG_FILENAME lock, which matters
	 * because SimpleDateFormat is not thread-safe.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH");
	private static final SimpleDateFormat DATE_FORMAT1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static boolean isPrintLog; //print log on logcat
    public static boolean isWriteToFile; //Write log to file
    private static boolean isFirst = true;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        i(tag, null, msg);
    }

    public static void i(String tag, String methodName, String msg) {
        i(tag, null, methodName, msg);
    }

    public static void i(String tag, Class cls, String methodName, String msg) {
        i(tag, cls, methodName, msg, null);
    }

    /**
     * Logcat gets the prefixed message plus the stack trace. When isPrintLog is false, the file
     * gets only the raw msg, without prefix or stack trace. The d, e, v and w forms follow the
     * same pattern.
     */
    public static void i(String tag, Class cls, String methodName, String msg, Throwable e) {
        checkLog();
        if (isPrintLog) {
            msg = getLogMsg(cls, methodName, msg);
            if (e != null) {
                msg = msg + "\n" + Log.getStackTraceString(e);
            }
            Log.i(tag,msg);
        }
        writeLogFile("INFO", tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        d(tag, null, msg);
    }

    public static void d(String tag, String methodName, String msg) {
        d(tag, null, methodName, msg);
    }

    public static void d(String tag, Class cls, String methodName, String msg) {
        d(tag, cls, methodName, msg, null);
    }

    public static void d(String tag, Class cls, String methodName, String msg, Throwable e) {
        checkLog();
        if (isPrintLog) {
            msg = getLogMsg(cls, methodName, msg);
            if (e != null) {
                msg = msg + "\n" + Log.getStackTraceString(e);
            }
            Log.d(tag,msg);
        }
        writeLogFile("DEBUG", tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    /**
     * With only a throwable and isPrintLog set, the Logcat text is a single space, then a newline
     * and the stack trace. With isPrintLog off, the file line ends in "null" because msg stays
     * null.
     */
    public static void e(Throwable throwable) {
        e(TAG, null, null, null, throwable);
    }

    public static void e(String msg, Throwable throwable) {
        e(TAG, null, null, msg, throwable);
    }

    public static void e(String tag, String msg) {
        e(tag, null, msg);
    }

    public static void e(String tag, String methodName, String msg) {
        e(tag, null, methodName, msg);
    }

    public static void e(String tag, Class cls, String methodName, String msg) {
        e(tag, cls, methodName, msg, null);
    }

    public static void e(String tag, Class cls, String methodName, String msg, Throwable e) {
        checkLog();
        if (isPrintLog) {
            msg = getLogMsg(cls, methodName, msg);
            if (e != null) {
                msg = msg + "\n" + Log.getStackTraceString(e);
            }
            Log.e(tag,msg);
        }
        writeLogFile("ERROR", tag, msg);
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        v(tag, null, msg);
    }

    public static void v(String tag, String methodName, String msg) {
        v(tag, null, methodName, msg);
    }

    public static void v(String tag, Class cls, String methodName, String msg) {
        v(tag, cls, methodName, msg, null);
    }

    public static void v(String tag, Class cls, String methodName, String msg, Throwable e) {
        checkLog();
        if (isPrintLog) {
            msg = getLogMsg(cls, methodName, msg);
            if (e != null) {
                msg = msg + "\n" + Log.getStackTraceString(e);
            }
            Log.v(tag,msg);
        }
        writeLogFile("VERBOSE", tag, msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        w(tag, null, msg);
    }

    public static void w(String tag, String methodName, String msg) {
        w(tag, null, methodName, msg);
    }

    public static void w(String tag, Class cls, String methodName, String msg) {
        w(tag, cls, methodName, msg, null);
    }

    public static void w(String tag, Class cls, String methodName, String msg, Throwable e) {
        checkLog();
        if (isPrintLog) {
            msg = getLogMsg(cls, methodName, msg);
            if (e != null) {
                msg = msg + "\n" + Log.getStackTraceString(e);
            }
            Log.w(tag,msg);
        }
        writeLogFile("WARN", tag, msg);
    }

	public static void developerMsg(String msg) {
		developerMsg(null, msg);
	}

	public static void developerMsg(String methodName, String msg) {
		developerMsg(null, methodName, msg);
	}
    public static void developerMsg(Class cls, String methodName, String msg) {
	    developerMsg(cls, methodName, msg, null);
    }
	/**
	 * Always logs under TAG at DEBUG level, so it differs from d only in not taking a tag.
	 */
	public static void developerMsg(Class cls, String methodName, String msg, Throwable e) {
        checkLog();
		if (isPrintLog) {
			msg = getLogMsg(cls, methodName, msg);
			if (e != null) {
				msg = msg + "\n" + Log.getStackTraceString(e);
			}
			Log.d(TAG,msg);
		}
        writeLogFile("DEBUG", TAG, msg);
	}

    /**
     * Builds "Class method() msg". For example, cls Foo, methodName "init" and msg "ok" give "Foo
     * init() ok". A name already containing "()" is left alone, and with no class the result
     * starts with the method name and a space.
     */
    private static String getLogMsg(Class cls, String methodName, String msg) {
	    if (TextUtils.isEmpty(msg)) {
	    	msg = "";
		}
		if (TextUtils.isEmpty(methodName)) {
            methodName = "";
        } else {
		    if (!methodName.contains("()"))
                methodName = methodName + "()";
        }
	    if (cls != null) {
	        msg = cls.getSimpleName() + " " + methodName + " " + msg;
        } else {
	        msg = methodName + " " + msg;
        }
        return msg;
    }

    /**
     * Runs on every log call, so the file existence and size check in createLogFile happens each
     * time.
     */
    private static void checkLog() {
	    if (isFirst) {
	        isFirst = false;
	    }
	    createLogFile();
    }

    private static void createLogFile() {
        if (isWriteToFile) {
            // Needs the Fingerprint singleton to supply a Context. Without the storage write
            // permission no file is created, but the flag stays set, so the check repeats on every
            // call.
            if (!CommonUtils.checkPermission(Fingerprint.getInstance().getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                System.out.println("ResponseLogManager create Log file lacks permissions");
                return;
            }

            // Locking on the interned literal LOG_FILENAME shares one monitor with every writer
            // thread, so file creation, rotation and appends never overlap.
            synchronized (LOG_FILENAME) {
                if (mLogFile == null) {
                    try {
                        boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                        if (!sdcardExist) {
                            // Clearing the flag stops all later file checks and writes until a
                            // caller sets it again.
                            isWriteToFile = false;
                            System.out.println("Sdcard no mounted, Log didn't write to file");
                            return;
                        }

                        mSdcardRootPath = CommonUtils.getSdcardPath() + File.separator;
                        File f = new File(mSdcardRootPath + LOG_FILEPATH);
                        System.out.println("Log file path= " + f);
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        // The first file name is LOG_FILENAME, an underscore, the yyyy_MM_dd_HH
                        // stamp and .txt. A new process started within the same hour therefore
                        // reuses and appends to the existing file.
                        mLogFile = new File(mSdcardRootPath + LOG_FILEPATH + LOG_FILENAME + "_" + DATE_FORMAT.format(new Date()) + LOG_FILE_EXT);
                        System.out.println("mLogFile.exists()= " + mLogFile.exists());
                        if (!mLogFile.exists()) {
                            mLogFile.createNewFile();
                        }
                    } catch (Exception e) {
                        System.out.println("create file line 95 error: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else {
                    //rename the current log file once it exceeds the size limit
                    boolean isLimit = mLogFile.isFile() && mLogFile.length() > LOGFILE_LIMIT;
                    // Rotation renames the file to LOG_FILENAME followed directly by the
                    // yyyy-MM-dd HH-mm-ss stamp, with colons turned into dashes. It then starts a
                    // new file named LOG_FILENAME plus .txt, with no stamp.
                    if (isLimit) {
                        StringBuffer fileName = new StringBuffer(mSdcardRootPath)
                                .append(LOG_FILEPATH)
                                .append(LOG_FILENAME)
                                .append(DATE_FORMAT1.format(new Date()).replace(':', '-'))
                                .append(LOG_FILE_EXT);
                        mLogFile.renameTo(new File(fileName.toString()));
                        //recreate the log file
                        fileName = new StringBuffer(mSdcardRootPath)
                                .append(LOG_FILEPATH)
                                .append(LOG_FILENAME)
                                .append(LOG_FILE_EXT);
                        // Later rotations rename this unstamped file the same way. If a file with
                        // this name already exists, it is reused and appended to rather than
                        // replaced.
                        mLogFile = new File(fileName.toString());
                        if (!mLogFile.exists()) {
                            try {
                                mLogFile.createNewFile();
                            } catch (IOException e) {
                                System.out.println("create file line 119 error: " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    private static void writeLogFile(final String level, final String tag, final String msg) {
	    if (isWriteToFile) {
            if (!CommonUtils.checkPermission(Fingerprint.getInstance().getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})) {
                System.out.println("ResponseLogManager Log write to sdcard file lacks permissions");
                return;
            }

            // Each message gets its own thread, so lines from rapid calls land in whatever order
            // the threads take the lock. The line's timestamp is taken at write time, not at the
            // call.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOG_FILENAME) {
                        // Skips the message when no file was created, for example when storage is
                        // unmounted or creation threw.
                        if (mLogFile == null) return;
                        String logMsg = new StringBuilder().append(DATE_FORMAT1.format(new Date()))
                                .append(": ").append(level).append(": ").append(tag).append(": ").append(msg)
                                .append("\n").toString();

                        RandomAccessFile tracesFile = null;
                        try {
                            // Opening with "rw" creates the file if it was deleted, and seeking to
                            // its length turns each write into an append.
                            tracesFile = new RandomAccessFile(mLogFile, "rw");
                            tracesFile.seek(mLogFile.length());
                            tracesFile.write(logMsg.getBytes(StandardCharsets.UTF_8));
                        } catch (UnsupportedEncodingException e) {
                            System.out.println("create file line 159 error: " + e.getMessage());
                            e.printStackTrace();
                        } catch (IOException e) {
                            System.out.println("create file line 162 error: " + e.getMessage());
                            e.printStackTrace();
                        } finally {
                            if (tracesFile != null) {
                                try {
                                    tracesFile.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }
}
