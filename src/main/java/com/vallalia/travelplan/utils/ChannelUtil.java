/*
 * Works out which distribution channel the installed app came from. getChannel starts from a
 * default result, channel C1000 with its name and defaultPid. readChannelFromApk then opens the
 * APK as a zip file, finds the first entry whose path starts with assets/glchannel, takes its
 * second path segment and keeps the text after the first underscore. The default is replaced only
 * when that id is a key of channelNames, so an unknown or unreadable id leaves the default in
 * place.
 */
package com.vallalia.travelplan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vallalia.travelplan.dest.log.Logger;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ChannelUtil {

    /**
     * Public and mutable; whatever it holds when getChannel runs becomes the pid of both the
     * default and the resolved result.
     */
    public static String defaultPid = "10000";
    
    /**
     * Maps channel ids to display names; only ids present as keys here are accepted as a channel.
     */
    public static HashMap<String, String> channelNames;

    static{
        channelNames = new HashMap<String, String>();
        channelNames.put("C1000", "官方渠道");
        channelNames.put("C1001", "91安卓助手");
        channelNames.put("C1002", "360手机助手");
        channelNames.put("C1003", "网易应用汇");
        channelNames.put("C1004", "3G门户");
        channelNames.put("C1005", "安卓市场");
        channelNames.put("C1006", "机锋市场");
        channelNames.put("C1007", "掌上应用汇");
        channelNames.put("C1008", "应用宝");
        channelNames.put("C1009", "安智市场");
        channelNames.put("C1011", "优亿市场");
        channelNames.put("C1012", "N多市场");
        channelNames.put("C1013", "木蚂蚁");
        channelNames.put("C1014", "百度应用");
        channelNames.put("C1015", "豌豆荚");
        channelNames.put("C1017", "淘宝应用市场");
        channelNames.put("C1018", "移动MM");
        channelNames.put("C1019", "联通沃商店");
        channelNames.put("C1020", "电信天翼空间");
        channelNames.put("C1021", "GooglePlay");
        channelNames.put("C1022", "联想");
        channelNames.put("C1023", "小米");
        channelNames.put("C1025", "三星");
        channelNames.put("C1026", "HTC");
        channelNames.put("C1027", "酷派");
        channelNames.put("C1028", "金立");
        channelNames.put("C1029", "QQ浏览器");
        channelNames.put("C1030", "宝瓶");
        channelNames.put("C1039", "安卓软件王");
        channelNames.put("C1041", "OPPO");
        channelNames.put("C1042", "华为");
        channelNames.put("C1043", "魅族");
        channelNames.put("C1044", "UC");
        channelNames.put("C1048", "联通沃商店3G-1");
        channelNames.put("C1049", "联通沃商店3G-2");
        channelNames.put("C1053", "有米-1");
        channelNames.put("C1054", "有米-2");
        channelNames.put("C1065", "乐视手机");
        channelNames.put("C1067", "360天气");
        channelNames.put("C1070", "91桌面");
        channelNames.put("C1071", "唯品会");
        channelNames.put("C1072", "地推渠道");
        channelNames.put("C1073", "美图渠道");
        channelNames.put("C1074", "搜狗手机助手");
        channelNames.put("C1075", "锤子手机");
        channelNames.put("C1076", "百度换量");
        channelNames.put("C1077", "墨迹天气渠道");
        channelNames.put("C1078", "灵指互动");
        channelNames.put("C1079", "免费市场");
        channelNames.put("C1080", "阿里云");
        channelNames.put("C1081", "通联迅达");
        channelNames.put("C1082", "百度卫士");
        channelNames.put("C1083", "vivo手机市场");
        channelNames.put("C1084", "卓易市场");
        channelNames.put("C1085", "2345市场");
        channelNames.put("C1086", "腾讯推广渠道");
        channelNames.put("C1088", "金立CPD");
    }

    public static ChannelObject getChannel(Context context){
        ChannelObject object = new ChannelObject();

        //默认cid, pid
        object.cid = "C1000";
        object.cname = "官方渠道";
        object.pid = defaultPid;
        // With the map emptied or set to null no lookup is possible, so the APK is not read and
        // the default is returned.
        if(channelNames == null || channelNames.size() == 0) return object;

        // The APK is opened and scanned on every call; nothing is cached.
        String channel = readChannelFromApk(context);
        if (!TextUtils.isEmpty(channel)) {
            String cname = channelNames.get(channel);
            if (!TextUtils.isEmpty(cname)){
                // A fresh object is built rather than the default being changed, so each call
                // returns its own instance.
                object = new ChannelObject();
                object.cid = channel;
                object.pid = defaultPid;
                object.cname = cname;
            }
        }
        return object;
    }

    private static String readChannelFromApk(Context context) {
        // sourceDir is the file path of the installed APK, which is a zip archive.
        String apk = context.getApplicationInfo().sourceDir;
        Enumeration<?> entries;
        ZipFile zipfile = null;
        String name = "";
        String channel = "";
        try {
            zipfile = new ZipFile(apk);
            entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                name = entry.getName();
                if (name.startsWith("assets/glchannel")) {
                    String[] strs = name.split("/");
                    // For the entry assets/glchannel_C1021 the split gives assets and
                    // glchannel_C1021, and the second part becomes the raw channel text.
                    if (strs.length >= 2) {
                        String text = strs[1];
                        channel = text;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // An unreadable APK leaves an empty channel, which the underscore step below turns
            // into the empty result.
            channel = "";
            Logger.error(e.toString());
        } finally {
            // Closes the zip file whether or not the scan succeeded; a failing close is only
            // printed.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // keep what follows the first underscore
        String[] cids = channel.split("_");
        // glchannel_C1021 splits into two parts and gives C1021 below; text with no underscore,
        // the empty string included, splits into one part and becomes empty.
        if(cids.length > 1){
            Logger.info("get cid from 'Apk/assets/': " + channel);
            // The first part's length plus one skips past the first underscore, so later
            // underscores stay: glchannel_C10_x gives C10_x.
            channel = channel.substring(cids[0].length() + 1);
        } else {
            channel = "";
        }

        return channel;
    }

    /**
     * Plain result holder with public fields, all set by getChannel.
     */
    public static class ChannelObject implements Serializable {
        public String cid;
        public String pid;
        public String cname;
    }

}
