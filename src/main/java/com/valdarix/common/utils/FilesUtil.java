/*
 * File and asset helpers: whole-file read and write by directory plus name, an asset existence
 * check, asset bitmap decoding, stream copy and quiet close, and an external-storage free-space
 * check. The storage check shows a toast and returns false when the card is absent or too full.
 * The copy and close helpers print IOExceptions instead of throwing them.
 */
package com.valdarix.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.valdarix.common.UserApp;
import com.valdarix.common.ct.CtUrlHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilesUtil 
{
	public static final int IO_BUFFER_SIZE = 4 * 1024;

	public static byte[] readData(String path, String fileName) throws IOException
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
        // Path and name are joined without a separator, so the path must end with one, as in
        // "dir/" + "a.bin".
        String filename = path + fileName;
        File file = new File(filename);
        // A missing file gives null rather than an empty array.
        if(file.exists())
        {       
	        InputStream inStream = new FileInputStream(file);   
	        byte[] buffer = new byte[1024];   
	        int len = -1;   
	        while((len = inStream.read(buffer)) != -1)
	        {   
	        	bos.write(buffer, 0, len);   
	        }   
	        inStream.close();
	        
	        return bos.toByteArray();
        }
        else
        {
        	return null;
        }
	}
	
	public static void saveData(String path, String fileName, byte[] data) throws IOException 
	{
        File file = new File(path + fileName);
		// The stream below truncates an existing file, and the parent directory must already exist
		// for either call to succeed.
		if (!file.exists())
		{
			file.createNewFile();
		}
        FileOutputStream outStream = new FileOutputStream(file);
        outStream.write(data);
        outStream.close();
	}
	
    public static boolean assetFileExists(Context context, String fileName)  
    {  
        boolean exists = false;  
        AssetManager am = context.getAssets();  
        try 
        {  
            // Opening and immediately closing the asset tests whether it exists without reading
            // it.
            am.open(fileName).close();  
            exists = true;  
        } 
        catch (IOException e) 
        {  
        }  
          
        return exists;  
    }
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static boolean checkStorage(Context ctx, long downloadSize) 
	{
		boolean sdExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		if (!sdExist) 
		{
			UserApp.showToast(ctx, UserApp.curApp().getString(CtUrlHelper.getIdByName("string", "SD_not_exist")));
			return false;
		} 
		else 
		{
			File path = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(path.getPath());
			long blockSize = 0;
			long availableBlocks = 0;
			// Older API levels only offer the int getters, and newer ones use the long versions.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
				blockSize = statfs.getBlockSize();// 获取SDCard上每个block的SIZE
			}
			else
			{
				blockSize = statfs.getBlockSizeLong();// 获取SDCard上每个block的SIZE
			}

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) 
			{
				availableBlocks = statfs.getAvailableBlocks();// 获取可供程序使用的Block的数量
			}
			else
			{
				availableBlocks = statfs.getAvailableBlocksLong();// 获取可供程序使用的Block的数量
			}

			// The size is in bytes, for example 1000 blocks × 4096 = 4,096,000.
			long sdSize = availableBlocks * blockSize;
			Log.e("手机可用空间", sdSize + "");

			// Free space equal to the download size still counts as not enough.
			if (sdSize <= downloadSize) 
			{
				UserApp.showToast(ctx, UserApp.curApp().getString(CtUrlHelper.getIdByName("string", "outofsize_sdcard")));
				return false;
			} 
			else 
			{
				return true;
			}
		}
	}
	
	public static Bitmap loadAssestPicBitmap(String path,String pic,Context context){
		Bitmap resultBitmap = null;
		InputStream is = null;
		BufferedOutputStream out = null;
		try {
			is = context.getResources().getAssets().open(path+ "/" + pic);
			//从输入流中读到字节数组中
			final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();  
	        out = new BufferedOutputStream(dataStream, FilesUtil.IO_BUFFER_SIZE);  
	        copy(is, out);
	        // The flush is needed because the buffered stream holds up to 4 KB, and without it the
	        // byte array could miss the tail of the asset.
	        out.flush();  
	        final byte[] data = dataStream.toByteArray();
	        //从字节数组中构造位图对象
	        resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			closeStream(is);
			closeStream(out);
		}
		return resultBitmap;
	}
	
	/**
	 * The stream is copied until end of stream in 4 KB chunks, and an IOException is only printed,
	 * so the caller may get partial output with no error.
	 */
	public static void copy(InputStream in, OutputStream out) {  
        try {  
            byte[] b = new byte[FilesUtil.IO_BUFFER_SIZE];  
            int read;  
            while ((read = in.read(b)) != -1) {  
                out.write(b, 0, read);  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
    }  
    /** 
     * Closes the specified stream. 
     * 
     * @param stream The stream to close. 
     */  
    public static void closeStream(Closeable stream) {  
        if (stream != null) {  
            try {  
                stream.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
    }  
	
}
