package com.ibm.mqtt;

public class UrlParser {
  private UrlParser() {}

  public String url = "";
  public String ip = "";
  public int port = 0;

  public UrlParser(String url) {
    this.url = url;
    parse(url);
  }

  // Host follows a six-character scheme prefix; the port follows the last ':' (or '@').
  public void parse(String url) {
    int pos = url.lastIndexOf(':');
    if (pos < 6) {
      pos = url.indexOf('@');
    }
    ip = url.substring(6, pos);
    pos++;
    port = Integer.parseInt(url.substring(pos));
  }

}
