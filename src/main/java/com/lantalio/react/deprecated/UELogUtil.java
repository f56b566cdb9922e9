/*
 * Deprecated logging helpers in which the two UELog send methods have empty bodies.
 * sendSoExceptionToUelog lists the app's native library directory and its parent, logs that
 * listing with the exception through Timber, then passes it to the empty sendExceptionToUELog.
 */
package com.lantalio.react.deprecated;

import com.lantalio.react.env.QGlobalEnv;
import com.yrn.core.log.Timber;

import java.io.File;

@Deprecated
public class UELogUtil {

    public static void sendFileStatusToUELog(String key, String tip){
        // 空实现，不向UELog发送信息
    }

    public static void sendSoExceptionToUelog(String context, Throwable e) {
        try {
            String soPath = QGlobalEnv.getInstance().getContext()
                    .getApplicationInfo().nativeLibraryDir;

            File soFile = new File(soPath);
            // listFiles gives null when the path is missing or is not a readable directory, and
            // the check below sends that case to the "does not exist" text.
            File[] files = soFile.listFiles();

            StringBuilder sb = new StringBuilder();
            if (files != null && files.length > 0) {
                sb.append("sopath:" + soPath);
                sb.append("&files.length:" + files.length);

                for (File file : files) {
                    // Each entry adds "&name:size", so a 2048-byte file named a.so adds
                    // "&a.so:2048".
                    sb.append("&" + file.getName() + ":" + file.length());
                }
            } else {
                sb.append("soPath目录不存在:" + soPath);
            }


            File sopathparent = soFile.getParentFile();
            files = sopathparent.listFiles();
            if (files != null && files.length > 0) {
                sb.append("sopath parent:" + sopathparent.getAbsolutePath());
                sb.append("&files.length:" + files.length);

                for (File file : files) {
                    sb.append("&" + file.getName() + ":" + file.length());
                }
            } else {
                sb.append("soPath parent目录不存在:" + sopathparent.getAbsolutePath());
            }

                Timber.e(e,"msg: %s", sb.toString());
            sendExceptionToUELog(context, sb.toString() + "&exception:" + e.toString());
        } catch (Throwable t) {
            Timber.e(e);
        }
    }

    public static void sendExceptionToUELog(String context, String extras){
    }

}
