/*
 * Page and event names that setEventsOther puts into the query, such as page=gameactivity.
 */
package com.xy.httpreq;

public enum Action { gameactivity, isbn }
