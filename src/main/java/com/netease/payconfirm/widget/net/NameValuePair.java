/*
 * A request parameter's name and value, as HttpClient reads them.
 */
package com.netease.payconfirm.widget.net;

public interface NameValuePair {
    String getName();

    String getValue();
}
