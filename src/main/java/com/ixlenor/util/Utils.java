/*
 * Static helpers for a game. They build analytics payloads (a one-element JSON array and a
 * query-string URL of device and app details) and read the device id that SaveData checks. They
 * also parse an asset XML file through ResourceXmlHandler, wrap and draw text by measured pixel
 * width, and hit-test touch points against rectangles after removing the game view's offset.
 * wrapText underlies both text drawers, and isPointInside underlies both hit tests.
 */
package com.ixlenor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixlenor.resource.ResourceXmlHandler;
import com.ixlenor.levelselect.GameView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class Utils
{
	/**
	 * Returns a JSON array holding one object with the current timestamp and two fixed values of
	 * 1, as in [{"ostime":...,"stime":1,"snum":1}]; on a JSONException it returns null.
	 */
	public static String buildStatJson()
	{
		String result = null;
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try 
		{
			object.put("ostime", getTimestamp());
			object.put("stime", 1);
			object.put("snum", 1);
			array.put(object);
			result =  array.toString();
		} 
		catch (JSONException e) 
		{
		
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	
	/**
	 * Reads the telephony device id. SaveData stores it and compares it on load, so any change in
	 * the returned value makes an existing save reset.
	 */
	public static String getDeviceId2(Context ctx)
	{
		return ((TelephonyManager) ctx.getSystemService( 
				Context.TELEPHONY_SERVICE)).getDeviceId();
	}
	
	/**
	 * Builds the analytics request URL from the app id, device id, app version, OS release, Wi-Fi
	 * MAC, device name and timestamp. It adds op=install for operator 0 and op=session for 1; any
	 * other operator adds no op parameter.
	 */
	public static String buildStatUrl(Context ctx, int operator)
	{
		PackageInfo info = null;
		try {
			info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			info = null;
		}
		
        String strMac = null;
        StringBuffer resUrl = new StringBuffer();

        resUrl.append("http://stat.example/index.php?m=Android&a=analysis");
        resUrl.append("&path=000007");
        resUrl.append("&appid=YOUR_APP_ID");
        resUrl.append("&uid=" + getDeviceId2(ctx));
        
        // When the package info can't be read, version and versioncode are appended empty, so the
        // same keys are always present.
        if(info != null){
            resUrl.append("&version=" + info.versionName);
            resUrl.append("&versioncode=" + info.versionCode);
        }else{
            resUrl.append("&version=");
            resUrl.append("&versioncode=");
        }
        resUrl.append("&os=" + android.os.Build.VERSION.RELEASE);
        
        WifiManager wifiMan = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or connection leaves strMac null, and the concatenation then
        // appends the text "null".
        WifiInfo wifiInf = (wifiMan == null ? null : wifiMan.getConnectionInfo());
        if (wifiInf != null) {
            strMac = wifiInf.getMacAddress();
        }
        System.out.println("mac:" + strMac);
        resUrl.append("&mac=" + strMac);
        resUrl.append("&device=" + android.os.Build.DEVICE);        
        resUrl.append("&timestamp=" + getTimestamp());
        resUrl.append("&ver=1.01");
        if (operator == 0)
            resUrl.append("&op=" + "install");
        else if(operator == 1) 
            resUrl.append("&op=" + "session");
        
        Log.e("Drawing War", "resUrl=" + resUrl.toString());
        
    	return resUrl.toString();
	}
	

	/**
	 * Parses an asset file with SAX and lets ResourceXmlHandler collect the result. Any parser,
	 * I/O or handler error prints the stack trace and returns null. The asset stream closes
	 * whether parsing ends or fails.
	 */
	public static HashMap parseXml(String file)
	{
		try {
			
		    SAXParserFactory factory = SAXParserFactory.newInstance();
		    SAXParser parser = factory.newSAXParser();
		    XMLReader reader = null;
		  
			reader = parser.getXMLReader();
		    ResourceXmlHandler handler = new ResourceXmlHandler();
		    reader.setContentHandler(handler);			
		    
		    try (InputStream in = GameView.context.getAssets().open(file)) {
		    	reader.parse(new InputSource(in));
		    }
		    
		    return handler.getResult();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static void drawWrappedText(Canvas c, Paint p, String text, int x, int y, int width) 
	{
		String[] lines = wrapText(text, p, width);	
		for(int i=0; i<lines.length; i++) 
		{
			// Lines are placed 18 pixels apart, starting at y; drawLines uses the same spacing.
			c.drawText(lines[i], x, y + 18*i, p);
		}		
	}
	
	/**
	 * Wraps every string to 150 pixels, joins the pieces and draws them from y 140 downward in
	 * 18-pixel steps, so the width and start height are fixed whatever the caller passes.
	 */
	public static void drawLines(Canvas canvas, Paint paint, String[] lines, int xoffs)
	{		
		Vector all = new Vector(1, 1);
		for (int i = 0; i < lines.length; i++) {
			String[] wrapped = wrapText(lines[i], paint, 150);
			for (int j = 0; j < wrapped.length; j++)
				all.addElement(wrapped[j]);
		}
		
		lines = new String[all.size()];
		all.copyInto(lines);
		
		for (int i=0; i < lines.length; i++) 
			canvas.drawText(lines[i], xoffs, 140 + 18*i, paint);
	}
	
	public static boolean isPointInside(int x, int y, int xmin, int ymin, int width, int height)
	{
		// Screens 200 and 99 take raw coordinates; on every other screen the point is first
		// shifted into game-view space.
		if (GameView.currentScreen != 200 && GameView.currentScreen != 99)
		{
			// game view is offset
			x -= GameView.offsetX;
			y -= GameView.offsetY;
		}
		
		// Bounds are exclusive on all four sides, so a point exactly on an edge is outside. With
		// xmin 10 and width 20, x 10 and x 30 miss, while 11 to 29 hit.
		if (x > xmin && x < xmin + width && y > ymin && y < ymin + height)
			return true;
		return false;
	}
	
	public static boolean isPointInRect(int x, int y, Rect rect)
	{
		// Passes the rectangle's left, top and size, so the same screen offset applies.
		return isPointInside(x, y, rect.left, rect.top, rect.width(), rect.height());
	}
	
	
	/**
	 * Returns the whole text as one line when it fits. Otherwise it grows a line one character at
	 * a time until its measured width reaches width, cuts it there, and starts the next line.
	 */
	public static String[] wrapText(String text, Paint paint, int width)
	{
		if (paint.measureText(text) <= width)
			return new String[] {text};
		else 
		{
			int len = text.length();
			char[] chars = text.toCharArray();
			
			int offs0 = 0;
			Vector v = new Vector(1, 1);
			for (int len0 = 1; offs0 + len0 < len; ) {
				// The line that reaches or passes width keeps its last character, so a cut line
				// can be slightly wider than width. For example, if 4 characters measure under
				// width and 5 do not, those 5 characters form the line.
				if (paint.measureText(chars, offs0, len0) < width)
				{len0++;continue;}
				v.addElement(text.substring(offs0, offs0+len0));
				offs0 += len0;
				len0 = 1;
			}
			// The loop stops before measuring the final character, so whatever remains after the
			// last cut is added, unmeasured, as the last line.
			if (offs0 < len)
				v.addElement(text.substring(offs0));
			String[] lines = new String[v.size()];
			v.copyInto(lines);
			return lines;
		}
	}

	/**
	 * Formats the current time as the date, a literal percent sign, then 24-hour time; kk gives
	 * hours from 01 to 24.
	 */
	private static String getTimestamp() {
		return DateFormat.format("yyyy-MM-dd%kk:mm:ss",
				System.currentTimeMillis()).toString();
	}
}
