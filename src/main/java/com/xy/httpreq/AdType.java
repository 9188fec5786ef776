/*
 * Values that setRecord puts into the query by name, such as action=onclick.
 */
package com.xy.httpreq;

public enum AdType { reward, request, onclick, unknown }
