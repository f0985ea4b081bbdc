package com.cynetix.iap.b;

/** <pre>TCP/IP 연결 정보를 정의하는 클래스</pre> */
public final class Endpoint {
  private String host = null; // 호스트
  /**
   * The constructor always replaces these values.
   */
  private int port = -1; // 포트
  private final int flags = -1; 

  /** 생성자 */
  public Endpoint(String host, int port) {
    this.host = host;
    this.port = port;
  }

  /** 호스트를 반환한다. @return 호스트 */
  public final String getHost() {
    return this.host;
  }

  /** 포트를 반환한다. @return 포트 */
  public final int getPort() {
    return this.port;
  }

  /** @see Object#toString() */
  @Override
  public final String toString() {
    // Host and port are printed as given, including a null host.
    return "Host: " + host + ", Port: " + port;
  }
}
