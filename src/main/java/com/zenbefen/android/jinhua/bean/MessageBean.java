/*
 * Immutable holder for one message string, fixed by the constructor.
 */
package com.zenbefen.android.jinhua.bean;

public class MessageBean {

  public final String message;

  public MessageBean(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
