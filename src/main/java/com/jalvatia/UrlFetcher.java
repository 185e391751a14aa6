/*
 * Performs a blocking HTTP request for a URL and returns the body as one trimmed string. It
 * returns null when the status message is not OK or an I/O error occurs; errors are logged instead
 * of thrown.
 */
package com.jalvatia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlFetcher
{
  public static String fetch(String url)
  {
    String response;
    HttpURLConnection connection = null;
    try
    {
      // Only spaces are escaped; every other character is passed on unchanged.
      String requestUrl = url.replaceAll(" ", "%20");
      Logger.debug("PBURLConnection", "requestURL: " + requestUrl);
      connection = (HttpURLConnection)new URL(requestUrl).openConnection();
      // Connecting waits up to 15 s and each read up to 30 s; a timeout surfaces as an IOException
      // and gives null.
      connection.setConnectTimeout(15000);
      connection.setReadTimeout(30000);
      String responseMessage = connection.getResponseMessage();
      // Compares the reason phrase, not the numeric code, so a response with another or missing
      // phrase also gives null.
      if ((responseMessage == null) || (!responseMessage.equals("OK")))
        return null;
      connection.connect();
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      StringBuilder builder = new StringBuilder();
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
        {
          response = builder.toString().trim();
          Logger.debug("PBURLConnection", "--------------------");
          Logger.debug("PBURLConnection", "response size: " + response.length());
          Logger.debug("PBURLConnection", "response: ");
          Logger.debug("PBURLConnection", "" + response);
          Logger.debug("PBURLConnection", "--------------------");
          return response;
        }
        // Each line gets a newline appended; the final trim drops the last one along with any
        // outer whitespace.
        builder.append(line + '\n');
      }
    }
    catch (IOException e)
    {
      Logger.error("PBURLConnection", "Exception: " + e.toString());
    }
    finally
    {
      // Closes the stream and frees the socket on every way out.
      if (connection != null)
        connection.disconnect();
    }
    return null;
  }
}
