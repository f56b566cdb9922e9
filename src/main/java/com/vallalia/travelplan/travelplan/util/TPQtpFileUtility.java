/*
 * Reads a plan's packed binary file and splits it into JSON part files and image slices. The file
 * path is built from the plan ID. The file holds a 16-byte header, a little-endian JSON length at
 * byte 16, another 4-byte int, the JSON text, and then a block of image bytes. getImgDataOffset
 * finds where that block begins, and the image getters read slices of it addressed by their names.
 * writeJsonFile must run before getJsonOnly or getJsonString, since those read the part files it
 * writes.
 */
package com.vallalia.travelplan.travelplan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.travelplan.common.NetworkUtil;
import com.vallalia.travelplan.travelplan.model.data.TPLocalQtpData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

public class TPQtpFileUtility implements Releasable {
    /**
     * Extension of the packed file; the part files add "." and the part number after the full
     * name.
     */
    public static final String QTP = ".qtp";

    /**
     * A digit, a dash, then two dash-separated numbers, as in "1-120-4096"; getImgDataToByteArray
     * reads the last two as the offset into the image block and the byte length.
     */
    private static final String REGEX_IMAGE_NAME = "[0-9]-[0-9]+-[0-9]+";
    private static final Pattern PATTERN_IMAGE_NAME = Pattern
            .compile(REGEX_IMAGE_NAME);

    private Context context;
    private int yPlanID;
    /**
     * Full path of the packed file; it stays null when the plan ID is not positive, and then
     * opening it with RandomAccessFile throws, which the catch blocks turn into -1 or null.
     */
    private String yQtpFileName;

    public TPQtpFileUtility(Context context, int plandId) {
        this.context = context;
        this.yPlanID = plandId;
        setQtpFileName();
    }

    /**
     * Builds an int from bytes 0 to 3 in little-endian order; since + binds tighter than <<, the
     * expression equals b3<<24 | b2<<16 | b1<<8 | b0, so {0x64, 0, 0, 0} gives 100.
     */
    private static int byteArr2Int(byte[] bytes) {
        return ((((bytes[3] & 0xff) << 8) + (bytes[2] & 0xff) << 8)
                + (bytes[1] & 0xff) << 8) + (bytes[0] & 0xff);
    }

    private String getQtpFileName(int part) {
        return StringUtil.concat(new String[]{this.yQtpFileName, "." + part});
    }

    /**
     * Uses find, not matches, so the pattern may sit anywhere in the name: "x1-2-3.png" is
     * accepted too; empty names give false.
     */
    public static boolean matcherImageName(String name) {
        boolean result = false;
        if (!StringUtil.isEmpty(name)) {
            result = PATTERN_IMAGE_NAME.matcher(name).find();
        }
        return result;
    }

    /**
     * Opens the file read-only just for this call and closes it again; any failure, including a
     * missing file, yields -1.
     */
    public int getImgDataOffset() {
        RandomAccessFile randomFile = null;
        int offset = -1;
        try {
            randomFile = new RandomAccessFile(yQtpFileName, "r");
            offset = getImgDataOffset(randomFile);
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (Exception e) {

                }
            }
        }
        return offset;
    }

    /**
     * Image data starts after the length field at byte 16, one more 4-byte int and the JSON
     * itself: with a JSON length of 100 the result is 16 + 4 + 4 + 100 = 124. Returns -1 for a
     * null or empty file, and leaves the file position just after the length field.
     */
    public int getImgDataOffset(RandomAccessFile file) {
        if (file == null)
            return -1;
        int offset = -1;
        try {
            long length = file.length();
            if (length > 0) {
                byte[] temp = new byte[8];
                // 文件头: int, long, int, 之后是json的长度
                int seekTo = 4 + 8 + 4;
                file.seek(seekTo);
                file.read(temp, 0, 4);
                int offLength = byteArr2Int(temp);
                // json长度 + 其后的int + json内容
                offset = seekTo + 4 + 4 + offLength;
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return offset;
    }

    /**
     * Returns null when no bytes are found or when BitmapFactory cannot decode them; an
     * OutOfMemoryError during decoding is swallowed after a garbage collection request.
     */
    public Bitmap getImgDataToBitmap(String imgName) {
        Bitmap bitmap = null;
        try {
            byte[] data = getImgDataToByteArray(imgName);
            if (!CollectionUtil.isEmpty(data)) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The name's second and third dash-separated fields are the start inside the image block and
     * the byte count. With the block at 124 and the name "1-10-50", 50 bytes are read from
     * position 134, which needs a file of at least 184 bytes. A short name, an unparsable or
     * out-of-range field, or an I/O failure returns null.
     */
    public byte[] getImgDataToByteArray(String imgName) {
        byte[] data = null;
        RandomAccessFile randomFile = null;
        try {
            if (StringUtil.isEmpty(imgName))
                return null;

            randomFile = new RandomAccessFile(yQtpFileName, "r");
            long length = randomFile.length();
            int offset = getImgDataOffset(randomFile);
            if (offset <= 0)
                return null;
            final String[] arr = imgName.split("-");
            if (CollectionUtil.lengthLessThan(arr, 3))
                return null;

            final int off = StringUtil.parseInt(arr[1], -1);
            final int len = StringUtil.parseInt(arr[2], -1);
            // The last sum is widened to long so that a huge len cannot overflow int and slip past
            // the length check.
            if (off < 0 || (offset + off) > length || len <= 0
                    || ((long) offset + off + len) > length)
                return null;
            data = new byte[len];

            randomFile.seek(offset + off);
            randomFile.read(data);
        } catch (OutOfMemoryError e) {
            data = null;
            System.gc();
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        } finally {
            if (randomFile != null) {
                try {
                    randomFile.close();
                } catch (Exception e) {

                }
            }
        }
        return data;
    }

    /**
     * Wraps the same bytes in an in-memory stream; returns null when getImgDataToByteArray returns
     * null.
     */
    public InputStream getImgDataToStream(String imgName) {
        InputStream utilityBg = null;
        try {
            final byte[] data = getImgDataToByteArray(imgName);
            if (data != null) {
                utilityBg = new ByteArrayInputStream(data);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return utilityBg;
    }

    /**
     * 获取单部分的数据，如工具清单(1)，或tips(2)，0为其余的json数据
     */
    public TPLocalQtpData getJsonOnly(final int part) {
        try {
            // Part files exist only after writeJsonFile has split the packed file; an empty or
            // unreadable part gives null.
            final String json = FileUtils.readString(getQtpFileName(part));
            if (!StringUtil.isEmpty(json)) {
                TPLocalQtpData temp = new TPLocalQtpData();
                temp.setJsonData(json);
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getJsonOnly, but returns the raw text instead of wrapping it in
     * TPLocalQtpData.
     */
    public String getJsonString(int part) {
        try {
            String json = FileUtils.readString(getQtpFileName(part));
            if (!StringUtil.isEmpty(json)) {
                return json;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getQtpFileName() {
        return yQtpFileName;
    }

    @Override
    public void release() {
        this.context = null;
    }

    /**
     * Builds the plan directory plus separator, ID and ".qtp", so for plan 42 the path ends in
     * "42.qtp"; for IDs of zero or below, nothing is set.
     */
    public void setQtpFileName() {
        if (yPlanID > 0) {
            this.yQtpFileName = StringUtil.concat(
                    NetworkUtil.getPlanDirectory(this.context, yPlanID),
                    File.separator + yPlanID, QTP);
        }
    }

    /**
     * Splits the packed file's JSON into three part files: the "utility" array goes to part 1, the
     * "tips" value wrapped as {"tips": ...} goes to part 2, and everything left goes to part 0.
     * Returns without writing when the file is empty.
     */
    public void writeJsonFile() {
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(this.yQtpFileName, "r");
            if (randomAccessFile.length() <= 0) {
                return;
            }
            // 跳过文件头: int, long, int
            randomAccessFile.readInt();
            randomAccessFile.readLong();
            randomAccessFile.readInt();

            byte[] temp = new byte[8];
            randomAccessFile.read(temp, 0, 4);

            int jsonStringLength = byteArr2Int(temp);

            // Skips the int between the length and the JSON, which getImgDataOffset also counts.
            randomAccessFile.readInt();
            byte[] jsonByte = new byte[jsonStringLength];
            randomAccessFile.read(jsonByte);
            try {
                // The file is closed before parsing and then set to null, so the outer finally
                // does not close it a second time.
                randomAccessFile.close();
            } catch (Exception e) {
                System.gc();
            }
            randomAccessFile = null;
            JSONObject rootObj = null;
            try {
                // If the root is not a JSON object, the cast throws and the inner catch swallows
                // it, so no part file is written.
                rootObj = (JSONObject) JSON.parse(jsonByte);
                if (rootObj == null) {
                    return;
                }

                if (rootObj.containsKey("utility")) {
                    // Removing each key before part 0 is written keeps utility and tips out of the
                    // rest-of-data file.
                    JSONArray utility = (JSONArray) rootObj.remove("utility");
                    if (utility != null) {
                        FileUtils.writeBytes(getQtpFileName(1), JSON.toJSONBytes(utility));
                        System.gc();
                        CollectionUtil.clear(utility);
                    }
                }

                if (rootObj.containsKey("tips")) {
                    JSONObject tips = new JSONObject();
                    tips.put("tips", rootObj.remove("tips"));
                    FileUtils.writeBytes(getQtpFileName(2), JSON.toJSONBytes(tips));
                    System.gc();
                    CollectionUtil.clear(tips);
                }

                FileUtils.writeBytes(getQtpFileName(0), JSON.toJSONBytes(rootObj));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                System.gc();
                if (rootObj != null)
                    rootObj.clear();
            }
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {

                try {
                    randomAccessFile.close();
                } catch (Exception e) {

                }
            }
        }

    }

}
