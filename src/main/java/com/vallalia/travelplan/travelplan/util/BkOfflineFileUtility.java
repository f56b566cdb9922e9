/*
 * Reads a book's offline package "<book path>/<book>.qtp": expandOfflineFile copies the package's
 * JSON block, minus two fields, into a sibling ".0" file that getJsonFromFile reads back. Image
 * requests copy one byte range of the package into a file in the book folder and decode it. The
 * image area starts after a 24-byte header plus the JSON length; that start is read once into
 * bkOfflineImageOffset and reused. Bitmaps go through the shared BitmapCache keyed by url, and
 * executeImage shows them in the inherited image view after a 300 ms delay.
 */
package com.vallalia.travelplan.travelplan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vallalia.travelplan.common.BookPathHelper;
import com.vallalia.travelplan.common.BitmapCache;
import com.vallalia.travelplan.common.JsonHelper;
import com.vallalia.travelplan.common.PasswordEncryptor;
import com.vallalia.travelplan.common.util.ArrayUtility;
import com.vallalia.travelplan.common.util.FileUtility;
import com.vallalia.travelplan.common.util.Releasable;
import com.vallalia.travelplan.common.util.StringUtility;
import com.vallalia.travelplan.travelplan.delegate.dc.TPImageDelegateDC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import org.codehaus.jackson.node.ObjectNode;

@SuppressLint("DefaultLocale")
public class BkOfflineFileUtility extends TPImageDelegateDC implements
		Releasable {
	public static final String QTP = "%s/%d.qtp";
	public static final String QTP_IMAGE = "%s/%s";
	/**
	 * Appends ".0" to the package path; expandOfflineFile must write this file before
	 * getJsonFromFile can read it.
	 */
	public static final String QTP_JSON = "%s.0";

	private int book;
	public String bkOfflineFileName;
	/**
	 * Start of the image area in the package; 0 means not yet read, which lets
	 * findBkOfflineFileImageOffset read the header only once per instance.
	 */
	public int bkOfflineImageOffset;

	public BkOfflineFileUtility(Context context, int book) {
		super(context);
		this.book = book;
		bkOfflineFileName = String.format("%s/%d.qtp",
				BookPathHelper.getBookPath(this.context, book), book);
	}

	@Override
	public void release() {
		super.release();
	}

	public String getJsonFromFile() {
		return FileUtility.readString(String.format(QTP_JSON, bkOfflineFileName));
	}

	@Override
	protected void executeImage(String... params) {
		String url = getParam(params);
		if (imageView != null) {
			// The bitmap is loaded later through DelayedImageLoader, which calls back into
			// showOfflineImage.
			imageView.postDelayed(new DelayedImageLoader(this, url), 300);
		}
	}

	/**
	 * Shows the offline copy of the image at url in the image view (run by DelayedImageLoader).
	 */
	void showOfflineImage(String url) {
		if (imageView != null) {
			imageView.setImageBitmap(findBkOfflineFileImageBitmap(url));
		}
	}

	public Bitmap findBkOfflineFileImageBitmap(String url) {
		return findBkOfflineFileImageBitmap(url, 1, true);
	}

	// 读取离线数据图片
	public Bitmap findBkOfflineFileImageBitmap(String url, int samplesize,
			boolean cacheable) {
		Bitmap tmp = null;
		// A live cached bitmap is returned as is, so samplesize does not apply to it.
		if (cacheable) {
			tmp = BitmapCache.getInstance().get(url);
			if (tmp != null && !tmp.isRecycled()) {
				return tmp;
			}
		}
		try {
			String filePath = findBkOfflineFileImageFile(url);
			if (!StringUtility.isEmpty(filePath)) {
				BitmapFactory.Options op = new BitmapFactory.Options();
				op.inSampleSize = samplesize;
				op.inPreferredConfig = Bitmap.Config.RGB_565;
				tmp = BitmapFactory.decodeFile(filePath, op);
				if (tmp != null) {
					if (cacheable) {
						BitmapCache.getInstance().put(url, tmp);
					}
					return tmp;
				}
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 读取离线数据图片数据
	public String findBkOfflineFileImageFile(String url) {
		FileOutputStream fos = null;
		RandomAccessFile raf = null;
		File out = null;
		boolean done = false;
		try {
			// 创建指定路径的文件
			String qunarTemp = String.format(QTP_IMAGE, BookPathHelper.getBookPath(
					context, book), PasswordEncryptor.encrypt(url));
			// 创建输出文件
			File file = new File(qunarTemp);
			// A file extracted by an earlier call is reused without opening the package; its name
			// is PasswordEncryptor.encrypt(url) inside the book folder.
			if (file.exists()) {
				return qunarTemp;
			} else {
				fos = new FileOutputStream(qunarTemp);
				out = file;
			}
			final int ONCE_READ_MAX_LEN = 1024;
			if (!StringUtility.isEmpty(url)) {
				// 图片在数据包内
				raf = new RandomAccessFile(bkOfflineFileName, "r");
				findBkOfflineFileImageOffset(raf);
				long totalLength = raf.length();
				if (bkOfflineImageOffset > 0) {
					// The url needs at least three "-"-separated parts: the second is the byte
					// offset within the image area and the third the length. For example,
					// "x-100-2048" with the image area at 40 copies bytes 140 to 2187. Other urls
					// leave done false, so the empty output is deleted.
					String[] urls = url.split("-");
					if (!ArrayUtility.isShorterThan(urls, 3)) {
						int offset = StringUtility.toInt(urls[1], -1);
						int length = StringUtility.toInt(urls[2], -1);
						// The range must lie inside the package; the last sum is cast to long so
						// offset plus length cannot wrap past int range.
						if (offset < 0
								|| bkOfflineImageOffset + offset > totalLength
								|| length <= 0
								|| (long) bkOfflineImageOffset + offset + length > totalLength) {
							return null;
						}
						int readLength = 0;
						int frontLength = 0;
						// 先定位图片偏移位置
						while (frontLength < length) {
							byte[] tt = new byte[ONCE_READ_MAX_LEN];
							// Seeks before every chunk and copies at most 1024 bytes per pass
							// until length bytes are written.
							raf.seek((bkOfflineImageOffset + offset)
									+ frontLength);
							readLength = Math.min(length - frontLength,
									tt.length);
							readLength = raf.read(tt, 0, readLength);
							fos.write(tt, 0, readLength);
							frontLength += readLength;
						}
						done = true;
						return qunarTemp;
					}
				}
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
			// Removes a half-written or empty output so a later call cannot return it through the
			// exists check.
			if (out != null && !done) {
				out.delete();
			}
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	public void findBkOfflineFileImageOffset(RandomAccessFile raf) {
		try {
			if (bkOfflineImageOffset == 0 && raf != null
					&& raf.length() > 0L) {
				byte[] tt = new byte[8];
				raf.seek(16L);
				raf.read(tt, 0, 4);
				// Header bytes 16 to 19 hold the JSON length little-endian, and the JSON starts at
				// byte 24, so images follow it; a length of 16 gives an offset of 40.
				bkOfflineImageOffset = 24 + byteArr2Int(tt);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 从数据包中提取json数据
	public void expandOfflineFile() {
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(bkOfflineFileName, "r");
			if (raf.length() > 0L) {
				// Skips header bytes 0 to 15 (int, long, int) to reach the JSON length at 16, then
				// the readInt below skips 20 to 23.
				raf.readInt();
				raf.readLong();
				raf.readInt();
				byte[] tt = new byte[8];
				raf.read(tt, 0, 4);// 无压缩数据json长度
				int len = byteArr2Int(tt);
				raf.readInt();
				byte[] fi = new byte[len];
				raf.read(fi);
				try {
					raf.close();
				} catch (Exception e) {
					System.gc();
				}
				try {
					ObjectNode node = JsonHelper.getObjectMapper().readValue(fi,
							ObjectNode.class);
					if (node != null) {
						node.remove("utility");
						node.remove("tips");
						FileUtility.writeBytes(String.format(QTP_JSON, bkOfflineFileName),
								JsonHelper.getObjectMapper().writeValueAsBytes(node));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (OutOfMemoryError e) {
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Reads the first four bytes little-endian; {0x01, 0x02, 0, 0} gives 0x0201, or 513.
	 */
	private static int byteArr2Int(byte[] bytes) {
		return (bytes[3] & 0xFF) << 24 | (bytes[2] & 0xFF) << 16
				| (bytes[1] & 0xFF) << 8 | (bytes[0] & 0xFF);
	}
}
