package com.torvetor.base;

import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Counts an advert button press: sends an HTTP GET for each page it is given to the statistics
 * server and reads the answer. Failures are swallowed.
 */
public class AsyncUrl extends AsyncTask<String, Void, Void>
{
	// The statistics server; it points at this machine.
	static String server = "http://localhost/";
	
	@Override
	protected Void doInBackground(String... pages)
	{
		for (String page : pages)
		{
			try
			{
				HttpURLConnection connection = (HttpURLConnection) new URL(server + page).openConnection();
				InputStream in = connection.getInputStream();
				while (in.read() != -1) {}
				in.close();
				connection.disconnect();
			}
			catch (Exception e)
			{}
		}
		return null;
	}
}
