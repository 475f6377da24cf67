/*
 * Static HTTP helpers. One fetches an image into a Bitmap over HttpURLConnection; the others send
 * GET or POST requests through Apache HttpClient. Every request sends
 * Splash_Call_Activity.AD_USERAGENT as its User-Agent. Each HttpClient method creates its own
 * client and shuts it down in finally, so no connection state is shared between calls. Failures
 * are printed rather than thrown.
 */
package app.easy.backup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ConnectionHandler
{
	/**
	 * Opens the image URL with the ad user agent and decodes the stream into a Bitmap. It returns
	 * null if the URL is malformed, the connection fails, or decodeStream cannot decode the data.
	 */
	public static Bitmap get_AdsImagesFromUrl(String imageURL) 
    {
        URL my_imageURL = null; //URL object is used to make a connection to web URL
        Bitmap bitmap = null;
   	 InputStream inputStream = null; //The InputStream is used to get incoming data from the url
        try 
        {
            my_imageURL = new URL(imageURL);
   		 
            // The cast to HttpURLConnection fails for non-HTTP schemes, and that exception is
            // caught like any other, leaving null.
            HttpURLConnection con = (HttpURLConnection)my_imageURL.openConnection();
            con.setRequestProperty("User-Agent", Splash_Call_Activity.AD_USERAGENT);
            con.setDoInput(true);
            con.connect();
    
            inputStream = con.getInputStream();
        	bitmap = BitmapFactory.decodeStream(inputStream);
        	
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return bitmap;
    }

	
	/**
	 * Sends a GET request with the shared ad user agent and returns the body with its line breaks
	 * removed. Returns null on any failure, including a response with no entity. The client is
	 * shut down afterwards, which closes its connection.
	 */
	public static String getAppDataFrmUrl(String url) 
    {
        InputStream is = null;

        HttpClient client = new DefaultHttpClient();
        HttpGet http_get = new HttpGet(url);
        http_get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);
        try 
        {
            HttpResponse http_res = client.execute(http_get);
            is = http_res.getEntity().getContent();
            InputStreamReader inputStrReader = new InputStreamReader(is);
            BufferedReader buffered_Reader = new BufferedReader(inputStrReader);
            StringBuilder string_Builder = new StringBuilder();

            String bufferedStrChunk = null;
            
            while((bufferedStrChunk = buffered_Reader.readLine()) != null)
            {
                string_Builder.append(bufferedStrChunk);
            }
            return string_Builder.toString(); 
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }
        finally
        {
            client.getConnectionManager().shutdown();
        }
        
    }
	/**
	 * Sends a GET with the ad user agent. Errors are printed, and the client is shut down in
	 * finally.
	 */
	public static String get_DataFrmUrl2(String url) 
    {
        InputStream  is = null;
        HttpClient http_Client = new DefaultHttpClient();
        HttpGet http_Get = new HttpGet(url);
        http_Get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);
        
        try 
        {
            HttpResponse http_Response=http_Client.execute(http_Get);
            is = http_Response.getEntity().getContent();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            http_Client.getConnectionManager().shutdown();
        }
        return null;
    }

	
	/**
	 * Posts _param as a URL-encoded form with the ad user agent and returns the response body with
	 * line breaks removed. The pairs follow the HashMap's key iteration order, which is not fixed,
	 * and an empty map posts an empty form.
	 */
	public static String sendAppPostData(String _url,HashMap<String, String> _param)
	{
		InputStream input_Stream = null;
		HttpClient http_Client = new DefaultHttpClient();
		HttpPost http_Post = new HttpPost(_url);
		http_Post.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);
		try
		{
			// 2 is only the starting capacity; the list grows to hold any number of parameters.
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>(2);
			Set<String> _keys = _param.keySet();
			Iterator<String> _iterator = _keys.iterator();
			while (_iterator.hasNext())
			{
				String _key = _iterator.next();
				nameValues.add(new BasicNameValuePair(_key, _param.get(_key)));
			}
			http_Post.setEntity(new UrlEncodedFormEntity(nameValues));


			// Execute HTTP Post Request
			HttpResponse http_Response = http_Client.execute(http_Post);
			input_Stream =  http_Response.getEntity().getContent();
			InputStreamReader inputStrReader = new InputStreamReader(input_Stream);
			BufferedReader bufferedReader = new BufferedReader(inputStrReader);
			StringBuilder string_Builder = new StringBuilder();
			String _line = null;
			// readLine drops line terminators, so a multi-line response comes back as one joined
			// line.
			while((_line = bufferedReader.readLine()) != null)
			{
				string_Builder.append(_line);
			}
			return string_Builder.toString(); 
		}
		catch(Exception e)
		{
			// The failure is printed; the caller only sees null.
			e.printStackTrace();
		}
		finally
		{
			// This runs after the return value has been built, so the body is fully read before
			// the connection closes.
			http_Client.getConnectionManager().shutdown();
		}
		return null;

	}

}
