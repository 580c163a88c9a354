/*
 * Fetches, off the main thread, the address stored under downloadUrl in the online settings and
 * saves its bytes in the app's files folder, named after the URL's last path segment.
 */
package com.lorvidor;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/*启动时后台下载：在线参数中的地址，存入应用的files目录*/
public class MelonDownloadInterface extends AsyncTask<Void, Void, Void>
{
	/*在线参数中下载地址的key*/
	static final String URL_KEY = "downloadUrl";
	
	@Override
	protected Void doInBackground(Void... params)
	{
		String url = MelonInterface.getConfigData(URL_KEY);
		// A missing setting comes back empty, so nothing is fetched.
		if(url.length() == 0)	return null;
		
		File file = new File(MelonParams.mContext.getFilesDir(), Uri.parse(url).getLastPathSegment());
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file))
		{
			byte[] buffer = new byte[8192];
			// read answers -1 at the end of the stream, which ends the copy.
			for(int n; (n = in.read(buffer)) > 0; )
			{
				out.write(buffer, 0, n);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
