/*
 * Splits a URL string into host, port and path using plain index searches, without validating it.
 */
package com.jalnorix.lib.util;

public class URLParse
{
  private String host, port, part;

  public URLParse(String url)
  {
    int schemeIdx, start;

    schemeIdx = url.indexOf("://");
    if (schemeIdx == -1) {
      start = 0;
    } else {
      start = schemeIdx + 3;
    }
    int idx = url.indexOf('/', start);
    if (idx != -1)
    {
      host = url.substring(start, idx);
    } else {
      // no path: the rest of the url is the host
      host = url.substring(start);
    }
    int pidx = host.indexOf(':');
    if (pidx == -1)
    {
      port = "80";
    } else {
      port = host.substring(pidx + 1);
      host = host.substring(0, pidx);
    }
    part = idx != -1 ? url.substring(idx) : "/";
  }

  public String getHost()
  {
    return this.host;
  }

  public String getPath()
  {
    return this.part;
  }

  public String getPort() {
    return this.port;
  }
}
